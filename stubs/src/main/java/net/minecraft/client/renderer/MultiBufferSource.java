// Stand-in for Minecraft 1.21.1's net.minecraft.client.renderer.MultiBufferSource, written from Astral's callers for the test host.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.LinkedHashMap;
import java.util.Map;

public interface MultiBufferSource {
	VertexConsumer getBuffer(RenderType type);

	/**
	 * Counts vertices per render-type name instead of drawing; Minecraft's BufferSource uploads
	 * and draws each batch when it is ended.
	 */
	class BufferSource implements MultiBufferSource {
		private final Map<RenderType, Batch> pending = new LinkedHashMap<>();
		private final Map<String, Integer> drawn = new LinkedHashMap<>();

		@Override
		public VertexConsumer getBuffer(RenderType type) {
			return pending.computeIfAbsent(type, Batch::new);
		}

		public void endBatch() {
			for (Batch batch : pending.values()) {
				flush(batch);
			}
			pending.clear();
		}

		public void endBatch(RenderType type) {
			Batch batch = pending.remove(type);
			if (batch != null) {
				flush(batch);
			}
		}

		private void flush(Batch batch) {
			if (batch.vertices > 0) {
				drawn.merge(batch.type.name(), batch.vertices, Integer::sum);
			}
		}

		public Map<String, Integer> hostDrawn() {
			return new LinkedHashMap<>(drawn);
		}

		public void hostReset() {
			pending.clear();
			drawn.clear();
		}

		private static final class Batch implements VertexConsumer {
			private final RenderType type;
			private int vertices;

			Batch(RenderType type) {
				this.type = type;
			}

			@Override
			public VertexConsumer addVertex(float x, float y, float z) {
				if (!Float.isFinite(x) || !Float.isFinite(y) || !Float.isFinite(z)) {
					throw new IllegalArgumentException("Non-finite vertex in " + type.name());
				}
				vertices++;
				return this;
			}

			/**
			 * Colour, UV, light and normal values are discarded; only the vertex count is kept.
			 */
			@Override
			public VertexConsumer setColor(int red, int green, int blue, int alpha) {
				return this;
			}

			@Override
			public VertexConsumer setUv(float u, float v) {
				return this;
			}

			@Override
			public VertexConsumer setUv1(int u, int v) {
				return this;
			}

			@Override
			public VertexConsumer setUv2(int u, int v) {
				return this;
			}

			@Override
			public VertexConsumer setNormal(float x, float y, float z) {
				return this;
			}
		}
	}
}
