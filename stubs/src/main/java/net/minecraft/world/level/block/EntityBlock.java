// Stand-in for Minecraft 1.21.1's net.minecraft.world.level.block.EntityBlock, written from Astral's callers for the test host.
package net.minecraft.world.level.block;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Minecraft's interface also has default getTicker and getListener methods; this stub has neither.
 */
public interface EntityBlock {
	@Nullable
	BlockEntity newBlockEntity(BlockPos pos, BlockState state);
}
