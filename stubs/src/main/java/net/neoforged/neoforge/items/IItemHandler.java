// Stand-in for NeoForge 21.1's net.neoforged.neoforge.items.IItemHandler, written from Astral's callers for the test host.
package net.neoforged.neoforge.items;

import net.minecraft.world.item.ItemStack;

/** Slot-based item access for automation (hoppers, pipes). */
public interface IItemHandler {
    int getSlots();

    ItemStack getStackInSlot(int slot);

    /** Inserts into {@code slot}; returns what could not be inserted. {@code simulate} changes nothing. */
    ItemStack insertItem(int slot, ItemStack stack, boolean simulate);

    /** Extracts up to {@code amount} from {@code slot}; returns what was (or would be) extracted. */
    ItemStack extractItem(int slot, int amount, boolean simulate);

    int getSlotLimit(int slot);

    boolean isItemValid(int slot, ItemStack stack);
}
