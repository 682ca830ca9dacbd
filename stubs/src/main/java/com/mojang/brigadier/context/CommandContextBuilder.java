// Stand-in for Brigadier's com.mojang.brigadier.context.CommandContextBuilder, written from Astral's callers for the test host.
package com.mojang.brigadier.context;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.tree.CommandNode;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CommandContextBuilder<S> {
	private final Map<String, ParsedArgument<S, ?>> arguments = new LinkedHashMap<>();
	private final CommandNode<S> rootNode;
	private final List<ParsedCommandNode<S>> nodes = new ArrayList<>();
	private S source;
	private Command<S> command;
	private StringRange range;

	/**
	 * Brigadier's constructor also takes the CommandDispatcher as its first argument; this stub
	 * has no dispatcher.
	 */
	public CommandContextBuilder(S source, CommandNode<S> rootNode, int start) {
		this.source = source;
		this.rootNode = rootNode;
		this.range = StringRange.at(start);
	}

	public S getSource() {
		return source;
	}

	public CommandContextBuilder<S> withArgument(String name, ParsedArgument<S, ?> argument) {
		arguments.put(name, argument);
		return this;
	}

	public Map<String, ParsedArgument<S, ?>> getArguments() {
		return arguments;
	}

	public CommandContextBuilder<S> withCommand(Command<S> command) {
		this.command = command;
		return this;
	}

	public Command<S> getCommand() {
		return command;
	}

	public CommandContextBuilder<S> withNode(CommandNode<S> node, StringRange range) {
		nodes.add(new ParsedCommandNode<>(node, range));
		this.range = StringRange.between(Math.min(this.range.getStart(), range.getStart()),
				Math.max(this.range.getEnd(), range.getEnd()));
		return this;
	}

	public StringRange getRange() {
		return range;
	}

	public CommandContextBuilder<S> copy() {
		CommandContextBuilder<S> copy = new CommandContextBuilder<>(source, rootNode, range.getStart());
		copy.command = command;
		copy.arguments.putAll(arguments);
		copy.nodes.addAll(nodes);
		copy.range = range;
		return copy;
	}

	public CommandContext<S> build(String input) {
		return new CommandContext<>(source, input, new LinkedHashMap<>(arguments), command, rootNode,
				List.copyOf(nodes), range);
	}

	public SuggestionContext<S> findSuggestionContext(int cursor) {
		if (range.getStart() > cursor) {
			throw new IllegalStateException("Can't find node before cursor");
		}
		if (nodes.isEmpty()) {
			return new SuggestionContext<>(rootNode, range.getStart());
		}
		CommandNode<S> previous = rootNode;
		for (ParsedCommandNode<S> node : nodes) {
			StringRange nodeRange = node.getRange();
			if (nodeRange.getStart() <= cursor && cursor <= nodeRange.getEnd()) {
				return new SuggestionContext<>(previous, nodeRange.getStart());
			}
			previous = node.getNode();
		}
		// When no parsed node spans the cursor, this stub always resumes after the last node,
		// while Brigadier does so only if the cursor lies past the whole range and otherwise
		// starts at the range start.
		return new SuggestionContext<>(previous, nodes.get(nodes.size() - 1).getRange().getEnd() + 1);
	}
}
