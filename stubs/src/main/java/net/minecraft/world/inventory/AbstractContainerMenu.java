// Stand-in for Minecraft 1.21.1's net.minecraft.world.inventory.AbstractContainerMenu, written from Astral's callers for the test host.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
	public static final int SLOT_CLICKED_OUTSIDE = -999;

	public final List<Slot> slots = new ArrayList<>();
	public final int containerId;
	@Nullable
	private final MenuType<?> menuType;
	private ItemStack carried = ItemStack.EMPTY;

	protected AbstractContainerMenu(@Nullable MenuType<?> menuType, int containerId) {
		this.menuType = menuType;
		this.containerId = containerId;
	}

	public MenuType<?> getType() {
		if (menuType == null) throw new UnsupportedOperationException("Unable to construct this menu by type");
		return menuType;
	}

	protected Slot addSlot(Slot slot) {
		slot.index = slots.size();
		slots.add(slot);
		return slot;
	}

	/** The player's 27 main slots, three rows from {@code top}, then the hotbar 58 below it. */
	protected void addPlayerInventorySlots(Inventory inventory, int top) {
		for (int row = 0; row < 3; row++) {
			for (int column = 0; column < 9; column++) {
				addSlot(new Slot(inventory, column + row * 9 + 9, 8 + column * 18, top + row * 18));
			}
		}
		for (int column = 0; column < 9; column++) {
			addSlot(new Slot(inventory, column, 8 + column * 18, top + 58));
		}
	}

	public Slot getSlot(int index) {
		return slots.get(index);
	}

	public ItemStack getCarried() {
		return carried;
	}

	public abstract ItemStack quickMoveStack(Player player, int index);

	/** Shift-click body: {@code move} moves the stack in slot {@code index}; returns what was there, or EMPTY if nothing moved. */
	protected ItemStack quickMoveSlot(int index, Predicate<ItemStack> move) {
		if (index < 0 || index >= slots.size()) return ItemStack.EMPTY;
		Slot slot = slots.get(index);
		if (!slot.hasItem()) return ItemStack.EMPTY;
		ItemStack stack = slot.getItem();
		ItemStack before = stack.copy();
		if (!move.test(stack)) return ItemStack.EMPTY;
		if (stack.isEmpty()) slot.set(ItemStack.EMPTY);
		else slot.setChanged();
		return before;
	}

	public abstract boolean stillValid(Player player);

	/**
	 * Empty in this stub; Minecraft sends each changed slot and the carried stack to the client
	 * here.
	 */
	public void broadcastChanges() {
	}

	public void removed(Player player) {
		// Minecraft does this only for server players and drops the stack if the player was
		// removed; this stub always puts it back.
		if (!carried.isEmpty()) {
			player.getInventory().placeItemBackInInventory(carried);
			carried = ItemStack.EMPTY;
		}
	}

	public void clicked(int slotId, int button, ClickType clickType, Player player) {
		switch (clickType) {
			case PICKUP -> pickup(slotId, button, player);
			case QUICK_MOVE -> quickMove(slotId, player);
			case SWAP -> swap(slotId, button, player);
			case THROW -> throwItem(slotId, button, player);
			case CLONE -> cloneItem(slotId, player);
			case PICKUP_ALL -> pickupAll(slotId, player);
			// Minecraft spreads a dragged stack over several slots for this type; this stub
			// ignores it.
			case QUICK_CRAFT -> {
			}
		}
	}

	private void pickup(int slotId, int button, Player player) {
		if (slotId == SLOT_CLICKED_OUTSIDE) {
			if (carried.isEmpty()) return;
			player.drop(button == 0 ? carried : carried.split(1), true);
			if (button == 0 || carried.isEmpty()) carried = ItemStack.EMPTY;
			return;
		}
		if (slotId < 0 || slotId >= slots.size()) return;
		Slot slot = slots.get(slotId);
		ItemStack here = slot.getItem();
		if (here.isEmpty()) {
			if (!carried.isEmpty() && slot.mayPlace(carried)) {
				int count = button == 0 ? carried.getCount() : 1;
				carried = slot.safeInsert(carried, count);
				if (carried.isEmpty()) carried = ItemStack.EMPTY;
			}
		} else if (carried.isEmpty()) {
			if (!slot.mayPickup(player)) return;
			int count = button == 0 ? here.getCount() : (here.getCount() + 1) / 2;
			ItemStack taken = slot.remove(count);
			if (!taken.isEmpty()) {
				carried = taken;
				slot.onTake(player, taken);
			}
		} else if (ItemStack.isSameItemSameComponents(here, carried)) {
			if (slot.mayPlace(carried)) {
				int count = button == 0 ? carried.getCount() : 1;
				carried = slot.safeInsert(carried, count);
				if (carried.isEmpty()) carried = ItemStack.EMPTY;
			}
		} else if (slot.mayPlace(carried) && slot.mayPickup(player)
				&& carried.getCount() <= slot.getMaxStackSize(carried)) {
			ItemStack previous = slot.remove(here.getCount());
			slot.set(carried);
			slot.onTake(player, previous);
			carried = previous;
		}
	}

	private void quickMove(int slotId, Player player) {
		if (slotId < 0 || slotId >= slots.size()) return;
		Slot slot = slots.get(slotId);
		if (!slot.mayPickup(player)) return;
		ItemStack moved = quickMoveStack(player, slotId);
		for (int guard = 0; guard < 64 && !moved.isEmpty() && slot.hasItem()
				&& ItemStack.isSameItemSameComponents(slot.getItem(), moved); guard++) {
			moved = quickMoveStack(player, slotId);
		}
	}

	private void swap(int slotId, int button, Player player) {
		if (slotId < 0 || slotId >= slots.size()) return;
		Inventory inventory = player.getInventory();
		int inventorySlot = button == 40 ? Inventory.SLOT_OFFHAND : button;
		if (inventorySlot < 0 || inventorySlot >= inventory.getContainerSize()) return;
		Slot slot = slots.get(slotId);
		ItemStack fromInventory = inventory.getItem(inventorySlot);
		ItemStack fromSlot = slot.getItem();
		if (!fromSlot.isEmpty() && !slot.mayPickup(player)) return;
		if (!fromInventory.isEmpty() && !slot.mayPlace(fromInventory)) return;
		if (fromInventory.getCount() > slot.getMaxStackSize(fromInventory)) return;
		inventory.setItem(inventorySlot, fromSlot);
		slot.set(fromInventory);
		if (!fromSlot.isEmpty()) slot.onTake(player, fromSlot);
	}

	private void throwItem(int slotId, int button, Player player) {
		if (slotId < 0 || slotId >= slots.size() || !carried.isEmpty()) return;
		Slot slot = slots.get(slotId);
		if (!slot.hasItem() || !slot.mayPickup(player)) return;
		ItemStack thrown = slot.remove(button == 0 ? 1 : slot.getItem().getCount());
		slot.onTake(player, thrown);
		player.drop(thrown, true);
	}

	private void cloneItem(int slotId, Player player) {
		if (slotId < 0 || slotId >= slots.size() || !carried.isEmpty() || !player.hasInfiniteMaterials()) return;
		Slot slot = slots.get(slotId);
		if (slot.hasItem()) carried = slot.getItem().copyWithCount(slot.getItem().getMaxStackSize());
	}

	private void pickupAll(int slotId, Player player) {
		if (carried.isEmpty()) return;
		for (Slot slot : slots) {
			if (carried.getCount() >= carried.getMaxStackSize()) break;
			ItemStack here = slot.getItem();
			if (!here.isEmpty() && ItemStack.isSameItemSameComponents(here, carried) && slot.mayPickup(player)) {
				ItemStack taken = slot.remove(Math.min(here.getCount(), carried.getMaxStackSize() - carried.getCount()));
				carried.grow(taken.getCount());
				slot.onTake(player, taken);
			}
		}
	}

	protected boolean moveItemStackTo(ItemStack stack, int start, int end, boolean reverse) {
		boolean moved = false;
		for (int step = 0; step < end - start && !stack.isEmpty(); step++) {
			Slot slot = slots.get(reverse ? end - 1 - step : start + step);
			ItemStack here = slot.getItem();
			if (!here.isEmpty() && ItemStack.isSameItemSameComponents(stack, here) && slot.mayPlace(stack)) {
				int move = Math.min(stack.getCount(), slot.getMaxStackSize(here) - here.getCount());
				if (move > 0) {
					stack.shrink(move);
					here.grow(move);
					slot.setChanged();
					moved = true;
				}
			}
		}
		for (int step = 0; step < end - start && !stack.isEmpty(); step++) {
			Slot slot = slots.get(reverse ? end - 1 - step : start + step);
			if (!slot.hasItem() && slot.mayPlace(stack)) {
				int move = Math.min(stack.getCount(), slot.getMaxStackSize(stack));
				slot.setByPlayer(stack.split(move));
				moved = true;
			}
		}
		return moved;
	}
}
