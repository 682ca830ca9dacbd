// Stand-in for Minecraft 1.21.1's net.minecraft.client.renderer.texture.AbstractTexture, written from Astral's callers for the test host.
package net.minecraft.client.renderer.texture;

public abstract class AbstractTexture implements AutoCloseable {
	protected boolean blur;
	protected boolean mipmap;

	public void setFilter(boolean blur, boolean mipmap) {
		this.blur = blur;
		this.mipmap = mipmap;
	}

	@Override
	public void close() {
	}
}
