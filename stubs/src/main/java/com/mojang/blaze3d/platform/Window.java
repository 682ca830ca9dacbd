// Stand-in for Minecraft 1.21.1's com.mojang.blaze3d.platform.Window, written from Astral's callers for the test host.
package com.mojang.blaze3d.platform;

public final class Window {
	private int width;
	private int height;

	public Window(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	/**
	 * Returns the raw width; Minecraft divides it by the GUI scale.
	 */
	public int getGuiScaledWidth() {
		return width;
	}

	public int getGuiScaledHeight() {
		return height;
	}

	public void hostResize(int width, int height) {
		if (width < 1 || height < 1) {
			throw new IllegalArgumentException("Window size must be positive");
		}
		this.width = width;
		this.height = height;
	}
}
