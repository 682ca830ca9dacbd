// Stand-in for Minecraft 1.21.1's net.minecraft.network.chat.contents.TranslatableContents, written from Astral's callers for the test host.
package net.minecraft.network.chat.contents;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.locale.Language;
import net.minecraft.network.chat.ComponentContents;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;

public final class TranslatableContents implements ComponentContents {
	private static final Pattern FORMAT = Pattern.compile("%(?:(\\d+)\\$)?([A-Za-z%]|$)");

	private final String key;
	private final String fallback;
	private final Object[] args;

	public TranslatableContents(String key, String fallback, Object[] args) {
		this.key = key;
		this.fallback = fallback;
		this.args = args;
	}

	public String getKey() {
		return key;
	}

	public String getFallback() {
		return fallback;
	}

	public Object[] getArgs() {
		return args;
	}

	/**
	 * Rebuilt from the current Language on every visit; Minecraft caches the parts and rebuilds
	 * them only when the Language instance changes.
	 */
	private List<FormattedText> decompose() {
		Language language = Language.getInstance();
		String format = fallback != null ? language.getOrDefault(key, fallback) : language.getOrDefault(key);
		List<FormattedText> parts = new ArrayList<>();
		try {
			Matcher m = FORMAT.matcher(format);
			int next = 0;
			int pos = 0;
			while (m.find(pos)) {
				if (m.start() > pos) {
					parts.add(FormattedText.of(format.substring(pos, m.start())));
				}
				String type = m.group(2);
				if ("%".equals(type)) {
					parts.add(FormattedText.of("%"));
				} else if ("s".equals(type)) {
					String index = m.group(1);
					int argIndex = index != null ? Integer.parseInt(index) - 1 : next++;
					parts.add(arg(argIndex));
				} else {
					throw new IllegalArgumentException("Unsupported format: '" + m.group() + "'");
				}
				pos = m.end();
			}
			if (pos < format.length()) {
				parts.add(FormattedText.of(format.substring(pos)));
			}
		} catch (IllegalArgumentException | IndexOutOfBoundsException e) {
			parts.clear();
			parts.add(FormattedText.of(format));
		}
		return parts;
	}

	private FormattedText arg(int index) {
		if (index < 0 || index >= args.length) {
			throw new IndexOutOfBoundsException("Missing argument " + index + " for " + key);
		}
		Object a = args[index];
		return a instanceof FormattedText text ? text : FormattedText.of(String.valueOf(a));
	}

	@Override
	public <T> Optional<T> visit(FormattedText.ContentConsumer<T> consumer) {
		for (FormattedText part : decompose()) {
			Optional<T> result = part.visit(consumer);
			if (result.isPresent()) {
				return result;
			}
		}
		return Optional.empty();
	}

	@Override
	public <T> Optional<T> visit(FormattedText.StyledContentConsumer<T> consumer, Style style) {
		for (FormattedText part : decompose()) {
			Optional<T> result = part.visit(consumer, style);
			if (result.isPresent()) {
				return result;
			}
		}
		return Optional.empty();
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof TranslatableContents t && key.equals(t.key) && Objects.equals(fallback, t.fallback)
				&& Arrays.equals(args, t.args);
	}

	@Override
	public int hashCode() {
		return Objects.hash(key, fallback, Arrays.hashCode(args));
	}

	@Override
	public String toString() {
		return "translation{key='" + key + "', args=" + Arrays.toString(args) + "}";
	}
}
