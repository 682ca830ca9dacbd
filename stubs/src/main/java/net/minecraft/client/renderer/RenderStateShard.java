// Stand-in for Minecraft 1.21.1's net.minecraft.client.renderer.RenderStateShard, written from Astral's callers for the test host.
package net.minecraft.client.renderer;

public abstract class RenderStateShard {
	public static final ShaderStateShard POSITION_COLOR_SHADER = new ShaderStateShard("position_color");
	public static final ShaderStateShard RENDERTYPE_TEXT_SHADER = new ShaderStateShard("rendertype_text");
	public static final TransparencyStateShard LIGHTNING_TRANSPARENCY = new TransparencyStateShard("lightning_transparency");
	public static final TransparencyStateShard TRANSLUCENT_TRANSPARENCY = new TransparencyStateShard("translucent_transparency");
	public static final DepthTestStateShard LEQUAL_DEPTH_TEST = new DepthTestStateShard("<=");
	public static final WriteMaskStateShard COLOR_WRITE = new WriteMaskStateShard("color_write");
	public static final CullStateShard NO_CULL = new CullStateShard("no_cull");

	protected final String name;

	/**
	 * Holds only a name; Minecraft's shards also carry the setup and clear actions that apply
	 * render state.
	 */
	protected RenderStateShard(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return name;
	}

	public static class ShaderStateShard extends RenderStateShard {
		public ShaderStateShard(String name) {
			super(name);
		}
	}

	public static class TransparencyStateShard extends RenderStateShard {
		public TransparencyStateShard(String name) {
			super(name);
		}
	}

	public static class DepthTestStateShard extends RenderStateShard {
		public DepthTestStateShard(String name) {
			super(name);
		}
	}

	public static class WriteMaskStateShard extends RenderStateShard {
		public WriteMaskStateShard(String name) {
			super(name);
		}
	}

	public static class CullStateShard extends RenderStateShard {
		public CullStateShard(String name) {
			super(name);
		}
	}

}
