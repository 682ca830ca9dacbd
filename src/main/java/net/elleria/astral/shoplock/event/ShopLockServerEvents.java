/*
 * Enforces shop-lock ownership on the server through static handlers that @EventBusSubscriber
 * registers, with lock data read through ShopLockManager and ShopLockActions rather than kept
 * here. Login, dimension change and respawn each resend lock data to the player. A right-click on
 * a chest goes one of three ways. Holding the lock item places a lock. The owner gets the normal
 * chest, or the settings screen when sneaking with an empty main hand. Anyone else gets the shop
 * view. Break and place events cancel changes to a locked chest by non-owners, and operators may
 * also break one.
 */
package net.elleria.astral.shoplock.event;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.ChestType;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.elleria.astral.astral;
import net.elleria.astral.notify.Notify;
import net.elleria.astral.notify.NotifyType;
import net.elleria.astral.shoplock.ShopLock;
import net.elleria.astral.shoplock.ShopLockActions;
import net.elleria.astral.shoplock.ShopLockManager;

/**
 * Server-side ShopLock rules: syncs locks to players, turns right-clicks on
 * locked chests into the shop or settings view, and keeps non-owners from
 * breaking or extending a locked chest.
 */
@EventBusSubscriber(modid = "astral")
public final class ShopLockServerEvents {

    /**
     * Each of these events can leave the player in a different level than their last snapshot, and
     * ShopLockSyncPayload carries one dimension's locks, so each one resends.
     */
    @SubscribeEvent
    public static void login(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            ShopLockActions.sync(player);
        }
    }

    @SubscribeEvent
    public static void changedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            ShopLockActions.sync(player);
        }
    }

    @SubscribeEvent
    public static void respawn(PlayerEvent.PlayerRespawnEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            ShopLockActions.sync(player);
        }
    }

    @SubscribeEvent
    public static void rightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        // Only the server-side firing is handled; the client-side firing returns here without
        // acting.
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        ServerLevel level = player.serverLevel();
        BlockPos pos = event.getPos();
        // Clicks on blocks that are not chests are left to other handlers untouched.
        if (!(level.getBlockState(pos).getBlock() instanceof ChestBlock)) {
            return;
        }

        ItemStack held = event.getItemStack();

        // Holding a shop lock places it on the chest.
        if (held.is(astral.SHOP_LOCK.get())) {
            // Consuming first keeps vanilla from opening the chest while placing. This check runs
            // before any lock lookup, so the place path is taken even when the chest is already
            // locked.
            consume(event);
            ShopLockActions.place(player, pos, event.getHand());
            return;
        }

        // A null result means no lock covers this chest, and the click goes on normally. The lock
        // is read at lockPos, which may differ from the clicked pos, and openShop receives both.
        BlockPos lockPos = ShopLockActions.lockPos(level, pos);
        if (lockPos == null) {
            return;
        }
        ShopLock lock = ShopLockManager.get(level).get(level.dimension(), lockPos);

        // The owner opens their chest as usual; sneak + empty main hand opens the
        // shop lock settings instead.
        if (lock.owner().equals(player.getUUID())) {
            // The event fires once per hand, so requiring MAIN_HAND opens settings once per click.
            // If this test fails the event is left uncanceled, and the owner's click opens the
            // chest normally.
            if (event.getHand() == InteractionHand.MAIN_HAND
                    && held.isEmpty() && player.isSecondaryUseActive()) {
                consume(event);
                ShopLockActions.openSettings(player, lockPos, lock);
            }
            return;
        }

        // Everyone else gets the shop view instead of the chest; the
        // interaction is consumed for both hands.
        consume(event);
        // Both hands' events are canceled so neither can open the chest. Only the main-hand pass
        // opens the shop, so it opens once per click.
        if (event.getHand() == InteractionHand.MAIN_HAND) {
            ShopLockActions.openShop(player, pos, lockPos, lock);
        }
    }

    /**
     * LOWEST priority makes this run after listeners of higher priority on the same bus.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void breakBlock(BlockEvent.BreakEvent event) {
        if (!(event.getLevel() instanceof ServerLevel level)
                || !(event.getPlayer() instanceof ServerPlayer player)) {
            return;
        }
        // A null lock means the position is unlocked, and the break is left alone.
        ShopLock lock = ShopLockActions.lockAt(level, event.getPos());
        if (lock == null) {
            return;
        }
        // Only the owner or an operator may break a locked chest.
        if (!lock.owner().equals(player.getUUID()) && !player.hasPermissions(ShopLockActions.ADMIN_LEVEL)) {
            // Canceling keeps the block in place, and the message names the owner so the player
            // knows whose shop it is.
            event.setCanceled(true);
            Notify.send(player, NotifyType.ERROR, lock.ownerName() + "'s shop.");
        } else {
            // An allowed break, by the owner or a player with ADMIN_LEVEL permission, is reported
            // to chestBroken with the broken position.
            ShopLockActions.chestBroken(level, event.getPos());
        }
    }

    @SubscribeEvent
    public static void placeBlock(BlockEvent.EntityPlaceEvent event) {
        if (!(event.getLevel() instanceof ServerLevel level)) {
            return;
        }
        BlockState state = event.getPlacedBlock();
        // A placed chest that joins a neighbour has TYPE LEFT or RIGHT. SINGLE means it stands
        // alone and cannot extend a locked chest.
        if (!(state.getBlock() instanceof ChestBlock)
                || state.getValue(ChestBlock.TYPE) == ChestType.SINGLE) {
            return;
        }
        // Only the owner may join a chest onto a locked one.
        ShopLock lock = ShopLockManager.get(level).get(level.dimension(),
                event.getPos().relative(ChestBlock.getConnectedDirection(state)));
        // getConnectedDirection points from the new half to the half it joined, so the lock is
        // read at that neighbour. For example, a new half at (10,64,5) joining one at (11,64,5)
        // checks (11,64,5). A null entity never matches an owner, so such a placement is canceled
        // whenever a lock exists.
        if (lock == null || (event.getEntity() != null
                && lock.owner().equals(event.getEntity().getUUID()))) {
            return;
        }
        event.setCanceled(true);
        // Only players get a message; other entities are blocked without one.
        if (event.getEntity() instanceof ServerPlayer player) {
            Notify.send(player, NotifyType.ERROR,
                    "Can't attach to " + lock.ownerName() + "'s shop.");
        }
    }

    /** Cancels the interaction and reports it as handled. */
    private static void consume(PlayerInteractEvent.RightClickBlock event) {
        // Canceling stops the vanilla use, and the result is set so the handled click reports
        // SUCCESS.
        event.setCanceled(true);
        event.setCancellationResult(InteractionResult.SUCCESS);
    }

}
