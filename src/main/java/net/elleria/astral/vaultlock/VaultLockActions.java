package net.elleria.astral.vaultlock;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.SoundType;
import net.neoforged.neoforge.network.PacketDistributor;
import net.elleria.astral.astral;
import net.elleria.astral.chest.ChestLocks;
import net.elleria.astral.notify.Notify;
import net.elleria.astral.notify.NotifyType;
import net.elleria.astral.vaultlock.network.VaultLockSyncPayload;

/**
 * Server-side placing, removing and breaking of vault locks, with the messages,
 * sounds and client syncs that go with them.
 */
public final class VaultLockActions {
    /** Permission level treated as admin. */
    public static final int ADMIN_LEVEL = 3;

    private VaultLockActions() {}

    /**
     * The half of the container that carries the lock, since the saved data keeps
     * one entry per container and a double chest is clicked on either side.
     */
    public static BlockPos lockPos(ServerLevel level, BlockPos pos) {
        // The first half with an entry wins. The result is null when neither half is locked.
        VaultLockSavedData data = VaultLockManager.get(level);
        for (BlockPos half : ChestLocks.halves(level, pos)) {
            if (data.keyId(level.dimension(), half) != null) {
                return half;
            }
        }
        return null;
    }

    /** The key sitting on the container at {@code pos}, if it is locked. */
    public static UUID keyIdAt(ServerLevel level, BlockPos pos) {
        BlockPos lockPos = lockPos(level, pos);
        return lockPos == null ? null : VaultLockManager.get(level).keyId(level.dimension(), lockPos);
    }

    /** Lock the chest at {@code pos} and give the player a freshly cut key for it. */
    public static void place(ServerPlayer player, BlockPos pos, InteractionHand hand) {
        ServerLevel level = player.serverLevel();
        VaultLockSavedData data = VaultLockManager.get(level);
        // A non-chest is rejected before the lock check. A new random ID is only stored when both
        // checks pass.
        VaultLockSavedData.Result result = ChestLocks.halves(level, pos).isEmpty()
            ? VaultLockSavedData.Result.NOT_A_CHEST
            : ChestLocks.isLocked(level, pos) ? VaultLockSavedData.Result.ALREADY_LOCKED
            : data.lock(level.dimension(), pos, UUID.randomUUID());
        // report has already told the player. On failure nothing is consumed and no key is given.
        if (!report(player, result, "Vault locked. Needs its key to open.")) {
            return;
        }

        // Players with infinite materials keep the lock item.
        if (!player.hasInfiniteMaterials()) {
            player.getItemInHand(hand).shrink(1);
        }
        // The ID is read back from the entry just stored at pos. If the inventory is full, the key
        // is dropped at the player rather than lost.
        ItemStack cut = VaultKeys.cut(data.keyId(level.dimension(), pos));
        if (!player.getInventory().add(cut)) {
            player.drop(cut, false);
        }
        // Cached lock state and every client in the dimension must learn of the new lock.
        changed(level, pos);
        // Volume is halfway between the gold sound's volume and 1.0, and pitch is lowered to 0.8
        // of it.
        SoundType type = goldSounds();
        level.playSound(null, pos, type.getPlaceSound(), SoundSource.BLOCKS,
            (type.getVolume() + 1.0F) / 2.0F, type.getPitch() * 0.8F);
    }

    /**
     * Remove a lock with the key held in the main hand, handing the lock item back.
     * Returns whether the lock came off.
     */
    public static boolean remove(ServerPlayer player, BlockPos pos) {
        ServerLevel level = player.serverLevel();
        BlockPos lockPos = lockPos(level, pos);
        // Only the main hand counts. A blank or a non-key gives a null ID, which unlock reports as
        // WRONG_KEY.
        VaultLockSavedData.Result result = lockPos == null ? VaultLockSavedData.Result.NOT_LOCKED
            : VaultLockManager.get(level).unlock(level.dimension(), lockPos, VaultKeys.keyId(player.getMainHandItem()));
        if (!report(player, result, "Vault lock removed. Keys now void.")) {
            return false;
        }

        // The lock item comes back. Keys cut for this vault remain but no longer match any lock.
        ItemStack stack = new ItemStack(astral.VAULT_LOCK.get());
        if (!player.getInventory().add(stack)) {
            player.drop(stack, false);
        }
        changed(level, lockPos);
        playBreakSound(level, lockPos);
        return true;
    }

    /** A locked container came out of the world; drop its lock item. */
    public static void chestBroken(ServerLevel level, BlockPos pos) {
        // forget returns null for an unlocked container, so breaking it drops nothing and syncs
        // nothing.
        if (VaultLockManager.get(level).forget(level.dimension(), pos) == null) {
            return;
        }
        Block.popResource(level, pos, new ItemStack(astral.VAULT_LOCK.get()));
        changed(level, pos);
        playBreakSound(level, pos);
    }

    /** An error message and a hit sound; nothing changes. */
    public static void deny(ServerPlayer player, BlockPos pos, String message) {
        Notify.send(player, NotifyType.ERROR, message);
        SoundType type = goldSounds();
        player.serverLevel().playSound(null, pos, type.getHitSound(), SoundSource.BLOCKS,
            (type.getVolume() + 1.0F) / 2.0F, type.getPitch() * 0.5F);
    }

    /** Send the player the locks of the dimension they are in. */
    public static void sync(ServerPlayer player) {
        PacketDistributor.sendToPlayer(player, snapshot(player.serverLevel()));
    }

    /**
     * The cache is invalidated before the snapshot is sent, so both reflect the change.
     */
    private static void changed(ServerLevel level, BlockPos pos) {
        ChestLocks.invalidate(level, pos);
        PacketDistributor.sendToPlayersInDimension(level, snapshot(level));
    }

    /**
     * Every lock in the dimension is sent, not only the one that changed.
     */
    private static VaultLockSyncPayload snapshot(ServerLevel level) {
        VaultLockSavedData data = VaultLockManager.get(level);
        List<BlockPos> locks = new ArrayList<>();
        data.locks(level.dimension()).keySet().forEach(pos -> {
            // An entry whose position is loaded but no longer a chest is dropped;
            // entries in unloaded chunks are kept.
            if (!level.isLoaded(pos) || level.getBlockState(pos).getBlock() instanceof ChestBlock) {
                locks.add(pos);
            } else {
                data.forget(level.dimension(), pos);
            }
        });
        return new VaultLockSyncPayload(level.dimension().location(), locks);
    }

    private static SoundType goldSounds() {
        // All vault lock sounds come from the gold block's sound type.
        return Blocks.GOLD_BLOCK.defaultBlockState().getSoundType();
    }

    private static void playBreakSound(ServerLevel level, BlockPos pos) {
        SoundType type = goldSounds();
        level.playSound(null, pos, type.getBreakSound(), SoundSource.BLOCKS,
            (type.getVolume() + 1.0F) / 2.0F, type.getPitch() * 0.8F);
    }

    private static boolean report(ServerPlayer player, VaultLockSavedData.Result result, String message) {
        // Any result but OK sends the result's own error message. The return value tells the
        // caller whether to go on.
        if (result != VaultLockSavedData.Result.OK) {
            Notify.send(player, NotifyType.ERROR, result.message());
            return false;
        }
        Notify.send(player, NotifyType.SUCCESS, message);
        return true;
    }
}
