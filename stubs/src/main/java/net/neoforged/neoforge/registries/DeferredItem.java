// Stand-in for NeoForge 21.1's net.neoforged.neoforge.registries.DeferredItem, written from Astral's callers for the test host.
package net.neoforged.neoforge.registries;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;

public class DeferredItem<T extends Item> extends DeferredHolder<Item, T> {
	protected DeferredItem(ResourceKey<Item> key) {
		super(key);
	}
}
