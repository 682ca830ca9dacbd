// Stand-in for NeoForge 21.1's net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent, written from Astral's callers for the test host.
package net.neoforged.neoforge.client.event;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.KeyMapping;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

/**
 * Stores mappings for hostMappings instead of adding them to the game options.
 */
public class RegisterKeyMappingsEvent extends Event implements IModBusEvent {
	private final List<KeyMapping> mappings = new ArrayList<>();

	public RegisterKeyMappingsEvent() {
	}

	public void register(KeyMapping mapping) {
		if (mappings.contains(mapping)) {
			throw new IllegalArgumentException("Key mapping registered twice: " + mapping.getName());
		}
		mappings.add(mapping);
	}

	public List<KeyMapping> hostMappings() {
		return List.copyOf(mappings);
	}
}
