// Stand-in for NeoForge 21.1's net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent, written from Astral's callers for the test host.
package net.neoforged.neoforge.capabilities;

import net.minecraft.world.level.block.Block;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

/**
 * Constructing this event clears every item-handler provider, which the NeoForge event does not
 * do.
 */
public class RegisterCapabilitiesEvent extends Event implements IModBusEvent {
	public RegisterCapabilitiesEvent() {
		Capabilities.ItemHandler.BLOCK.clearProviders();
	}

	public <T, C> void registerBlock(BlockCapability<T, C> capability, IBlockCapabilityProvider<T, C> provider, Block... blocks) {
		if (blocks.length == 0) throw new IllegalArgumentException("Must register at least one block");
		for (Block block : blocks) {
			capability.register(provider, block);
		}
	}

}
