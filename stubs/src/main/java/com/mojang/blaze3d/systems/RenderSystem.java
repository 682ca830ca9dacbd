// Stand-in for Minecraft 1.21.1's com.mojang.blaze3d.systems.RenderSystem, written from Astral's callers for the test host.
package com.mojang.blaze3d.systems;

public final class RenderSystem {
	private static boolean blend;

	private RenderSystem() {}

	/**
	 * Only sets a flag; nothing is sent to GL.
	 */
	public static void enableBlend() {
		blend = true;
	}

	public static void disableBlend() {
		blend = false;
	}

}
