// Stand-in for Minecraft 1.21.1's net.minecraft.world.inventory.InventoryMenu, written from Astral's callers for the test host.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class InventoryMenu extends AbstractContainerMenu {
	/**
	 * Minecraft puts crafting slots first, making these 9, 36 and 45; this stub has none, so armor
	 * starts at 0.
	 */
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
		addPlayerInventorySlots(inventory, 84);
		addSlot(new Slot(inventory, Inventory.SLOT_OFFHAND, 77, 62));
	}

	@Override
	public boolean stillValid(Player player) {
		return true;
	}

	@Override
	public ItemStack quickMoveStack(Player player, int index) {
		return quickMoveSlot(index, stack -> {
			if (index >= INV_SLOT_START && index < USE_ROW_SLOT_START) {
				return moveItemStackTo(stack, USE_ROW_SLOT_START, SHIELD_SLOT, false);
			} else if (index >= USE_ROW_SLOT_START && index < SHIELD_SLOT) {
				return moveItemStackTo(stack, INV_SLOT_START, USE_ROW_SLOT_START, false);
			}
			return moveItemStackTo(stack, INV_SLOT_START, SHIELD_SLOT, false);
		});
	}

	public Player owner() {
		return owner;
	}
}
