// Stand-in for NeoForge 21.1's net.neoforged.neoforge.items.wrapper.InvWrapper, written from Astral's callers for the test host.
package net.neoforged.neoforge.items.wrapper;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.IItemHandlerModifiable;

public class InvWrapper implements IItemHandlerModifiable {
	private final Container inv;

	public InvWrapper(Container inv) {
		this.inv = inv;
	}

	@Override
	public int getSlots() {
		return inv.getContainerSize();
	}

	@Override
	public ItemStack getStackInSlot(int slot) {
		return inv.getItem(slot);
	}

	@Override
	public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
		if (stack.isEmpty()) return ItemStack.EMPTY;
		if (slot < 0 || slot >= getSlots() || !inv.canPlaceItem(slot, stack)) return stack;
		ItemStack here = inv.getItem(slot);
		int limit = Math.min(getSlotLimit(slot), stack.getMaxStackSize());
		if (!here.isEmpty()) {
			if (!ItemStack.isSameItemSameComponents(here, stack)) return stack;
			limit = Math.min(getSlotLimit(slot), here.getMaxStackSize());
		}
		int room = limit - here.getCount();
		if (room <= 0) return stack;
		int move = Math.min(room, stack.getCount());
		if (!simulate) {
			if (here.isEmpty()) {
				inv.setItem(slot, stack.copyWithCount(move));
			} else {
				ItemStack grown = here.copyWithCount(here.getCount() + move);
				inv.setItem(slot, grown);
			}
			inv.setChanged();
		}
		return move == stack.getCount() ? ItemStack.EMPTY : stack.copyWithCount(stack.getCount() - move);
	}

	@Override
	public ItemStack extractItem(int slot, int amount, boolean simulate) {
		if (amount <= 0 || slot < 0 || slot >= getSlots()) return ItemStack.EMPTY;
		ItemStack here = inv.getItem(slot);
		if (here.isEmpty() || !inv.canTakeItem(inv, slot, here)) return ItemStack.EMPTY;
		int move = Math.min(amount, here.getCount());
		if (simulate) return here.copyWithCount(move);
		ItemStack taken = inv.removeItem(slot, move);
		inv.setChanged();
		return taken;
	}

	@Override
	public int getSlotLimit(int slot) {
		return inv.getMaxStackSize();
	}

	@Override
	public boolean isItemValid(int slot, ItemStack stack) {
		return inv.canPlaceItem(slot, stack);
	}

	@Override
	public void setStackInSlot(int slot, ItemStack stack) {
		inv.setItem(slot, stack);
	}
}
