/*
 * Enforces vault locks on the server through game events. Login, dimension change and respawn each
 * call VaultLockActions.sync for that player. Right-clicks on chests lead to one of three
 * outcomes: the lock is affixed, the lock is removed, or access is denied. Breaking and placing
 * chests is checked against the stored key, using VaultLockActions.keyIdAt or VaultLockManager
 * together with VaultKeys.carries. The anvil handler turns a key and its material into a copy.
 */
package net.elleria.astral.vaultlock.event;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.ChestType;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.AnvilUpdateEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.elleria.astral.astral;
import net.elleria.astral.notify.Notify;
import net.elleria.astral.notify.NotifyType;
import net.elleria.astral.vaultlock.VaultKeys;
import net.elleria.astral.vaultlock.VaultLockActions;
import net.elleria.astral.vaultlock.VaultLockManager;

@EventBusSubscriber(modid = "astral")
public final class VaultLockServerEvents {

    @SubscribeEvent
    public static void login(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) VaultLockActions.sync(player);
    }

    @SubscribeEvent
    public static void changedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) VaultLockActions.sync(player);
    }

    @SubscribeEvent
    public static void respawn(PlayerEvent.PlayerRespawnEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) VaultLockActions.sync(player);
    }

    @SubscribeEvent
    public static void rightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        // The client-side firing of this event never has a ServerPlayer, so the cancelling and
        // messages below happen on the server only.
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        ServerLevel level = player.serverLevel();
        BlockPos pos = event.getPos();
        // Every non-chest block is left to vanilla, so locks only ever concern ChestBlock blocks.
        if (!(level.getBlockState(pos).getBlock() instanceof ChestBlock)) return;

        ItemStack held = event.getItemStack();

        // Affixing: vault lock on any chest, locked or not.
        if (held.is(astral.VAULT_LOCK.get())) {
            // The event is cancelled before placing, so vanilla does not also open the chest on
            // the same click.
            consume(event);
            VaultLockActions.place(player, pos, event.getHand());
            return;
        }

        UUID keyId = VaultLockActions.keyIdAt(level, pos);
        // A null key id means no lock is stored at this position.
        if (keyId == null) return; // unlocked chest, never ours to guard

        // Removal: crouching + the fitting key in the main hand.
        if (event.getHand() == InteractionHand.MAIN_HAND && player.isSecondaryUseActive()
                && keyId.equals(VaultKeys.keyId(held))) {
            consume(event);
            VaultLockActions.remove(player, pos);
            return;
        }

        // The event is left uncancelled, so vanilla opening proceeds.
        if (VaultKeys.carries(player, keyId)) return; // key carried: vanilla opens it

        consume(event); // locked and the key isn't here: the door stays shut
        // Both hands are cancelled, but only the main-hand pass sends the denial, so one click
        // gives one message.
        if (event.getHand() == InteractionHand.MAIN_HAND) {
            VaultLockActions.deny(player, pos, "Vault-locked. Need its key.");
        }
    }

    /** A lock guards against everyone without its key, except level-3 operators.
     *  Breaking a locked chest one may break releases the lock. */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void breakBlock(BlockEvent.BreakEvent event) {
        // At LOWEST priority this handler runs after the others and is skipped if an earlier one
        // already cancelled the break.
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        if (!(event.getPlayer() instanceof ServerPlayer player)) return;
        UUID keyId = VaultLockActions.keyIdAt(level, event.getPos());
        if (keyId == null) return;
        if (VaultKeys.carries(player, keyId) || player.hasPermissions(VaultLockActions.ADMIN_LEVEL)) {
            // BreakEvent fires before the block is removed, so the lock record is released while
            // the chest is still there.
            VaultLockActions.chestBroken(level, event.getPos());
            return;
        }
        event.setCanceled(true);
        VaultLockActions.deny(player, event.getPos(), "Vault-locked. Carry its key to break it.");
    }

    /** Joining a chest onto a vault-locked one takes that vault's key. */
    @SubscribeEvent
    public static void placeBlock(BlockEvent.EntityPlaceEvent event) {
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        BlockState state = event.getPlacedBlock();
        if (!(state.getBlock() instanceof ChestBlock)
                || state.getValue(ChestBlock.TYPE) == ChestType.SINGLE) return;
        // getConnectedDirection points from the new half to its partner. For a chest placed at
        // (10,64,5) whose partner lies east, (11,64,5) is checked.
        UUID adjacentKeyId = VaultLockManager.get(level).keyId(level.dimension(),
                event.getPos().relative(ChestBlock.getConnectedDirection(state)));
        if (adjacentKeyId == null) return;
        // A placer that isn't a Player, including a null entity, fails instanceof and is always
        // refused when the partner is locked.
        if (!(event.getEntity() instanceof Player placer) || !VaultKeys.carries(placer, adjacentKeyId)) {
            event.setCanceled(true);
            if (event.getEntity() instanceof ServerPlayer player) {
                Notify.send(player, NotifyType.ERROR, "Need this vault's key.");
            }
        }
    }

    /** Copies a vault key on the anvil; a real rename carries over to the copy. */
    @SubscribeEvent
    public static void anvil(AnvilUpdateEvent event) {
        // An empty result means the two anvil inputs are not a key-copy pair, and returning leaves
        // the anvil to vanilla.
        ItemStack copy = VaultKeys.copy(event.getLeft(), event.getRight());
        if (copy.isEmpty()) return;
        String name = event.getName();
        // A name equal to the left item's current hover name means the field was not edited, so
        // the copy keeps the name VaultKeys.copy gave it. Blank names are ignored as well.
        if (name != null && !name.isBlank() && !name.equals(event.getLeft().getHoverName().getString())) {
            copy.set(DataComponents.CUSTOM_NAME, Component.literal(name));
        }
        event.setOutput(copy);
        // Costs a flat one experience level and uses up one item from the right slot.
        event.setCost(1L);
        event.setMaterialCost(1);
    }

    /** Cancels the interaction and reports it as handled. */
    private static void consume(PlayerInteractEvent.RightClickBlock event) {
        event.setCanceled(true);
        // Cancelling alone would drop the click, and the SUCCESS result reports it as handled
        // instead.
        event.setCancellationResult(InteractionResult.SUCCESS);
    }
}
