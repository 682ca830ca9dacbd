// Stand-in for Minecraft 1.21.1's net.minecraft.world.entity.player.Inventory, written from Astral's callers for the test host.
package net.minecraft.world.entity.player;

import java.util.AbstractList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

import net.minecraft.world.Container;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
	public static final int INVENTORY_SIZE = 36;
	public static final int SELECTION_SIZE = 9;
	public static final int SLOT_OFFHAND = 40;
	public static final int NOT_FOUND_INDEX = -1;

	public final List<ItemStack> items = slots(INVENTORY_SIZE);
	public final List<ItemStack> armor = slots(4);
	public final List<ItemStack> offhand = slots(1);
	private final List<List<ItemStack>> compartments = List.of(items, armor, offhand);
	public int selected;
	public final Player player;
	private int timesChanged;

	public Inventory(Player player) {
		this.player = player;
	}

	private static List<ItemStack> slots(int size) {
		ItemStack[] array = new ItemStack[size];
		Arrays.fill(array, ItemStack.EMPTY);
		return new AbstractList<>() {
			@Override
			public ItemStack get(int index) {
				return array[index];
			}

			@Override
			public ItemStack set(int index, ItemStack stack) {
				ItemStack previous = array[index];
				array[index] = Objects.requireNonNull(stack);
				return previous;
			}

			@Override
			public int size() {
				return size;
			}
		};
	}

	public static boolean isHotbarSlot(int slot) {
		return slot >= 0 && slot < SELECTION_SIZE;
	}

	public ItemStack getSelected() {
		return isHotbarSlot(selected) ? items.get(selected) : ItemStack.EMPTY;
	}

	@Override
	public int getContainerSize() {
		return items.size() + armor.size() + offhand.size();
	}

	@Override
	public ItemStack getItem(int slot) {
		for (List<ItemStack> compartment : compartments) {
			if (slot >= 0 && slot < compartment.size()) return compartment.get(slot);
			slot -= compartment.size();
		}
		return ItemStack.EMPTY;
	}

	@Override
	public void setItem(int slot, ItemStack stack) {
		for (List<ItemStack> compartment : compartments) {
			if (slot >= 0 && slot < compartment.size()) {
				compartment.set(slot, stack);
				return;
			}
			slot -= compartment.size();
		}
	}

	@Override
	public ItemStack removeItem(int slot, int amount) {
		ItemStack stack = getItem(slot);
		if (stack.isEmpty() || amount <= 0) return ItemStack.EMPTY;
		ItemStack taken = stack.split(amount);
		if (stack.isEmpty()) setItem(slot, ItemStack.EMPTY);
		setChanged();
		return taken;
	}

	public void removeItem(ItemStack stack) {
		for (List<ItemStack> compartment : compartments) {
			for (int i = 0; i < compartment.size(); i++) {
				if (compartment.get(i) == stack) {
					compartment.set(i, ItemStack.EMPTY);
					return;
				}
			}
		}
	}

	@Override
	public ItemStack removeItemNoUpdate(int slot) {
		ItemStack stack = getItem(slot);
		setItem(slot, ItemStack.EMPTY);
		return stack;
	}

	@Override
	public boolean isEmpty() {
		for (List<ItemStack> compartment : compartments) {
			for (ItemStack stack : compartment) {
				if (!stack.isEmpty()) return false;
			}
		}
		return true;
	}

	public int getFreeSlot() {
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i).isEmpty()) return i;
		}
		return NOT_FOUND_INDEX;
	}

	public int getSlotWithRemainingSpace(ItemStack stack) {
		if (hasRemainingSpaceForItem(getItem(selected), stack)) return selected;
		if (hasRemainingSpaceForItem(getItem(SLOT_OFFHAND), stack)) return SLOT_OFFHAND;
		for (int i = 0; i < items.size(); i++) {
			if (hasRemainingSpaceForItem(items.get(i), stack)) return i;
		}
		return NOT_FOUND_INDEX;
	}

	private boolean hasRemainingSpaceForItem(ItemStack here, ItemStack stack) {
		return !here.isEmpty() && ItemStack.isSameItemSameComponents(here, stack)
			&& here.getCount() < getMaxStackSize(here);
	}

	public boolean add(ItemStack stack) {
		return add(NOT_FOUND_INDEX, stack);
	}

	public boolean add(int slot, ItemStack stack) {
		if (stack.isEmpty()) return false;
		int before = stack.getCount();
		if (slot != NOT_FOUND_INDEX) {
			ItemStack here = getItem(slot);
			if (here.isEmpty()) {
				int move = Math.min(stack.getCount(), getMaxStackSize(stack));
				setItem(slot, stack.split(move));
			} else if (hasRemainingSpaceForItem(here, stack)) {
				int move = Math.min(stack.getCount(), getMaxStackSize(here) - here.getCount());
				here.grow(move);
				stack.shrink(move);
			}
		}
		while (!stack.isEmpty()) {
			int target = getSlotWithRemainingSpace(stack);
			if (target == NOT_FOUND_INDEX) break;
			ItemStack here = getItem(target);
			int move = Math.min(stack.getCount(), getMaxStackSize(here) - here.getCount());
			here.grow(move);
			stack.shrink(move);
		}
		while (!stack.isEmpty()) {
			int target = getFreeSlot();
			if (target == NOT_FOUND_INDEX) break;
			int move = Math.min(stack.getCount(), getMaxStackSize(stack));
			items.set(target, stack.split(move));
		}
		if (!stack.isEmpty() && player != null && player.hasInfiniteMaterials()) {
			stack.setCount(0);
			setChanged();
			return true;
		}
		if (stack.getCount() != before) setChanged();
		return stack.getCount() < before;
	}

	public void placeItemBackInInventory(ItemStack stack) {
		add(stack);
		if (!stack.isEmpty() && player != null) player.drop(stack, false);
	}

	public boolean contains(ItemStack stack) {
		return contains(here -> !here.isEmpty() && ItemStack.isSameItemSameComponents(here, stack));
	}

	public boolean contains(Predicate<ItemStack> predicate) {
		for (List<ItemStack> compartment : compartments) {
			for (ItemStack stack : compartment) {
				if (predicate.test(stack)) return true;
			}
		}
		return false;
	}

	@Override
	public int countItem(Item item) {
		int count = 0;
		for (int slot = 0; slot < getContainerSize(); slot++) {
			ItemStack stack = getItem(slot);
			if (stack.is(item)) count += stack.getCount();
		}
		return count;
	}

	@Override
	public void setChanged() {
		timesChanged++;
	}

	@Override
	public boolean stillValid(Player player) {
		// Minecraft checks that the owner is not removed and this player is within eight blocks;
		// this stub checks only isAlive.
		return player.isAlive();
	}

	@Override
	public void clearContent() {
		for (List<ItemStack> compartment : compartments) {
			for (int i = 0; i < compartment.size(); i++) compartment.set(i, ItemStack.EMPTY);
		}
		setChanged();
	}

}
