package net.elleria.astral.shoplock;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.elleria.astral.currency.CurrencyActions;
import net.elleria.astral.notify.Notify;
import net.elleria.astral.notify.NotifyType;

/**
 * A buyer's view of a shop-locked chest. Clicking or shift-clicking a chest
 * slot buys its whole stack for the lock's price, paid to the owner; nothing
 * can be put into the chest.
 */
public class ShopMenu extends ChestMenu {
    /** How far from the chest the buyer may stand, in blocks. */
    private static final int REACH = 8;

    private final ServerLevel level;
    private final BlockPos lockPos;
    private final long price;
    /** The owner when the window opened; the window closes if the lock changes hands. */
    private final UUID owner;
    private final int chestSlots;

    public ShopMenu(int id, Inventory inventory, Container container, ServerLevel level, BlockPos lockPos, long price) {
        // The menu type follows the chest size: 54 or more slots gives six rows, anything smaller
        // three. A double chest (54) shows 9x6 and a single one (27) shows 9x3.
        super(rows(container) == 6 ? MenuType.GENERIC_9x6 : MenuType.GENERIC_9x3, id, inventory, container, rows(container));
        this.level = level;
        this.lockPos = lockPos.immutable();
        this.price = price;
        ShopLock lock = ShopLockManager.get(level).get(level.dimension(), lockPos);
        // With no lock at open time, owner stays null and stillValid closes the window at once.
        this.owner = lock == null ? null : lock.owner();
        // Chest slots come first in the slot list, and the buyer's slots start at this index.
        // Three rows give 27, so slots 27 onward are the buyer's.
        this.chestSlots = rows(container) * 9;
    }

    private static int rows(Container container) {
        return container.getContainerSize() >= 54 ? 6 : 3;
    }

    /**
     * Chest slots buy on a plain or shift click. Only plain and shift clicks
     * are taken at all: drags, swaps and the like could carry items into the chest.
     */
    @Override
    public void clicked(int slotId, int button, ClickType clickType, Player player) {
        // Every other click type is dropped here, before any slot is touched.
        if (clickType != ClickType.PICKUP && clickType != ClickType.QUICK_MOVE) {
            return;
        }
        // Ids outside the chest range, including negative ones for clicks outside any slot, go to
        // the default handling.
        if (slotId >= 0 && slotId < chestSlots) {
            buy(player, slotId);
            return;
        }
        // Clicks here touch only the buyer's own slots, since quickMoveStack moves nothing.
        super.clicked(slotId, button, clickType, player);
    }

    /** Shift-clicking the buyer's own items moves nothing into the chest. */
    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        return ItemStack.EMPTY;
    }

    /** Open while the same owner's lock stands and the buyer stays near the chest. */
    @Override
    public boolean stillValid(Player player) {
        // Death, a level change, or a lock missing at open time closes the window.
        if (owner == null || !player.isAlive() || player.level() != level) {
            return false;
        }
        ShopLock lock = ShopLockManager.get(level).get(level.dimension(), lockPos);
        // A lock removed or re-owned since opening closes the window, so a sale never pays someone
        // other than the owner seen at open.
        if (lock == null || !lock.owner().equals(owner)) {
            return false;
        }
        BlockPos at = player.blockPosition();
        // Squared distance between block positions, kept in longs. REACH 8 allows up to 64, so a
        // buyer 8 blocks straight out may stay.
        long dx = at.getX() - lockPos.getX();
        long dy = at.getY() - lockPos.getY();
        long dz = at.getZ() - lockPos.getZ();
        return dx * dx + dy * dy + dz * dz <= (long) REACH * REACH;
    }

    /**
     * Moves the whole stack in {@code index} into the buyer's inventory once
     * they have paid for it. Without room for all of it, nothing moves and
     * nothing is charged.
     */
    private void buy(Player player, int index) {
        // Checked again here, so a click that arrives after the window should have closed buys
        // nothing.
        if (!(player instanceof ServerPlayer buyer) || !stillValid(player)) {
            return;
        }
        Slot slot = slots.get(index);
        if (!slot.hasItem()) {
            return;
        }
        ItemStack stack = slot.getItem();
        int count = stack.getCount();
        // Room is checked before charging, so a refused purchase leaves the balance untouched.
        if (room(stack) < count) {
            Notify.send(buyer, NotifyType.ERROR, "Not enough inventory room.");
            return;
        }
        String item = count + "x " + stack.getItem().getDescription().getString();
        // If payment is refused, the stack stays in the chest.
        if (!CurrencyActions.spend(buyer, price, "(bought " + item + ")")) {
            return;
        }

        ItemStack bought = slot.remove(count);
        slot.setChanged();
        // Fills the buyer's slots starting from the last one. Whatever is left goes to the
        // inventory, and what still doesn't fit is dropped by the buyer.
        moveItemStackTo(bought, chestSlots, slots.size(), true);
        if (!bought.isEmpty() && !buyer.getInventory().add(bought)) {
            buyer.drop(bought, false);
        }
        buyer.getInventory().setChanged();
        // The owner is paid only after the items have left the chest.
        CurrencyActions.grant(level.getServer(), owner, price,
                "(sold " + item + " to " + buyer.getGameProfile().getName() + ")");
        broadcastChanges();
    }

    /** How many of {@code stack} the buyer's slots in this window can take. */
    private int room(ItemStack stack) {
        int room = 0;
        for (int i = chestSlots; i < slots.size(); i++) {
            Slot slot = slots.get(i);
            if (!slot.mayPlace(stack)) {
                continue;
            }
            // A slot takes no more than the lesser of its own limit and the item's stack limit.
            int max = Math.min(slot.getMaxStackSize(), stack.getMaxStackSize());
            ItemStack held = slot.getItem();
            if (held.isEmpty()) {
                room += max;
            } else if (ItemStack.isSameItemSameComponents(held, stack)) {
                room += Math.max(0, max - held.getCount());
            }
        }
        return room;
    }
}
