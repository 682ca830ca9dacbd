// Stand-in for the Codex mod's net.elleria.codex.world.ActiveResourceWorld, written from Astral's callers for the test host.
package net.elleria.codex.world;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public final class ActiveResourceWorld {
	private static volatile boolean loaded;
	@Nullable private static volatile ResourceKey<Level> active;

	private ActiveResourceWorld() {}

	public static boolean isLoaded() {
		return loaded;
	}

	@Nullable
	public static ResourceKey<Level> get() {
		return active;
	}

	public static void set(@Nullable ResourceKey<Level> dimension) {
		active = dimension;
	}

	public static void setLoaded(boolean value) {
		loaded = value;
		if (!value) active = null;
	}
}
