// Stand-in for NeoForge 21.1's net.neoforged.fml.event.lifecycle.FMLClientSetupEvent, written from Astral's callers for the test host.
package net.neoforged.fml.event.lifecycle;

import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

/**
 * Unlike FML's, this extends Event directly rather than ParallelDispatchEvent.
 */
public class FMLClientSetupEvent extends Event implements IModBusEvent {
	public FMLClientSetupEvent() {
	}
}
