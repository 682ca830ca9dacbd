// Stand-in for Minecraft 1.21.1's net.minecraft.client.renderer.texture.DynamicTexture, written from Astral's callers for the test host.
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.NativeImage;

public class DynamicTexture extends AbstractTexture {
	private NativeImage pixels;
	private int uploadedWidth;
	private int uploadedHeight;
	private int[] uploaded;

	public DynamicTexture(NativeImage pixels) {
		this.pixels = pixels;
		upload();
	}

	public DynamicTexture(int width, int height, boolean useCalloc) {
		this.pixels = new NativeImage(width, height, useCalloc);
		upload();
	}

	public NativeImage getPixels() {
		return pixels;
	}

	/**
	 * Snapshots the pixels into an array instead of sending them to the GPU; later image edits
	 * show only after another upload.
	 */
	public void upload() {
		if (pixels == null) {
			throw new IllegalStateException("Trying to upload disposed texture");
		}
		uploadedWidth = pixels.getWidth();
		uploadedHeight = pixels.getHeight();
		uploaded = pixels.getPixelsRGBA();
	}

	@Override
	public void close() {
		if (pixels != null) {
			pixels.close();
			pixels = null;
		}
		uploaded = null;
	}

	public int hostUploadedPixel(int x, int y) {
		if (uploaded == null || x < 0 || y < 0 || x >= uploadedWidth || y >= uploadedHeight) {
			return 0;
		}
		return uploaded[y * uploadedWidth + x];
	}

	public int hostUploadedWidth() {
		return uploaded == null ? 0 : uploadedWidth;
	}

	public int hostUploadedHeight() {
		return uploaded == null ? 0 : uploadedHeight;
	}
}
