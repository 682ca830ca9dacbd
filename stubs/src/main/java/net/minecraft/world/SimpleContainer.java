// Stand-in for Minecraft 1.21.1's net.minecraft.world.SimpleContainer, written from Astral's callers for the test host.
package net.minecraft.world;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class SimpleContainer implements Container {
	private final int size;
	private final List<ItemStack> items;

	public SimpleContainer(int size) {
		this.size = size;
		this.items = new ArrayList<>(Collections.nCopies(size, ItemStack.EMPTY));
	}

	public SimpleContainer(ItemStack... stacks) {
		this(stacks.length);
		for (int i = 0; i < stacks.length; i++) items.set(i, stacks[i]);
	}

	@Override
	public int getContainerSize() {
		return size;
	}

	@Override
	public boolean isEmpty() {
		for (ItemStack stack : items) {
			if (!stack.isEmpty()) return false;
		}
		return true;
	}

	@Override
	public ItemStack getItem(int slot) {
		return slot >= 0 && slot < size ? items.get(slot) : ItemStack.EMPTY;
	}

	@Override
	public ItemStack removeItem(int slot, int amount) {
		ItemStack stack = getItem(slot);
		if (stack.isEmpty() || amount <= 0) return ItemStack.EMPTY;
		ItemStack taken = stack.split(amount);
		if (stack.isEmpty()) items.set(slot, ItemStack.EMPTY);
		setChanged();
		return taken;
	}

	@Override
	public ItemStack removeItemNoUpdate(int slot) {
		ItemStack stack = getItem(slot);
		if (slot >= 0 && slot < size) items.set(slot, ItemStack.EMPTY);
		return stack;
	}

	@Override
	public void setItem(int slot, ItemStack stack) {
		if (slot < 0 || slot >= size) return;
		items.set(slot, stack);
		if (stack.getCount() > getMaxStackSize(stack)) stack.setCount(getMaxStackSize(stack));
		setChanged();
	}

	public ItemStack addItem(ItemStack stack) {
		ItemStack rest = stack.copy();
		for (int slot = 0; slot < size && !rest.isEmpty(); slot++) {
			ItemStack here = items.get(slot);
			if (!here.isEmpty() && ItemStack.isSameItemSameComponents(here, rest)) {
				int move = Math.min(rest.getCount(), getMaxStackSize(here) - here.getCount());
				if (move > 0) {
					here.grow(move);
					rest.shrink(move);
				}
			}
		}
		for (int slot = 0; slot < size && !rest.isEmpty(); slot++) {
			if (items.get(slot).isEmpty()) {
				int move = Math.min(rest.getCount(), getMaxStackSize(rest));
				items.set(slot, rest.copyWithCount(move));
				rest.shrink(move);
			}
		}
		setChanged();
		return rest.isEmpty() ? ItemStack.EMPTY : rest;
	}

	public List<ItemStack> getItems() {
		return items;
	}

	@Override
	public void setChanged() {
	}

	@Override
	public boolean stillValid(Player player) {
		return true;
	}

	@Override
	public void clearContent() {
		Collections.fill(items, ItemStack.EMPTY);
		setChanged();
	}
}
