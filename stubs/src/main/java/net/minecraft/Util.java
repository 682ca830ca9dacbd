// Stand-in for Minecraft 1.21.1's net.minecraft.Util, written from Astral's callers for the test host.
package net.minecraft;

import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.resources.ResourceLocation;

public final class Util {
	private Util() {
	}


	public static long getMillis() {
		return getNanos() / 1_000_000L;
	}

	private static volatile long hostElapsedNanos;

	public static long getNanos() {
		// Unlike Minecraft, adds the offset accumulated by hostElapse to System.nanoTime.
		return System.nanoTime() + hostElapsedNanos;
	}

	public static void hostElapse(long millis) {
		hostElapsedNanos += millis * 1_000_000L;
	}

	public static String makeDescriptionId(String type, ResourceLocation id) {
		return id == null ? type + ".unregistered_sadface" : type + "." + id.getNamespace() + "." + id.getPath().replace('/', '.');
	}
}
