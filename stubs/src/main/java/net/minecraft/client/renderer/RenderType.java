// Stand-in for Minecraft 1.21.1's net.minecraft.client.renderer.RenderType, written from Astral's callers for the test host.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RenderType extends RenderStateShard {
	private static final Map<String, RenderType> HOST_ITEMS = new ConcurrentHashMap<>();
	private static final Map<String, RenderType> HOST_TEXT = new ConcurrentHashMap<>();

	private final VertexFormat format;
	private final VertexFormat.Mode mode;
	private final int bufferSize;
	private final boolean affectsCrumbling;
	private final boolean sortOnUpload;
	private final CompositeState state;

	/**
	 * Stores the composite state itself rather than setup and clear actions built from it, so
	 * nothing is applied when drawing.
	 */
	protected RenderType(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize,
			boolean affectsCrumbling, boolean sortOnUpload, CompositeState state) {
		super(name);
		this.format = format;
		this.mode = mode;
		this.bufferSize = bufferSize;
		this.affectsCrumbling = affectsCrumbling;
		this.sortOnUpload = sortOnUpload;
		this.state = state;
	}

	public static RenderType create(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize,
			boolean affectsCrumbling, boolean sortOnUpload, CompositeState state) {
		return new RenderType(name, format, mode, bufferSize, affectsCrumbling, sortOnUpload, state);
	}

	public static RenderType hostItem(String itemId) {
		return HOST_ITEMS.computeIfAbsent(itemId, id -> create("item/" + id, DefaultVertexFormat.NEW_ENTITY,
				VertexFormat.Mode.QUADS, 256, true, false, CompositeState.builder().createCompositeState(true)));
	}

	public static RenderType hostText(String displayMode) {
		return HOST_TEXT.computeIfAbsent(displayMode, mode -> create("text_" + mode,
				DefaultVertexFormat.POSITION_COLOR_TEX_LIGHTMAP, VertexFormat.Mode.QUADS, 786432, false, false,
				CompositeState.builder().setShaderState(RENDERTYPE_TEXT_SHADER)
						.setTransparencyState(TRANSLUCENT_TRANSPARENCY).createCompositeState(false)));
	}

	public String name() {
		return name;
	}

	public VertexFormat format() {
		return format;
	}

	public CompositeState state() {
		return state;
	}

	public static final class CompositeState {
		private final List<RenderStateShard> shards;
		private final boolean outline;

		private CompositeState(List<RenderStateShard> shards, boolean outline) {
			this.shards = List.copyOf(shards);
			this.outline = outline;
		}

		public static CompositeStateBuilder builder() {
			return new CompositeStateBuilder();
		}

		public boolean outline() {
			return outline;
		}

		@Override
		public String toString() {
			return shards.toString();
		}

		public static final class CompositeStateBuilder {
			private final List<RenderStateShard> shards = new ArrayList<>();

			private CompositeStateBuilder add(RenderStateShard shard) {
				shards.removeIf(existing -> existing.getClass() == shard.getClass());
				shards.add(shard);
				return this;
			}

			public CompositeStateBuilder setShaderState(ShaderStateShard shard) {
				return add(shard);
			}

			public CompositeStateBuilder setTransparencyState(TransparencyStateShard shard) {
				return add(shard);
			}

			public CompositeStateBuilder setDepthTestState(DepthTestStateShard shard) {
				return add(shard);
			}

			public CompositeStateBuilder setCullState(CullStateShard shard) {
				return add(shard);
			}

			public CompositeStateBuilder setWriteMaskState(WriteMaskStateShard shard) {
				return add(shard);
			}

			/**
			 * Kinds never set are simply absent from the list; Minecraft's builder fills each
			 * unset kind with a default shard.
			 */
			public CompositeState createCompositeState(boolean outline) {
				return new CompositeState(shards, outline);
			}
		}
	}
}
