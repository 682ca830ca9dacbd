// Stand-in for Minecraft 1.21.1's net.minecraft.network.chat.Component, written from Astral's callers for the test host.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.network.chat.contents.PlainTextContents;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.util.FormattedCharSequence;

public interface Component extends FormattedText {
	Style getStyle();

	ComponentContents getContents();

	List<Component> getSiblings();

	@Override
	default <T> Optional<T> visit(ContentConsumer<T> consumer) {
		Optional<T> result = getContents().visit(consumer);
		if (result.isPresent()) {
			return result;
		}
		for (Component sibling : getSiblings()) {
			result = sibling.visit(consumer);
			if (result.isPresent()) {
				return result;
			}
		}
		return Optional.empty();
	}

	@Override
	default <T> Optional<T> visit(StyledContentConsumer<T> consumer, Style parentStyle) {
		Style style = getStyle().applyTo(parentStyle);
		Optional<T> result = getContents().visit(consumer, style);
		if (result.isPresent()) {
			return result;
		}
		for (Component sibling : getSiblings()) {
			result = sibling.visit(consumer, style);
			if (result.isPresent()) {
				return result;
			}
		}
		return Optional.empty();
	}

	default String getString(int maxLength) {
		String s = getString();
		return s.length() <= maxLength ? s : s.substring(0, maxLength);
	}

	/**
	 * Each sibling is copied recursively here, whereas Minecraft's copy puts the same sibling
	 * objects into a new list, so a copy made here shares no sibling with the original as it would
	 * in the game.
	 */
	default MutableComponent copy() {
		MutableComponent copy = MutableComponent.create(getContents()).setStyle(getStyle());
		for (Component sibling : getSiblings()) {
			copy.append(sibling.copy());
		}
		return copy;
	}

	static MutableComponent literal(String text) {
		return MutableComponent.create(PlainTextContents.create(text));
	}

	static MutableComponent empty() {
		return MutableComponent.create(PlainTextContents.EMPTY);
	}

	static MutableComponent translatable(String key) {
		return MutableComponent.create(new TranslatableContents(key, null, new Object[0]));
	}

	static MutableComponent translatable(String key, Object... args) {
		return MutableComponent.create(new TranslatableContents(key, null, args));
	}

	static MutableComponent translatableWithFallback(String key, String fallback) {
		return MutableComponent.create(new TranslatableContents(key, fallback, new Object[0]));
	}

	static MutableComponent translatableWithFallback(String key, String fallback, Object... args) {
		return MutableComponent.create(new TranslatableContents(key, fallback, args));
	}
}
