// Stand-in for NeoForge 21.1's net.neoforged.neoforge.client.event.ClientTickEvent, written from Astral's callers for the test host.
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;

public abstract class ClientTickEvent extends Event {
	protected ClientTickEvent() {
	}

	public static class Pre extends ClientTickEvent {
		public Pre() {
		}
	}

	public static class Post extends ClientTickEvent {
		public Post() {
		}
	}
}
