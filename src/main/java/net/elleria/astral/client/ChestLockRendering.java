package net.elleria.astral.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.ChestType;
import net.minecraft.world.phys.Vec3;

/** Shared pose math for drawing the padlock on locked chests. */
public final class ChestLockRendering {
    /** Front face plane of the chest, measured from the block centre. */
    public static final double FRONT_Z = 1 - 0.5625;
    /** Front of the chest latch, measured from the block centre. */
    public static final double LATCH_FRONT_Z = 1 - 0.5;

    /** Chest-local padlock height. */
    private static final double PADLOCK_Y = 0.375;
    /**
     * FRONT_Z works out to 0.4375 and LATCH_FRONT_Z to 0.5, both measured from the block centre.
     */
    private static final float PADLOCK_SCALE = 0.30f;

    private ChestLockRendering() {}

    /** Pushes a pose at the chest's centre (between both halves for a double chest), rotated so the front
     *  faces +Z. Returns the facing, or null (with nothing pushed) if {@code pos} isn't a loaded chest. */
    public static Direction pushChestFront(PoseStack pose, Vec3 camera, ClientLevel level, BlockPos pos) {
        if (!level.isLoaded(pos)) return null;
        BlockState state = level.getBlockState(pos);
        if (!(state.getBlock() instanceof ChestBlock)) return null;

        Direction facing = state.getValue(ChestBlock.FACING);
        double x = pos.getX() + 0.5;
        double z = pos.getZ() + 0.5;
        if (state.getValue(ChestBlock.TYPE) != ChestType.SINGLE) {
            Direction partner = ChestBlock.getConnectedDirection(state);
            // A double chest moves half a block toward its partner, so x 10.5 becomes 11.0, the
            // seam between the halves.
            x += partner.getStepX() * 0.5;
            z += partner.getStepZ() * 0.5;
        }
        // When this returns a facing, the caller owns the pushed pose and must pop it; on null
        // nothing was pushed.
        pose.pushPose();
        // The pose is relative to the camera, and y sits at the block's bottom rather than its
        // centre.
        pose.translate(x - camera.x, pos.getY() - camera.y, z - camera.z);
        pose.mulPose(Axis.YP.rotationDegrees(-facing.toYRot()));
        return facing;
    }

    /** Draws the padlock item on the chest front, lit by the block in front of the chest. */
    public static void renderPadlock(PoseStack pose, MultiBufferSource buffers, ItemStack padlock,
            ClientLevel level, BlockPos pos, Direction facing) {
        pose.pushPose();
        // Depth 0.52 puts the padlock just in front of the latch at 0.5, which in turn sits in
        // front of the face at 0.4375.
        pose.translate(0, PADLOCK_Y, 0.52);
        pose.scale(PADLOCK_SCALE, PADLOCK_SCALE, PADLOCK_SCALE);
        Minecraft.getInstance().getItemRenderer().renderStatic(padlock, ItemDisplayContext.FIXED,
                LevelRenderer.getLightColor(level, pos.relative(facing)),
                OverlayTexture.NO_OVERLAY, pose, buffers, level, 0);
        // Popping here leaves the caller's chest pose unchanged for further drawing.
        pose.popPose();
    }
}
