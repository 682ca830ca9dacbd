// Stand-in for NeoForge 21.1's net.neoforged.neoforge.common.NeoForge, written from Astral's callers for the test host.
package net.neoforged.neoforge.common;

import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.loading.HostLog;

/**
 * NeoForge's bus starts shut down; this one accepts posts immediately.
 */
public final class NeoForge {
	static {
		HostLog.quietLog4j();
	}

	public static final IEventBus EVENT_BUS = BusBuilder.builder()
			.classChecker(eventType -> {
				if (IModBusEvent.class.isAssignableFrom(eventType)) {
					throw new IllegalArgumentException(eventType.getName() + " is a mod-bus event; it cannot be used on NeoForge.EVENT_BUS");
				}
			})
			.build();

	private NeoForge() {
	}
}
