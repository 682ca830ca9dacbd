// Stand-in for NeoForge 21.1's net.neoforged.fml.event.IModBusEvent, written from Astral's callers for the test host.
package net.neoforged.fml.event;

public interface IModBusEvent {
}
