// Stand-in for NeoForge 21.1's net.neoforged.neoforge.items.IItemHandlerModifiable, written from Astral's callers for the test host.
package net.neoforged.neoforge.items;

import net.minecraft.world.item.ItemStack;

public interface IItemHandlerModifiable extends IItemHandler {
	void setStackInSlot(int slot, ItemStack stack);
}
