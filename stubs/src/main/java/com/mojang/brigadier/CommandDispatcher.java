// Stand-in for Brigadier's com.mojang.brigadier.CommandDispatcher, written from Astral's callers for the test host.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.context.CommandContextBuilder;
import com.mojang.brigadier.context.SuggestionContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

public class CommandDispatcher<S> {
	public static final String ARGUMENT_SEPARATOR = " ";
	public static final char ARGUMENT_SEPARATOR_CHAR = ' ';

	public static final SimpleCommandExceptionType UNKNOWN_COMMAND =
			new SimpleCommandExceptionType(new LiteralMessage("Unknown or incomplete command"));
	public static final SimpleCommandExceptionType UNKNOWN_ARGUMENT =
			new SimpleCommandExceptionType(new LiteralMessage("Incorrect argument for command"));
	public static final SimpleCommandExceptionType EXPECTED_ARGUMENT_SEPARATOR = new SimpleCommandExceptionType(
			new LiteralMessage("Expected whitespace to end one argument, but found trailing data"));

	private final RootCommandNode<S> root;

	public CommandDispatcher(RootCommandNode<S> root) {
		this.root = root;
	}

	public CommandDispatcher() {
		this(new RootCommandNode<>());
	}

	public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
		LiteralCommandNode<S> built = command.build();
		root.addChild(built);
		CommandNode<S> registered = root.getChild(built.getName());
		return registered instanceof LiteralCommandNode<S> literal ? literal : built;
	}

	public int execute(String input, S source) throws CommandSyntaxException {
		return execute(parse(input, source));
	}

	/**
	 * Runs just the one command in the parsed context and returns its result; Brigadier also
	 * follows redirects and forks through child contexts, which this stub never builds.
	 */
	public int execute(ParseResults<S> parse) throws CommandSyntaxException {
		StringReader reader = parse.getReader();
		if (reader.canRead()) {
			if (parse.getExceptions().size() == 1) {
				throw parse.getExceptions().values().iterator().next();
			}
			if (parse.getContext().getRange().isEmpty()) {
				throw UNKNOWN_COMMAND.createWithContext(reader);
			}
			throw UNKNOWN_ARGUMENT.createWithContext(reader);
		}
		String command = reader.getString();
		CommandContext<S> context = parse.getContext().build(command);
		if (context.getCommand() == null) {
			throw UNKNOWN_COMMAND.createWithContext(reader);
		}
		return context.getCommand().run(context);
	}

	public ParseResults<S> parse(String command, S source) {
		return parse(new StringReader(command), source);
	}

	public ParseResults<S> parse(StringReader command, S source) {
		CommandContextBuilder<S> context = new CommandContextBuilder<>(source, root, command.getCursor());
		return parseNodes(root, command, context);
	}

	private ParseResults<S> parseNodes(CommandNode<S> node, StringReader originalReader,
			CommandContextBuilder<S> contextSoFar) {
		S source = contextSoFar.getSource();
		Map<CommandNode<S>, CommandSyntaxException> errors = null;
		List<ParseResults<S>> potentials = null;
		int cursor = originalReader.getCursor();

		for (CommandNode<S> child : node.getRelevantNodes(originalReader)) {
			if (!child.canUse(source)) {
				continue;
			}
			CommandContextBuilder<S> context = contextSoFar.copy();
			StringReader reader = new StringReader(originalReader);
			try {
				try {
					child.parse(reader, context);
				} catch (RuntimeException e) {
					// Reports a runtime failure as an incorrect-argument error; Brigadier reports
					// it as a dispatcher parse error instead.
					throw new CommandSyntaxException(UNKNOWN_ARGUMENT, new LiteralMessage(String.valueOf(e.getMessage())),
							reader.getString(), reader.getCursor());
				}
				if (reader.canRead() && reader.peek() != ARGUMENT_SEPARATOR_CHAR) {
					throw EXPECTED_ARGUMENT_SEPARATOR.createWithContext(reader);
				}
			} catch (CommandSyntaxException e) {
				if (errors == null) {
					errors = new LinkedHashMap<>();
				}
				errors.put(child, e);
				reader.setCursor(cursor);
				continue;
			}
			context.withCommand(child.getCommand());
			// Always needs two more characters before descending; Brigadier needs only one for a
			// redirecting node, and redirects are not followed here.
			if (reader.canRead(2)) {
				reader.skip();
				ParseResults<S> parse = parseNodes(child, reader, context);
				if (potentials == null) {
					potentials = new ArrayList<>(1);
				}
				potentials.add(parse);
			} else {
				if (potentials == null) {
					potentials = new ArrayList<>(1);
				}
				potentials.add(new ParseResults<>(context, reader, Map.of()));
			}
		}

		if (potentials != null) {
			ParseResults<S> best = potentials.get(0);
			for (ParseResults<S> candidate : potentials) {
				if (better(candidate, best)) {
					best = candidate;
				}
			}
			return best;
		}
		return new ParseResults<>(contextSoFar, originalReader, errors == null ? Map.of() : errors);
	}

	private static <S> boolean better(ParseResults<S> a, ParseResults<S> b) {
		if (!a.getReader().canRead() && b.getReader().canRead()) {
			return true;
		}
		if (a.getReader().canRead() && !b.getReader().canRead()) {
			return false;
		}
		return a.getExceptions().isEmpty() && !b.getExceptions().isEmpty();
	}

	public CompletableFuture<Suggestions> getCompletionSuggestions(ParseResults<S> parse) {
		return getCompletionSuggestions(parse, parse.getReader().getTotalLength());
	}

	public CompletableFuture<Suggestions> getCompletionSuggestions(ParseResults<S> parse, int cursor) {
		CommandContextBuilder<S> context = parse.getContext();
		SuggestionContext<S> nodeBeforeCursor = context.findSuggestionContext(cursor);
		CommandNode<S> parent = nodeBeforeCursor.parent;
		int start = Math.min(nodeBeforeCursor.startPos, cursor);
		String fullInput = parse.getReader().getString();
		String truncatedInput = fullInput.substring(0, cursor);
		String truncatedInputLowerCase = truncatedInput.toLowerCase(Locale.ROOT);
		List<Suggestions> all = new ArrayList<>();
		for (CommandNode<S> node : parent.getChildren()) {
			if (!node.canUse(context.getSource())) {
				continue;
			}
			try {
				// Blocks on each node's future and drops nodes whose suggestions throw; Brigadier
				// combines the futures without waiting on them.
				Suggestions suggestions = node.listSuggestions(context.build(truncatedInput),
						new SuggestionsBuilder(truncatedInput, truncatedInputLowerCase, start)).join();
				all.add(suggestions);
			} catch (CommandSyntaxException | RuntimeException ignored) {
			}
		}
		return CompletableFuture.completedFuture(Suggestions.merge(fullInput, all));
	}

	private void collectUsage(CommandNode<S> node, S source, List<String> result, String prefix, boolean restricted) {
		if (restricted && !node.canUse(source)) {
			return;
		}
		if (node.getCommand() != null && !prefix.isEmpty()) {
			result.add(prefix);
		}
		for (CommandNode<S> child : node.getChildren()) {
			collectUsage(child, source, result,
					prefix.isEmpty() ? child.getUsageText() : prefix + ARGUMENT_SEPARATOR + child.getUsageText(), restricted);
		}
	}
}
