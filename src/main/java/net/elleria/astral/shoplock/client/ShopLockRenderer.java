package net.elleria.astral.shoplock.client;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.LightTexture;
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
import net.elleria.astral.shoplock.ShopLock;

import org.joml.Matrix4f;

/**
 * Draws the shop-lock item as a padlock on the front of every synced
 * shop-locked chest within range, with its credit price on the front face
 * when the player is close enough. Drawn after particles.
 */
@EventBusSubscriber(modid = "astral", value = Dist.CLIENT)
public final class ShopLockRenderer {
    /** Beyond this distance, nothing draws at all. */
    private static final double LOCK_DISTANCE = 32.0;

    /** Within this distance the price is drawn too. */
    private static final double LABEL_DISTANCE = 16.0;

    /** Nominal label scale in blocks per font pixel. */
    private static final float LABEL_SCALE = 0.0125F;

    /** Never wide enough to spill past the front face it's pinned to. */
    private static final float LABEL_MAX_WIDTH = 0.8F;

    private static final int LABEL_COLOR = 0xFFF2CB75;

    /** Translucent white glow behind the text. */
    private static final int GLOW_COLOR = 0x50FFFFFF;

    /** How far the glow steps out from the text, in font pixels. */
    private static final float GLOW_OFFSET = 0.6F;

    /** Lifts the text off the face so it can't z-fight it. */
    private static final double LABEL_FLOAT = 0.05;

    /** How high up the front face the text sits. */
    private static final double LABEL_Y = 0.78125;

    @SubscribeEvent
    public static void render(RenderLevelStageEvent event) {
        // The event fires once per stage. Drawing at only one stage keeps each padlock to one draw
        // per frame.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_PARTICLES) {
            return;
        }
        Minecraft mc = Minecraft.getInstance();
        ClientLevel level = mc.level;
        if (mc.player == null || level == null) {
            return;
        }
        Map<BlockPos, Long> prices = ShopLockClientCache.prices(level.dimension().location());
        // Skips all per-frame setup when nothing is synced for this dimension.
        if (prices.isEmpty()) {
            return;
        }
        Vec3 camera = event.getCamera().getPosition();
        PoseStack pose = event.getPoseStack();
        MultiBufferSource.BufferSource buffers = mc.renderBuffers().bufferSource();
        // One stack is shared by every padlock drawn this frame.
        ItemStack lockItem = new ItemStack(astral.SHOP_LOCK.get());

        prices.forEach((pos, price) -> {
            double distanceSq = camera.distanceToSqr(Vec3.atCenterOf(pos));
            // Squared distances avoid a square root: 32 blocks means distanceSq above 1024 is
            // skipped.
            if (distanceSq > LOCK_DISTANCE * LOCK_DISTANCE) {
                return;
            }
            // A null facing means no chest front to draw on. Returning here also skips the popPose
            // below, which pairs with the pose this call pushes.
            Direction facing = ChestLockRendering.pushChestFront(pose, camera, level, pos);
            if (facing == null) {
                return;
            }
            ChestLockRendering.renderPadlock(pose, buffers, lockItem, level, pos, facing);
            if (distanceSq <= LABEL_DISTANCE * LABEL_DISTANCE) {
                renderLabel(mc.font, pose, buffers, ShopLock.label(price));
            }
            pose.popPose();
        });
        // Flushes every buffered padlock and label together, once per frame.
        buffers.endBatch();
    }

    /**
     * The price lies flat on the front face, centred. It shrinks only when
     * the text would be wider than {@code LABEL_MAX_WIDTH} at {@code LABEL_SCALE}.
     */
    private static void renderLabel(Font font, PoseStack pose, MultiBufferSource buffers, String label) {
        int width = font.width(label);
        // An 80-pixel label gives 0.8 / 80 = 0.01, so it shrinks. A 40-pixel label would give 0.02
        // and is capped at 0.0125. An empty label divides by zero to Infinity, and LABEL_SCALE
        // wins.
        float scale = Math.min(LABEL_SCALE, LABEL_MAX_WIDTH / width);

        pose.pushPose();
        pose.translate(0.0, LABEL_Y, ChestLockRendering.FRONT_Z + LABEL_FLOAT);
        // Y is negated because font Y runs downward while world Y runs up.
        pose.scale(scale, -scale, scale);
        Matrix4f matrix = pose.last().pose();

        // The glow is the text drawn in GLOW_COLOR at the eight neighbouring
        // offsets, with the real text drawn on top.
        for (float dx = -GLOW_OFFSET; dx <= GLOW_OFFSET; dx += GLOW_OFFSET) {
            for (float dy = -GLOW_OFFSET; dy <= GLOW_OFFSET; dy += GLOW_OFFSET) {
                // The float steps land exactly on -0.6, 0 and 0.6, giving a 3×3 grid. The centre
                // is skipped so only the eight halo copies remain.
                if (dx != 0 || dy != 0) {
                    font.drawInBatch(label, -width / 2.0F + dx, -4 + dy, GLOW_COLOR, false,
                            matrix, buffers, Font.DisplayMode.POLYGON_OFFSET, 0, LightTexture.FULL_BRIGHT);
                }
            }
        }
        // Drawn after the glow copies so the coloured text ends up on top of them.
        font.drawInBatch(label, -width / 2.0F, -4, LABEL_COLOR, false,
                matrix, buffers, Font.DisplayMode.POLYGON_OFFSET, 0, LightTexture.FULL_BRIGHT);
        pose.popPose();
    }
}
