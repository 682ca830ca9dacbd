// Stand-in for Minecraft 1.21.1's com.mojang.blaze3d.platform.NativeImage, written from Astral's callers for the test host.
package com.mojang.blaze3d.platform;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

public class NativeImage implements AutoCloseable {
	private final int width;
	private final int height;
	private int[] pixels;

	/**
	 * useCalloc is ignored here: the Java array always starts zeroed, while Minecraft leaves the
	 * memory uninitialized when useCalloc is false.
	 */
	public NativeImage(int width, int height, boolean useCalloc) {
		if (width <= 0 || height <= 0) {
			throw new IllegalArgumentException("Invalid image size " + width + "x" + height);
		}
		this.width = width;
		this.height = height;
		this.pixels = new int[width * height];
	}

	public static NativeImage read(InputStream input) throws IOException {
		BufferedImage decoded = ImageIO.read(input);
		if (decoded == null) {
			throw new IOException("Not a readable image");
		}
		NativeImage image = new NativeImage(decoded.getWidth(), decoded.getHeight(), false);
		for (int y = 0; y < image.height; y++) {
			for (int x = 0; x < image.width; x++) {
				image.pixels[y * image.width + x] = argbToAbgr(decoded.getRGB(x, y));
			}
		}
		return image;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public void setPixelRGBA(int x, int y, int abgr) {
		check(x, y);
		pixels[y * width + x] = abgr;
	}

	public int[] getPixelsRGBA() {
		check(0, 0);
		return pixels.clone();
	}

	@Override
	public void close() {
		pixels = null;
	}

	private void check(int x, int y) {
		if (pixels == null) {
			throw new IllegalStateException("Image is not allocated");
		}
		if (x < 0 || y < 0 || x >= width || y >= height) {
			throw new IllegalArgumentException("(" + x + ", " + y + ") outside of image " + width + "x" + height);
		}
	}

	public static int argbToAbgr(int argb) {
		return (argb & 0xFF00FF00) | ((argb >> 16) & 0xFF) | ((argb & 0xFF) << 16);
	}

	public static int abgrToArgb(int abgr) {
		return argbToAbgr(abgr);
	}
}
