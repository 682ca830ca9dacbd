// Stand-in for Minecraft 1.21.1's net.minecraft.world.inventory.ChestMenu, written from Astral's callers for the test host.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class ChestMenu extends AbstractContainerMenu {
	private final Container container;
	private final int containerRows;

	public ChestMenu(MenuType<?> type, int containerId, Inventory playerInventory, Container container, int rows) {
		super(type, containerId);
		if (container.getContainerSize() < rows * 9) {
			throw new IllegalArgumentException("Container size " + container.getContainerSize() + " is smaller than expected " + rows * 9);
		}
		this.container = container;
		this.containerRows = rows;
		container.startOpen(playerInventory.player);
		for (int row = 0; row < rows; row++) {
			for (int column = 0; column < 9; column++) {
				addSlot(new Slot(container, column + row * 9, 8 + column * 18, 18 + row * 18));
			}
		}
		addPlayerInventorySlots(playerInventory, 103 + (rows - 4) * 18);
	}

	@Override
	public boolean stillValid(Player player) {
		return container.stillValid(player);
	}

	@Override
	public ItemStack quickMoveStack(Player player, int index) {
		int chestEnd = containerRows * 9;
		return quickMoveSlot(index, stack -> index < chestEnd ? moveItemStackTo(stack, chestEnd, slots.size(), true)
				: moveItemStackTo(stack, 0, chestEnd, false));
	}

	@Override
	public void removed(Player player) {
		super.removed(player);
		container.stopOpen(player);
	}

	public Container getContainer() {
		return container;
	}

}
