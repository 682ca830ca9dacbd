// Stand-in for Minecraft 1.21.1's net.minecraft.network.chat.ComponentContents, written from Astral's callers for the test host.
package net.minecraft.network.chat;

import java.util.Optional;

public interface ComponentContents {
	<T> Optional<T> visit(FormattedText.ContentConsumer<T> consumer);

	<T> Optional<T> visit(FormattedText.StyledContentConsumer<T> consumer, Style style);
}
