// Stand-in for Brigadier's com.mojang.brigadier.tree.LiteralCommandNode, written from Astral's callers for the test host.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.context.CommandContextBuilder;
import com.mojang.brigadier.context.StringRange;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.Locale;
import java.util.concurrent.CompletableFuture;
import java.util.function.Predicate;

public class LiteralCommandNode<S> extends CommandNode<S> {
	/**
	 * Brigadier takes this error type from CommandSyntaxException.BUILT_IN_EXCEPTIONS; this stub
	 * keeps its own instance, with the same message text.
	 */
	public static final DynamicCommandExceptionType INCORRECT_LITERAL =
			new DynamicCommandExceptionType(v -> new LiteralMessage("Expected literal " + v));

	private final String literal;

	public LiteralCommandNode(String literal, Command<S> command, Predicate<S> requirement) {
		super(command, requirement);
		this.literal = literal;
	}

	@Override
	public String getName() {
		return literal;
	}

	@Override
	public String getUsageText() {
		return literal;
	}

	@Override
	public void parse(StringReader reader, CommandContextBuilder<S> contextBuilder) throws CommandSyntaxException {
		int start = reader.getCursor();
		if (reader.canRead(literal.length())) {
			int end = start + literal.length();
			if (reader.getString().substring(start, end).equals(literal)
					&& (end == reader.getTotalLength() || reader.getString().charAt(end) == ' ')) {
				reader.setCursor(end);
				contextBuilder.withNode(this, StringRange.between(start, end));
				return;
			}
		}
		throw INCORRECT_LITERAL.createWithContext(reader, literal);
	}

	@Override
	public CompletableFuture<Suggestions> listSuggestions(CommandContext<S> context, SuggestionsBuilder builder) {
		if (literal.toLowerCase(Locale.ROOT).startsWith(builder.getRemainingLowerCase())) {
			return builder.suggest(literal).buildFuture();
		}
		return Suggestions.empty();
	}
}
