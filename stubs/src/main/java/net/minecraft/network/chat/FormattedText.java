// Stand-in for Minecraft 1.21.1's net.minecraft.network.chat.FormattedText, written from Astral's callers for the test host.
package net.minecraft.network.chat;

import java.util.Optional;

public interface FormattedText {
	FormattedText EMPTY = new FormattedText() {
		@Override
		public <T> Optional<T> visit(ContentConsumer<T> consumer) {
			return Optional.empty();
		}

		@Override
		public <T> Optional<T> visit(StyledContentConsumer<T> consumer, Style style) {
			return Optional.empty();
		}
	};

	<T> Optional<T> visit(ContentConsumer<T> consumer);

	<T> Optional<T> visit(StyledContentConsumer<T> consumer, Style style);

	default String getString() {
		StringBuilder sb = new StringBuilder();
		visit(piece -> {
			sb.append(piece);
			return Optional.empty();
		});
		return sb.toString();
	}

	static FormattedText of(String text) {
		return of(text, Style.EMPTY);
	}

	static FormattedText of(String text, Style pieceStyle) {
		return new FormattedText() {
			@Override
			public <T> Optional<T> visit(ContentConsumer<T> consumer) {
				return consumer.accept(text);
			}

			@Override
			public <T> Optional<T> visit(StyledContentConsumer<T> consumer, Style style) {
				return consumer.accept(pieceStyle.applyTo(style), text);
			}
		};
	}

	@FunctionalInterface
	interface ContentConsumer<T> {
		Optional<T> accept(String piece);
	}

	@FunctionalInterface
	interface StyledContentConsumer<T> {
		Optional<T> accept(Style style, String piece);
	}
}
