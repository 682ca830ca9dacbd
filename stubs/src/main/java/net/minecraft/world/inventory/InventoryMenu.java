// Stand-in for Minecraft 1.21.1's net.minecraft.world.inventory.InventoryMenu, written from Astral's callers for the test host.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class InventoryMenu extends AbstractContainerMenu {
	public static final int INV_SLOT_START = 4;
	public static final int USE_ROW_SLOT_START = 31;
	public static final int SHIELD_SLOT = 40;

	private final Player owner;

	public InventoryMenu(Inventory inventory, boolean active, Player owner) {
		super(null, 0);
		this.owner = owner;
		for (int i = 0; i < 4; i++) {
			addSlot(new Slot(inventory, 39 - i, 8, 8 + i * 18));
		}
		for (int row = 0; row < 3; row++) {
			for (int column = 0; column < 9; column++) {
				addSlot(new Slot(inventory, column + (row + 1) * 9, 8 + column * 18, 84 + row * 18));
			}
		}
		for (int column = 0; column < 9; column++) {
			addSlot(new Slot(inventory, column, 8 + column * 18, 142));
		}
		addSlot(new Slot(inventory, Inventory.SLOT_OFFHAND, 77, 62));
	}

	@Override
	public boolean stillValid(Player player) {
		return true;
	}

	@Override
	public ItemStack quickMoveStack(Player player, int index) {
		if (index < 0 || index >= slots.size()) return ItemStack.EMPTY;
		Slot slot = slots.get(index);
		if (!slot.hasItem()) return ItemStack.EMPTY;
		ItemStack stack = slot.getItem();
		ItemStack before = stack.copy();
		boolean moved;
		if (index >= INV_SLOT_START && index < USE_ROW_SLOT_START) {
			moved = moveItemStackTo(stack, USE_ROW_SLOT_START, SHIELD_SLOT, false);
		} else if (index >= USE_ROW_SLOT_START && index < SHIELD_SLOT) {
			moved = moveItemStackTo(stack, INV_SLOT_START, USE_ROW_SLOT_START, false);
		} else {
			moved = moveItemStackTo(stack, INV_SLOT_START, SHIELD_SLOT, false);
		}
		if (!moved) return ItemStack.EMPTY;
		if (stack.isEmpty()) slot.set(ItemStack.EMPTY);
		else slot.setChanged();
		return before;
	}

	public Player owner() {
		return owner;
	}
}
