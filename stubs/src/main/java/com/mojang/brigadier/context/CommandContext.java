// Stand-in for Brigadier's com.mojang.brigadier.context.CommandContext, written from Astral's callers for the test host.
package com.mojang.brigadier.context;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.tree.CommandNode;

import java.util.List;
import java.util.Map;

public class CommandContext<S> {
	private final S source;
	private final String input;
	private final Map<String, ParsedArgument<S, ?>> arguments;
	private final Command<S> command;
	private final CommandNode<S> rootNode;
	private final List<ParsedCommandNode<S>> nodes;
	private final StringRange range;

	public CommandContext(S source, String input, Map<String, ParsedArgument<S, ?>> arguments, Command<S> command,
			CommandNode<S> rootNode, List<ParsedCommandNode<S>> nodes, StringRange range) {
		this.source = source;
		this.input = input;
		this.arguments = arguments;
		this.command = command;
		this.rootNode = rootNode;
		this.nodes = nodes;
		this.range = range;
	}

	public S getSource() {
		return source;
	}

	public <V> V getArgument(String name, Class<V> clazz) {
		ParsedArgument<S, ?> argument = arguments.get(name);
		if (argument == null) {
			throw new IllegalArgumentException("No such argument '" + name + "' exists on this command");
		}
		Object result = argument.getResult();
		if (clazz.isInstance(result) || clazz.isPrimitive() && result != null && boxed(clazz).isInstance(result)) {
			@SuppressWarnings("unchecked")
			V value = (V) result;
			return value;
		}
		throw new IllegalArgumentException("Argument '" + name + "' is defined as " + result.getClass().getSimpleName()
				+ ", not " + clazz);
	}

	/**
	 * Covers five primitives; Brigadier also maps char, byte and short, which this stub rejects.
	 */
	private static Class<?> boxed(Class<?> primitive) {
		if (primitive == int.class) return Integer.class;
		if (primitive == long.class) return Long.class;
		if (primitive == boolean.class) return Boolean.class;
		if (primitive == double.class) return Double.class;
		if (primitive == float.class) return Float.class;
		return primitive;
	}

	public Command<S> getCommand() {
		return command;
	}

	public StringRange getRange() {
		return range;
	}

	/**
	 * Always null here; Brigadier returns the child context built when a command redirects.
	 */
	public CommandContext<S> getChild() {
		return null;
	}

}
