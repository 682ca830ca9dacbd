/*
 * Server-side operations on player balances, where every balance change goes through change.
 * change updates the overworld-stored ledger, sends the new balance to the client, posts a
 * notification and optionally plays a sound. transferCoins converts between physical coins and
 * credits in either direction after checking range, funds, inventory room or overflow.
 * depositStack and depositAll trade in held or carried coins. grant and spend are the entry points
 * for other features, and spend refuses when the balance is too low.
 */
package net.elleria.astral.currency;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.PacketDistributor;
import net.elleria.astral.currency.network.CurrencyBalancePayload;
import net.elleria.astral.notify.ModSounds;
import net.elleria.astral.notify.Notify;
import net.elleria.astral.notify.NotifyType;

/** SERVER: credit API for rewards/shops plus a player's physical-coin deposit and withdrawal. */
public final class CurrencyActions {
    private CurrencyActions() {}

    public static long balance(ServerPlayer player) {
        return CurrencyManager.get(player.serverLevel()).balance(player.getUUID());
    }

    public static void sendBalance(ServerPlayer player) {
        PacketDistributor.sendToPlayer(player, new CurrencyBalancePayload(balance(player)));
    }

    public static void transferCoins(ServerPlayer player, int denomination, int count, boolean withdraw) {
        // Denomination must be 0 to 3 and count 1 to 2304. With the largest coin value of 10000
        // this caps amount at 23,040,000, so the multiplication below cannot overflow.
        if (denomination < 0 || denomination > 3 || count <= 0 || count > 2304) {
            Notify.send(player, NotifyType.ERROR, "Count must be 1-2304.");
            return;
        }
        Item coin = Currency.coin(denomination);
        ItemStack coinTemplate = new ItemStack(coin);
        // For example, 3 gold coins give 3 × 2000 = 6000 centicredits, shown as ¤60.
        long amount = Currency.coinValue(coin) * count;
        Inventory inventory = player.getInventory();
        if (withdraw) {
            if (balance(player) < amount) { Notify.send(player, NotifyType.ERROR, "Not enough credits."); return; }
            int room = 0;
            for (ItemStack stack : inventory.items) {
                // Room counts each empty main-inventory slot as a full coin stack and adds the
                // free space of existing matching stacks; the offhand is not included.
                if (stack.isEmpty()) room += coinTemplate.getMaxStackSize();
                else if (ItemStack.isSameItemSameComponents(stack, coinTemplate)) room += Math.max(0, stack.getMaxStackSize() - stack.getCount());
            }
            if (room < count) { Notify.send(player, NotifyType.ERROR, "Not enough inventory room."); return; }
            int remaining = count;
            // Partly filled matching stacks are topped up first and any leftover goes into empty
            // slots. Because room was checked against the same slots, remaining reaches 0.
            for (ItemStack stack : inventory.items) {
                if (!ItemStack.isSameItemSameComponents(stack, coinTemplate)) continue;
                int added = Math.min(remaining, Math.max(0, stack.getMaxStackSize() - stack.getCount()));
                stack.grow(added); remaining -= added;
            }
            for (int slot = 0; slot < inventory.items.size() && remaining > 0; slot++) {
                if (!inventory.items.get(slot).isEmpty()) continue;
                int added = Math.min(remaining, coinTemplate.getMaxStackSize());
                inventory.items.set(slot, new ItemStack(coin, added)); remaining -= added;
            }
        } else {
            int available = 0;
            // Deposits count coins in both the main inventory and the offhand, matching by item
            // only. The removal below walks the slots in the same order.
            for (List<ItemStack> slots : List.of(inventory.items, inventory.offhand)) {
                for (ItemStack stack : slots) if (stack.is(coin)) available += stack.getCount();
            }
            // Guards the ledger against overflowing past Long.MAX_VALUE when the deposit is added.
            if (available < count || balance(player) > Long.MAX_VALUE - amount) {
                Notify.send(player, NotifyType.ERROR, "Not enough coins, or balance full.");
                return;
            }
            int remaining = count;
            for (List<ItemStack> slots : List.of(inventory.items, inventory.offhand)) {
                for (ItemStack stack : slots) {
                    if (!stack.is(coin)) continue;
                    int removed = Math.min(remaining, stack.getCount());
                    stack.shrink(removed); remaining -= removed;
                }
            }
        }
        // Marks the inventory changed and pushes the open menu's slot updates to the client before
        // the balance change is reported.
        inventory.setChanged();
        player.containerMenu.broadcastChanges();
        // Withdrawal passes a negative delta, so the notification is a warning showing the signed
        // amount followed by the count and item name.
        change(player, withdraw ? -amount : amount,
                "(" + (withdraw ? "withdrew " : "deposited ") + count + "x " + coin.getDescription().getString() + ")");
    }

    /** Adds credits and notifies the player; non-positive amounts are ignored. */
    public static void grant(ServerPlayer player, long amount, String reason) {
        if (amount <= 0) return;
        change(player, amount, reason);
    }

    /** Grants credits; for an offline player they are added to the saved balance directly. */
    public static void grant(MinecraftServer server, UUID player, long amount, String reason) {
        if (amount <= 0) return;
        // Online players go through the normal path with balance sync and notification; offline
        // grants only update the saved ledger and send no message.
        ServerPlayer online = server.getPlayerList().getPlayer(player);
        if (online != null) {
            grant(online, amount, reason);
        } else {
            CurrencyManager.get(server.overworld()).add(player, amount);
        }
    }

    /** Takes credits; returns false (with an error notification) when the balance is too low. */
    public static boolean spend(ServerPlayer player, long amount, String reason) {
        return spend(player, amount, reason, true);
    }

    /** {@code playConfirmation} controls whether the confirmation sound plays. */
    public static boolean spend(ServerPlayer player, long amount, String reason, boolean playConfirmation) {
        // A zero or negative amount counts as success without touching the balance.
        if (amount <= 0) return true;
        if (balance(player) < amount) {
            Notify.send(player, NotifyType.ERROR, "Need " + Currency.format(amount) + ".");
            return false;
        }
        change(player, -amount, reason, playConfirmation);
        return true;
    }

    private static void change(ServerPlayer player, long delta, String reason) {
        change(player, delta, reason, true);
    }

    private static void change(ServerPlayer player, long delta, String reason, boolean playConfirmation) {
        // The ledger's add clamps at zero; spend and withdrawal check the balance first, so their
        // debits stay within it.
        CurrencyManager.get(player.serverLevel()).add(player.getUUID(), delta);
        sendBalance(player);
        // A null or blank reason leaves just the signed amount, such as "+¤5".
        String message = Currency.formatSigned(delta) + (reason == null || reason.isBlank() ? "" : " " + reason);
        // Zero or positive deltas show as success and negative ones as warnings.
        Notify.send(player, delta >= 0 ? NotifyType.SUCCESS : NotifyType.WARNING, message);
        if (playConfirmation) player.playNotifySound(ModSounds.CURRENCY_ACTION.get(), SoundSource.MASTER, 1.0F, 1.0F);
    }

    public static boolean depositStack(ServerPlayer player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        long value = Currency.coinValue(stack.getItem());
        // Non-coin items have value 0 and are rejected, as is an empty hand.
        if (value <= 0 || stack.isEmpty()) return false;
        int count = stack.getCount();
        String itemName = stack.getItem().getDescription().getString();
        // The whole held stack is consumed before crediting value times count; for example, 64
        // silver coins give 6400 centicredits.
        stack.shrink(count);
        grant(player, value * count, "(" + count + "x " + itemName + ")");
        return true;
    }

    public static void depositAll(ServerPlayer player) {
        long coinTotal = 0;
        // This first pass only totals the value of every coin stack, so the overflow check can
        // reject the deposit before any coins are removed.
        for (List<ItemStack> slots : List.of(player.getInventory().items, player.getInventory().offhand)) {
            for (ItemStack stack : slots) {
                coinTotal += Currency.coinValue(stack.getItem()) * stack.getCount();
            }
        }
        if (balance(player) > Long.MAX_VALUE - coinTotal) { Notify.send(player, NotifyType.ERROR, "Balance full."); return; }
        // LinkedHashMap keeps items in the order they were first found, so the summary lists them
        // in inventory order, with counts from several stacks merged per item.
        Map<Item, Integer> soldByItem = new LinkedHashMap<>();
        for (List<ItemStack> slots : List.of(player.getInventory().items, player.getInventory().offhand)) {
            for (ItemStack stack : slots) {
                if (stack.isEmpty() || Currency.coinValue(stack.getItem()) <= 0) continue;
                int count = stack.getCount();
                soldByItem.merge(stack.getItem(), count, Integer::sum);
                stack.shrink(count);
            }
        }
        player.getInventory().setChanged();
        if (soldByItem.isEmpty()) {
            Notify.send(player, NotifyType.INFO, "No coins to trade in.");
            return;
        }
        // The total is recomputed from the merged counts and equals the first pass. grant then
        // updates, syncs and notifies in one step.
        long total = 0;
        StringBuilder detail = new StringBuilder("(");
        boolean first = true;
        for (Map.Entry<Item, Integer> entry : soldByItem.entrySet()) {
            total += Currency.coinValue(entry.getKey()) * entry.getValue();
            if (!first) detail.append(", ");
            detail.append(entry.getValue()).append("x ").append(entry.getKey().getDescription().getString());
            first = false;
        }
        grant(player, total, detail.append(")").toString());
    }

}
