/*
 * Each frame, at the after-particles stage, draws a padlock item on every vault-locked chest that
 * the client cache lists for the current dimension and that lies within reach of the camera. For
 * each position, ChestLockRendering.pushChestFront gives the chest's facing or null. On a facing,
 * the padlock is drawn and the pose is popped. The shared buffer source is flushed once after the
 * loop.
 */
package net.elleria.astral.vaultlock.client;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.elleria.astral.astral;
import net.elleria.astral.client.ChestLockRendering;

/**
 * Draws the vault-lock item as a padlock on the front of every synced
 * vault-locked chest within range. Drawn after particles.
 */
@EventBusSubscriber(modid = "astral", value = Dist.CLIENT)
public final class VaultLockRenderer {
    /** Beyond this distance, nothing draws at all. */
    private static final double LOCK_DISTANCE = 32.0;

    @SubscribeEvent
    public static void render(RenderLevelStageEvent event) {
        // The event fires for every stage; all other stages return at once.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_PARTICLES) {
            return;
        }
        Minecraft mc = Minecraft.getInstance();
        ClientLevel level = mc.level;
        if (mc.player == null || level == null) {
            return;
        }
        // The cache is looked up by the id of the client's current dimension.
        Set<BlockPos> locks = VaultLockClientCache.locks(level.dimension().location());
        if (locks.isEmpty()) {
            return;
        }
        Vec3 camera = event.getCamera().getPosition();
        PoseStack pose = event.getPoseStack();
        MultiBufferSource.BufferSource buffers = mc.renderBuffers().bufferSource();
        // One stack of the lock item is built per frame and reused for every chest.
        ItemStack lockItem = new ItemStack(astral.VAULT_LOCK.get());

        for (BlockPos pos : locks) {
            // Compares squared distances, so no square root is needed: 32 × 32 = 1024, and a chest
            // centred 33 blocks away (1089) is skipped.
            if (camera.distanceToSqr(Vec3.atCenterOf(pos)) > LOCK_DISTANCE * LOCK_DISTANCE) {
                continue;
            }
            // A null facing means nothing is drawn and no pop follows for this position.
            Direction facing = ChestLockRendering.pushChestFront(pose, camera, level, pos);
            if (facing == null) {
                continue;
            }
            ChestLockRendering.renderPadlock(pose, buffers, lockItem, level, pos, facing);
            // Balances the pose left by pushChestFront, so the stack is back at its frame level
            // before the next chest.
            pose.popPose();
        }
        // Everything queued this frame is drawn in one batch.
        buffers.endBatch();
    }
}
