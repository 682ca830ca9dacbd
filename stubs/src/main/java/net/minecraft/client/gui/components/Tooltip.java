// Stand-in for Minecraft 1.21.1's net.minecraft.client.gui.components.Tooltip, written from Astral's callers for the test host.
package net.minecraft.client.gui.components;

import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public class Tooltip {
	private static final int MAX_WIDTH = 170;
	private final Component message;

	private Tooltip(Component message) {
		this.message = message;
	}

	public static Tooltip create(Component message) {
		return new Tooltip(message);
	}

	public Component message() {
		return message;
	}

	/**
	 * Splits anew on every call; Minecraft's Tooltip caches the split lines.
	 */
	public List<FormattedCharSequence> toCharSequence(Font font) {
		return font.split(message, MAX_WIDTH);
	}
}
