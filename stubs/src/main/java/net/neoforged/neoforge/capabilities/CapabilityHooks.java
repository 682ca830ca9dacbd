// Stand-in for NeoForge 21.1's net.neoforged.neoforge.capabilities.CapabilityHooks, written from Astral's callers for the test host.
package net.neoforged.neoforge.capabilities;

import net.minecraft.core.Direction;
import net.minecraft.world.Container;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ChestBlock;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.wrapper.InvWrapper;

/**
 * Wraps the possibly double chest container in an InvWrapper, for chest and trapped chest only.
 */
public final class CapabilityHooks {
	private CapabilityHooks() {}

	public static void registerHostChestHandler() {
		IBlockCapabilityProvider<IItemHandler, Direction> provider = (level, pos, state, blockEntity, side) -> {
			if (!(state.getBlock() instanceof ChestBlock chest)) return null;
			Container container = ChestBlock.getContainer(chest, state, level, pos, true);
			return container == null ? null : new InvWrapper(container);
		};
		Capabilities.ItemHandler.BLOCK.register(provider, Blocks.CHEST);
		Capabilities.ItemHandler.BLOCK.register(provider, Blocks.TRAPPED_CHEST);
	}
}
