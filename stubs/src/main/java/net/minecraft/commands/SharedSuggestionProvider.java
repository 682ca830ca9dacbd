// Stand-in for Minecraft 1.21.1's net.minecraft.commands.SharedSuggestionProvider, written from Astral's callers for the test host.
package net.minecraft.commands;

import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.Arrays;
import java.util.Collection;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Stream;

public interface SharedSuggestionProvider {
	Collection<String> getOnlinePlayerNames();

	static boolean matchesSubStr(String input, String candidate) {
		int index = 0;
		while (!candidate.startsWith(input, index)) {
			index = candidate.indexOf('_', index);
			if (index < 0) {
				return false;
			}
			index++;
		}
		return true;
	}

	static CompletableFuture<Suggestions> suggest(Iterable<String> candidates, SuggestionsBuilder builder) {
		String remaining = builder.getRemaining().toLowerCase(Locale.ROOT);
		for (String candidate : candidates) {
			if (matchesSubStr(remaining, candidate.toLowerCase(Locale.ROOT))) {
				builder.suggest(candidate);
			}
		}
		return builder.buildFuture();
	}

	static CompletableFuture<Suggestions> suggest(Stream<String> candidates, SuggestionsBuilder builder) {
		String remaining = builder.getRemaining().toLowerCase(Locale.ROOT);
		candidates.filter(candidate -> matchesSubStr(remaining, candidate.toLowerCase(Locale.ROOT)))
				.forEach(builder::suggest);
		return builder.buildFuture();
	}

	static CompletableFuture<Suggestions> suggest(String[] candidates, SuggestionsBuilder builder) {
		return suggest(Arrays.asList(candidates), builder);
	}
}
