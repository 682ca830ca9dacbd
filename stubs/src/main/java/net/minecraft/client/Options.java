// Stand-in for Minecraft 1.21.1's net.minecraft.client.Options, written from Astral's callers for the test host.
package net.minecraft.client;

public class Options {
	public boolean hideGui;
	/**
	 * Starts empty; Minecraft's array lists every vanilla key.
	 */
	public KeyMapping[] keyMappings = new KeyMapping[0];
}
