// Stand-in for Minecraft 1.21.1's net.minecraft.network.chat.TextColor, written from Astral's callers for the test host.
package net.minecraft.network.chat;

import java.util.Locale;

import net.minecraft.ChatFormatting;

public final class TextColor {
	private final int value;
	private final String name;

	private TextColor(int value, String name) {
		this.value = value & 0xFFFFFF;
		this.name = name;
	}

	public static TextColor fromRgb(int rgb) {
		return new TextColor(rgb, null);
	}

	public static TextColor fromLegacyFormat(ChatFormatting formatting) {
		return formatting.isColor() ? new TextColor(formatting.getColor(), formatting.getName()) : null;
	}

	/**
	 * Gives null on failure where Minecraft returns an error DataResult; hex above FFFFFF is
	 * masked here, not rejected.
	 */
	public static TextColor parseColor(String text) {
		if (text.startsWith("#")) {
			try {
				return fromRgb(Integer.parseInt(text.substring(1), 16));
			} catch (NumberFormatException e) {
				return null;
			}
		}
		ChatFormatting f = ChatFormatting.getByName(text);
		return f == null ? null : fromLegacyFormat(f);
	}

	public int getValue() {
		return value;
	}

	public String serialize() {
		return name != null ? name : String.format(Locale.ROOT, "#%06X", value);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof TextColor other && value == other.value && java.util.Objects.equals(name, other.name);
	}

	@Override
	public int hashCode() {
		return java.util.Objects.hash(value, name);
	}

	@Override
	public String toString() {
		return serialize();
	}
}
