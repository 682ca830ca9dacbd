// Stand-in for Minecraft 1.21.1's net.minecraft.client.renderer.entity.ItemRenderer, written from Astral's callers for the test host.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import org.joml.Matrix4f;

public class ItemRenderer {
	private static final float[][] FACES = {
			{0, 0, 0, 1, 0, 0, 1, 1, 0, 0, 1, 0},
			{0, 0, 1, 0, 1, 1, 1, 1, 1, 1, 0, 1},
			{0, 0, 0, 0, 1, 0, 0, 1, 1, 0, 0, 1},
			{1, 0, 0, 1, 0, 1, 1, 1, 1, 1, 1, 0},
			{0, 0, 0, 0, 0, 1, 1, 0, 1, 1, 0, 0},
			{0, 1, 0, 1, 1, 0, 1, 1, 1, 0, 1, 1}};

	/**
	 * Emits the same fixed quads for every item, ignoring display context, level and seed;
	 * Minecraft's renders the item's own model.
	 */
	public void renderStatic(ItemStack stack, ItemDisplayContext context, int packedLight, int packedOverlay,
			PoseStack pose, MultiBufferSource buffers, Level level, int seed) {
		if (stack == null || stack.isEmpty()) {
			return;
		}
		String id = String.valueOf(BuiltInRegistries.ITEM.getKey(stack.getItem()));
		VertexConsumer out = buffers.getBuffer(RenderType.hostItem(id));
		Matrix4f matrix = pose.last().pose();
		for (float[] face : FACES) {
			for (int corner = 0; corner < 4; corner++) {
				out.addVertex(matrix, face[corner * 3] - 0.5F, face[corner * 3 + 1] - 0.5F, face[corner * 3 + 2] - 0.5F)
						.setColor(255, 255, 255, 255)
						.setUv(0, 0)
						.setOverlay(packedOverlay)
						.setLight(packedLight)
						.setNormal(0, 1, 0);
			}
		}
	}
}
