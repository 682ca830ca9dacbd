// Stand-in for Minecraft 1.21.1's net.minecraft.world.level.GameType, written from Astral's callers for the test host.
package net.minecraft.world.level;

import java.util.Locale;

import javax.annotation.Nullable;

public enum GameType {
	SURVIVAL,
	CREATIVE,
	ADVENTURE,
	SPECTATOR;

	public String getName() {
		return name().toLowerCase(Locale.ROOT);
	}

	public boolean isCreative() {
		return this == CREATIVE;
	}

	public boolean isSurvival() {
		return this == SURVIVAL || this == ADVENTURE;
	}

	public boolean isBlockPlacingRestricted() {
		return this == ADVENTURE || this == SPECTATOR;
	}

	@Nullable
	public static GameType byName(String name, @Nullable GameType fallback) {
		for (GameType type : values()) {
			if (type.getName().equals(name)) return type;
		}
		return fallback;
	}

	public static GameType byName(String name) {
		return byName(name, SURVIVAL);
	}
}
