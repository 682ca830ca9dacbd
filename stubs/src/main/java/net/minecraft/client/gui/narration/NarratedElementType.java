// Stand-in for Minecraft 1.21.1's net.minecraft.client.gui.narration.NarratedElementType, written from Astral's callers for the test host.
package net.minecraft.client.gui.narration;

public enum NarratedElementType {
	TITLE,
	POSITION,
	HINT,
	USAGE
}
