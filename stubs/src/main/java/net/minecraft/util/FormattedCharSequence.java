// Stand-in for Minecraft 1.21.1's net.minecraft.util.FormattedCharSequence, written from Astral's callers for the test host.
package net.minecraft.util;

import java.util.List;

import net.minecraft.network.chat.Style;

@FunctionalInterface
public interface FormattedCharSequence {
	FormattedCharSequence EMPTY = sink -> true;

	boolean accept(FormattedCharSink sink);

	static FormattedCharSequence forward(String text, Style style) {
		return text.isEmpty() ? EMPTY : sink -> {
			int index = 0;
			for (int i = 0; i < text.length(); ) {
				int cp = text.codePointAt(i);
				if (!sink.accept(index++, style, cp)) {
					return false;
				}
				i += Character.charCount(cp);
			}
			return true;
		};
	}

	static FormattedCharSequence composite(FormattedCharSequence... parts) {
		return composite(List.of(parts));
	}

	static FormattedCharSequence composite(List<FormattedCharSequence> parts) {
		if (parts.isEmpty()) {
			return EMPTY;
		}
		if (parts.size() == 1) {
			return parts.get(0);
		}
		List<FormattedCharSequence> copy = List.copyOf(parts);
		return sink -> {
			for (FormattedCharSequence part : copy) {
				if (!part.accept(sink)) {
					return false;
				}
			}
			return true;
		};
	}

	static String toPlainString(FormattedCharSequence sequence) {
		StringBuilder sb = new StringBuilder();
		sequence.accept((index, style, cp) -> {
			sb.appendCodePoint(cp);
			return true;
		});
		return sb.toString();
	}
}
