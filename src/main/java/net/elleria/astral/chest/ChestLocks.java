package net.elleria.astral.chest;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.ChestType;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.event.level.ExplosionEvent;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.wrapper.InvWrapper;
import net.elleria.astral.shoplock.ShopLockActions;
import net.elleria.astral.vaultlock.VaultLockActions;

/** Mod-wide chest lock enforcement: shop and vault locks both protect any chest. */
@EventBusSubscriber(modid = "astral")
public final class ChestLocks {
    private ChestLocks() {}

    /** Both halves of a chest (double chests count as one lock). Empty if {@code pos} isn't a loaded chest. */
    public static List<BlockPos> halves(Level level, BlockPos pos) {
        // Unloaded positions return empty without reading the block state, so the chunk is never
        // loaded just to check a lock.
        if (!level.isLoaded(pos)) return List.of();
        BlockState state = level.getBlockState(pos);
        if (!(state.getBlock() instanceof ChestBlock)) return List.of();
        if (state.getValue(ChestBlock.TYPE) == ChestType.SINGLE) return List.of(pos.immutable());
        // A double chest yields two positions: this one plus its partner, found one step in the
        // connected direction.
        return List.of(pos.immutable(), pos.relative(ChestBlock.getConnectedDirection(state)));
    }

    /** True while a shop lock or a vault lock covers the chest. */
    public static boolean isLocked(ServerLevel level, BlockPos pos) {
        return ShopLockActions.lockPos(level, pos) != null || VaultLockActions.lockPos(level, pos) != null;
    }

    /** Capabilities are cached per block pos — drop them on every half when a lock appears or vanishes. */
    public static void invalidate(ServerLevel level, BlockPos pos) {
        // Both halves are invalidated because a hopper may query either one and each position
        // caches its own handler.
        for (BlockPos half : halves(level, pos)) level.invalidateCapabilities(half);
    }

    /** Locked chests expose an INSERT-ONLY item handler: hoppers and item ducts can deposit, nothing leaves. */
    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void capabilities(RegisterCapabilitiesEvent event) {
        // Registered at high priority so this provider is asked first; when it returns null, the
        // normal chest handler applies.
        event.registerBlock(Capabilities.ItemHandler.BLOCK,
                (level, pos, state, blockEntity, side) -> insertOnlyHandler(level, pos, state),
                Blocks.CHEST, Blocks.TRAPPED_CHEST);
    }

    /** Locked chests can't be blown up. */
    @SubscribeEvent
    public static void explode(ExplosionEvent.Detonate event) {
        if (event.getLevel() instanceof ServerLevel level) {
            // Locked positions are removed from the blast list, so the explosion leaves those
            // blocks standing.
            event.getAffectedBlocks().removeIf(pos -> isLocked(level, pos));
        }
    }

    private static IItemHandler insertOnlyHandler(Level level, BlockPos pos, BlockState state) {
        // Client levels and unlocked chests get null, leaving the ordinary handler in charge.
        if (!(level instanceof ServerLevel serverLevel) || !isLocked(serverLevel, pos)) return null;
        // The true flag ignores a blocked lid, so hoppers still reach a locked chest; for a double
        // chest this is the combined container.
        Container container = ChestBlock.getContainer((ChestBlock) state.getBlock(), state, level, pos, true);
        return container == null ? null : new InvWrapper(container) {
            @Override
            public ItemStack extractItem(int slot, int amount, boolean simulate) {
                // Extraction always yields nothing, while insertion keeps the wrapper's normal
                // behaviour.
                return ItemStack.EMPTY;
            }
        };
    }
}
