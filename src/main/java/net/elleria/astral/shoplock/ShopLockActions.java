package net.elleria.astral.shoplock;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.network.PacketDistributor;
import net.elleria.astral.astral;
import net.elleria.astral.chest.ChestLocks;
import net.elleria.astral.notify.Notify;
import net.elleria.astral.notify.NotifyType;
import net.elleria.astral.shoplock.ShopLockSavedData.Result;
import net.elleria.astral.shoplock.network.OpenShopLockScreenPayload;
import net.elleria.astral.shoplock.network.ShopLockSyncPayload;

/**
 * Every ownership action a shop lock supports.
 */
public final class ShopLockActions {

    private ShopLockActions() {}

    // --- lookups --------------------------------------------------------

    /**
     * The half of the chest at {@code pos} that holds the lock record, or
     * {@code null} when nothing is locked there.
     */
    public static BlockPos lockPos(ServerLevel level, BlockPos pos) {
        // Both halves of a double chest are checked because the record is keyed by whichever half
        // was clicked when locking. A non-chest has no halves and yields null.
        ShopLockSavedData data = ShopLockManager.get(level);
        for (BlockPos half : ChestLocks.halves(level, pos)) {
            if (data.get(level.dimension(), half) != null) {
                return half;
            }
        }
        return null;
    }

    /** The lock on the chest at {@code pos}, or {@code null} if it is not shop-locked. */
    public static ShopLock lockAt(ServerLevel level, BlockPos pos) {
        BlockPos lockPos = lockPos(level, pos);
        return lockPos == null ? null : ShopLockManager.get(level).get(level.dimension(), lockPos);
    }

    // --- owner actions --------------------------------------------------

    /**
     * Claims the chest at {@code pos}, spending one of the stack in {@code hand}
     * unless the player has infinite materials. On a chest the player already
     * owns, opens its settings instead.
     */
    public static void place(ServerPlayer player, BlockPos pos, InteractionHand hand) {
        ServerLevel level = player.serverLevel();
        ShopLockSavedData data = ShopLockManager.get(level);
        BlockPos existing = lockPos(level, pos);

        if (existing != null) {
            // The owner alone gets the settings screen; anyone else is told it is already locked.
            ShopLock lock = data.get(level.dimension(), existing);
            // Cannot be null, since lockPos just found a record at existing.
            if (lock.owner().equals(player.getUUID())) {
                openSettings(player, existing, lock);
            } else {
                report(player, Result.ALREADY_LOCKED, null);
            }
            return;
        }

        // Order matters. A non-chest is refused first, then a chest ChestLocks already reports as
        // locked, and only then is a record created at the clicked pos.
        Result result = ChestLocks.halves(level, pos).isEmpty()
                ? Result.NOT_A_CHEST
                : ChestLocks.isLocked(level, pos)
                        ? Result.ALREADY_LOCKED
                        : data.lock(level.dimension(), pos,
                                player.getUUID(), player.getGameProfile().getName(), ShopLock.DEFAULT_PRICE);
        // On failure nothing is spent or resynced.
        if (!report(player, result, null)) {
            return;
        }
        // The item is consumed only after the lock was stored.
        if (!player.hasInfiniteMaterials()) {
            player.getItemInHand(hand).shrink(1);
        }
        changed(level, pos);
        playSound(level, pos, SoundEvents.COPPER_PLACE);
        // Re-read from the saved data so the screen shows the stored DEFAULT_PRICE.
        openSettings(player, pos, data.get(level.dimension(), pos));
    }

    /** Re-prices the chest at {@code pos}. Only the owner or an operator may do it. */
    public static boolean setPrice(ServerPlayer player, BlockPos pos, long price) {
        ServerLevel level = player.serverLevel();
        BlockPos lockPos = lockPos(level, pos);
        // Operators at ADMIN_LEVEL may act on locks they do not own. The success text uses label,
        // so a zero price reads "Free".
        Result result = lockPos == null
                ? Result.NOT_LOCKED
                : ShopLockManager.get(level).setPrice(
                        level.dimension(), lockPos, player.getUUID(), player.hasPermissions(ADMIN_LEVEL), price);
        if (!report(player, result, "Price set to " + ShopLock.label(price) + "/stack.")) {
            return false;
        }
        // lockPos is non-null here, because NOT_LOCKED makes report return false.
        changed(level, lockPos);
        playSound(level, lockPos, SoundEvents.COPPER_STEP);
        return true;
    }

    /** Unlocks the chest at {@code pos} and hands the player the lock back. */
    public static boolean remove(ServerPlayer player, BlockPos pos) {
        ServerLevel level = player.serverLevel();
        BlockPos lockPos = lockPos(level, pos);
        Result result = lockPos == null
                ? Result.NOT_LOCKED
                : ShopLockManager.get(level).unlock(
                        level.dimension(), lockPos, player.getUUID(), player.hasPermissions(ADMIN_LEVEL));
        if (!report(player, result, "Shop lock removed.")) {
            return false;
        }
        ItemStack item = new ItemStack(astral.SHOP_LOCK.get());
        // With a full inventory the lock item is dropped at the player instead.
        if (!player.getInventory().add(item)) {
            player.drop(item, false);
        }
        changed(level, lockPos);
        playSound(level, lockPos, SoundEvents.COPPER_BREAK);
        return true;
    }

    /**
     * Forgets the lock record when its chest is broken and drops the lock item;
     * does nothing if no record was kept at {@code pos}.
     */
    public static void chestBroken(ServerLevel level, BlockPos pos) {
        // Only a record keyed at exactly pos is removed. Breaking the other half of a double chest
        // finds nothing and does nothing.
        if (ShopLockManager.get(level).forget(level.dimension(), pos) == null) {
            return;
        }
        Block.popResource(level, pos, new ItemStack(astral.SHOP_LOCK.get()));
        changed(level, pos);
        playSound(level, pos, SoundEvents.COPPER_BREAK);
    }

    // --- customer + interface -------------------------------------------

    /** Opens the owner's settings screen for the chest at {@code pos}. */
    public static void openSettings(ServerPlayer player, BlockPos lockPos, ShopLock lock) {
        PacketDistributor.sendToPlayer(
                player, new OpenShopLockScreenPayload(lockPos, lock.price()));
    }

    /**
     * Opens the shop window onto the chest containing {@code chestPos}.
     *
     * <p>The window shows the chest's own contents. {@code lockPos} is the half
     * the record is keyed by.
     */
    public static void openShop(ServerPlayer player, BlockPos chestPos, BlockPos lockPos, ShopLock lock) {
        ServerLevel level = player.serverLevel();
        BlockState state = level.getBlockState(chestPos);
        // The block may have changed since the lock was looked up; no window opens then.
        if (!(state.getBlock() instanceof ChestBlock chest)) {
            return;
        }
        // A double chest yields both halves. With false, a chest whose lid is blocked gives null
        // and no window opens.
        Container container = ChestBlock.getContainer(chest, state, level, chestPos, false);
        if (container == null) {
            return;
        }

        // The price is handed to the menu as a value when it is built.
        player.openMenu(new SimpleMenuProvider(
                (id, inventory, viewer) -> new ShopMenu(id, inventory, container, level, lockPos, lock.price()),
                Component.literal("Shop · " + ShopLock.label(lock.price()) + " per stack")));
    }

    /** Sends {@code player} the live state of every shop lock in their dimension. */
    public static void sync(ServerPlayer player) {
        // Building the snapshot also forgets records whose loaded block is no longer a chest.
        PacketDistributor.sendToPlayer(player, snapshot(player.serverLevel()));
    }

    // --- plumbing -------------------------------------------------------

    /** The operator level required to override another player's lock. */
    public static final int ADMIN_LEVEL = 3;

    /** Invalidates the cached lock state at {@code pos} and resyncs every player in the dimension. */
    private static void changed(ServerLevel level, BlockPos pos) {
        // Every change resends the whole dimension's lock list to all players there, so each
        // resync grows with the number of locks.
        ChestLocks.invalidate(level, pos);
        PacketDistributor.sendToPlayersInDimension(level, snapshot(level));
    }

    /**
     * The lock positions and prices for one dimension, dropping records whose
     * loaded block is no longer a chest.
     */
    private static ShopLockSyncPayload snapshot(ServerLevel level) {
        ShopLockSavedData data = ShopLockManager.get(level);
        List<ShopLockSyncPayload.Entry> entries = new ArrayList<>();
        data.locks(level.dimension()).forEach((pos, lock) -> {
            // Unloaded positions are kept because their block cannot be checked without loading
            // the chunk.
            if (!level.isLoaded(pos) || level.getBlockState(pos).getBlock() instanceof ChestBlock) {
                entries.add(new ShopLockSyncPayload.Entry(pos, lock.price()));
            } else {
                // Only a loaded block that is no longer a chest loses its lock;
                // unloaded positions are left alone.
                data.forget(level.dimension(), pos);
            }
        });
        // Entries are tagged with the dimension id so the client can tell which dimension they
        // belong to.
        return new ShopLockSyncPayload(level.dimension().location(), entries);
    }

    /** Plays {@code sound} from the block itself, which every viewer hears. */
    private static void playSound(ServerLevel level, BlockPos pos, SoundEvent sound) {
        // A null player sends the sound to everyone nearby, the acting player included.
        level.playSound(null, pos, sound, SoundSource.BLOCKS, 1f, 1f);
    }

    /**
     * Tells the player about a failed result and returns false; otherwise sends
     * {@code success}, unless it is {@code null}, and returns true.
     */
    private static boolean report(ServerPlayer player, Result result, String success) {
        // Any result other than OK counts as failure and is shown using the result's own message.
        if (result != Result.OK) {
            Notify.send(player, NotifyType.ERROR, result.message());
            return false;
        }
        if (success != null) {
            Notify.send(player, NotifyType.SUCCESS, success);
        }
        return true;
    }
}
