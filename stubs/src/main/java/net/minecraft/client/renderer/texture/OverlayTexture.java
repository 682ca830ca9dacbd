// Stand-in for Minecraft 1.21.1's net.minecraft.client.renderer.texture.OverlayTexture, written from Astral's callers for the test host.
package net.minecraft.client.renderer.texture;

public final class OverlayTexture {
	public static final int NO_OVERLAY = pack(0, 10);

	private OverlayTexture() {}

	public static int pack(int u, int v) {
		return u | v << 16;
	}
}
