// Stand-in for Minecraft 1.21.1's net.minecraft.network.chat.Style, written from Astral's callers for the test host.
package net.minecraft.network.chat;

import java.util.Objects;

import net.minecraft.ChatFormatting;

/**
 * Carries only a colour and five flags; Minecraft's Style also holds click and hover events,
 * insertion and font, and its with methods hand back EMPTY itself when no value is left set, which
 * this stub does not do.
 */
public final class Style {
	public static final Style EMPTY = new Style(null, null, null, null, null, null);

	private final TextColor color;
	private final Boolean bold;
	private final Boolean italic;
	private final Boolean underlined;
	private final Boolean strikethrough;
	private final Boolean obfuscated;

	private Style(TextColor color, Boolean bold, Boolean italic, Boolean underlined, Boolean strikethrough, Boolean obfuscated) {
		this.color = color;
		this.bold = bold;
		this.italic = italic;
		this.underlined = underlined;
		this.strikethrough = strikethrough;
		this.obfuscated = obfuscated;
	}

	public TextColor getColor() {
		return color;
	}

	public boolean isEmpty() {
		return this.equals(EMPTY);
	}

	public Style withColor(TextColor newColor) {
		return new Style(newColor, bold, italic, underlined, strikethrough, obfuscated);
	}

	public Style withColor(ChatFormatting formatting) {
		return withColor(formatting == null ? null : TextColor.fromLegacyFormat(formatting));
	}

	public Style withColor(int rgb) {
		return withColor(TextColor.fromRgb(rgb));
	}

	public Style withBold(Boolean value) {
		return new Style(color, value, italic, underlined, strikethrough, obfuscated);
	}

	public Style withItalic(Boolean value) {
		return new Style(color, bold, value, underlined, strikethrough, obfuscated);
	}

	public Style withUnderlined(Boolean value) {
		return new Style(color, bold, italic, value, strikethrough, obfuscated);
	}

	public Style withStrikethrough(Boolean value) {
		return new Style(color, bold, italic, underlined, value, obfuscated);
	}

	public Style withObfuscated(Boolean value) {
		return new Style(color, bold, italic, underlined, strikethrough, value);
	}

	public Style applyFormat(ChatFormatting formatting) {
		return switch (formatting) {
			case OBFUSCATED -> withObfuscated(true);
			case BOLD -> withBold(true);
			case STRIKETHROUGH -> withStrikethrough(true);
			case UNDERLINE -> withUnderlined(true);
			case ITALIC -> withItalic(true);
			case RESET -> EMPTY;
			default -> withColor(formatting);
		};
	}

	public Style applyFormats(ChatFormatting... formattings) {
		Style style = this;
		for (ChatFormatting f : formattings) {
			style = style.applyFormat(f);
		}
		return style;
	}

	public Style applyTo(Style parent) {
		if (this == EMPTY) {
			return parent;
		}
		if (parent == EMPTY) {
			return this;
		}
		return new Style(color != null ? color : parent.color, bold != null ? bold : parent.bold,
				italic != null ? italic : parent.italic, underlined != null ? underlined : parent.underlined,
				strikethrough != null ? strikethrough : parent.strikethrough, obfuscated != null ? obfuscated : parent.obfuscated);
	}

	public Boolean rawBold() {
		return bold;
	}

	public Boolean rawItalic() {
		return italic;
	}

	public Boolean rawUnderlined() {
		return underlined;
	}

	public Boolean rawStrikethrough() {
		return strikethrough;
	}

	public Boolean rawObfuscated() {
		return obfuscated;
	}

	@Override
	public boolean equals(Object o) {
		return this == o || o instanceof Style s && Objects.equals(color, s.color) && Objects.equals(bold, s.bold)
				&& Objects.equals(italic, s.italic) && Objects.equals(underlined, s.underlined)
				&& Objects.equals(strikethrough, s.strikethrough) && Objects.equals(obfuscated, s.obfuscated);
	}

	@Override
	public int hashCode() {
		return Objects.hash(color, bold, italic, underlined, strikethrough, obfuscated);
	}

	@Override
	public String toString() {
		return "Style{color=" + color + ", bold=" + bold + ", italic=" + italic + ", underlined=" + underlined
				+ ", strikethrough=" + strikethrough + ", obfuscated=" + obfuscated + "}";
	}
}
