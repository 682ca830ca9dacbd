// Stand-in for Brigadier's com.mojang.brigadier.suggestion.Suggestion, written from Astral's callers for the test host.
package com.mojang.brigadier.suggestion;

import com.mojang.brigadier.Message;
import com.mojang.brigadier.context.StringRange;

public class Suggestion implements Comparable<Suggestion> {
	private final StringRange range;
	private final String text;
	private final Message tooltip;

	public Suggestion(StringRange range, String text) {
		this(range, text, null);
	}

	public Suggestion(StringRange range, String text, Message tooltip) {
		this.range = range;
		this.text = text;
		this.tooltip = tooltip;
	}

	public StringRange getRange() {
		return range;
	}

	public String getText() {
		return text;
	}

	public Message getTooltip() {
		return tooltip;
	}

	public String apply(String input) {
		return input.substring(0, range.getStart()) + text + input.substring(Math.min(range.getEnd(), input.length()));
	}

	@Override
	public int compareTo(Suggestion o) {
		return text.compareTo(o.text);
	}

	public int compareToIgnoreCase(Suggestion o) {
		return text.compareToIgnoreCase(o.text);
	}

	@Override
	public boolean equals(Object o) {
		// The tooltip is ignored here, so suggestions differing only in tooltip are equal;
		// Brigadier's equals and hashCode also compare it.
		return o instanceof Suggestion s && s.range.equals(range) && s.text.equals(text);
	}

	@Override
	public int hashCode() {
		return range.hashCode() * 31 + text.hashCode();
	}

	@Override
	public String toString() {
		return text;
	}
}
