// Stand-in for Minecraft 1.21.1's net.minecraft.client.gui.narration.NarrationElementOutput, written from Astral's callers for the test host.
package net.minecraft.client.gui.narration;

import net.minecraft.network.chat.Component;

public interface NarrationElementOutput {
	void add(NarratedElementType type, Component contents);

	default void add(NarratedElementType type, String contents) {
		add(type, Component.literal(contents));
	}
}
