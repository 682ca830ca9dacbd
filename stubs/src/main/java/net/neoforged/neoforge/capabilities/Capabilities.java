// Stand-in for NeoForge 21.1's net.neoforged.neoforge.capabilities.Capabilities, written from Astral's callers for the test host.
package net.neoforged.neoforge.capabilities;

import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.items.IItemHandler;

public final class Capabilities {
	private Capabilities() {}

	public static final class ItemHandler {
		private ItemHandler() {}

		/**
		 * NeoForge also defines entity and item capabilities here.
		 */
		public static final BlockCapability<IItemHandler, Direction> BLOCK =
			BlockCapability.createSided(ResourceLocation.fromNamespaceAndPath("neoforge", "item_handler"), IItemHandler.class);
	}
}
