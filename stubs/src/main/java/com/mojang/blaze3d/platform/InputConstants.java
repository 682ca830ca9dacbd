// Stand-in for Minecraft 1.21.1's com.mojang.blaze3d.platform.InputConstants, written from Astral's callers for the test host.
package com.mojang.blaze3d.platform;

public final class InputConstants {
	public static final int KEY_RETURN = 257;
	public static final int KEY_NUMPADENTER = 335;

	private InputConstants() {}

	public enum Type {
		KEYSYM,
		SCANCODE,
		MOUSE
	}
}
