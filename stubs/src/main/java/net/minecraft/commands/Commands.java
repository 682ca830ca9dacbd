// Stand-in for Minecraft 1.21.1's net.minecraft.commands.Commands, written from Astral's callers for the test host.
package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.ParseResults;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestion;
import com.mojang.brigadier.suggestion.Suggestions;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.network.chat.Component;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Commands {
	private static final Logger LOGGER = LoggerFactory.getLogger(Commands.class);

	public static final int LEVEL_GAMEMASTERS = 2;

	private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

	/**
	 * Registers no commands, unlike the game's constructor, which fills the dispatcher with the
	 * built-in commands.
	 */
	public Commands() {
	}

	public static LiteralArgumentBuilder<CommandSourceStack> literal(String name) {
		return LiteralArgumentBuilder.literal(name);
	}

	public static <T> RequiredArgumentBuilder<CommandSourceStack, T> argument(String name, ArgumentType<T> type) {
		return RequiredArgumentBuilder.argument(name, type);
	}

	public static Predicate<CommandSourceStack> hasPermission(int level) {
		return source -> source.hasPermission(level);
	}

	public CommandDispatcher<CommandSourceStack> getDispatcher() {
		return dispatcher;
	}

	public int performPrefixedCommand(CommandSourceStack source, String command) {
		String line = command.startsWith("/") ? command.substring(1) : command;
		// Trailing whitespace is stripped before parsing here, which the game's method does not
		// do.
		return performCommand(dispatcher.parse(line.stripTrailing(), source), line);
	}

	public int performCommand(ParseResults<CommandSourceStack> parse, String command) {
		CommandSourceStack source = parse.getContext().getSource();
		try {
			return dispatcher.execute(parse);
		} catch (CommandSyntaxException e) {
			// Sends only the raw message, whereas the game also echoes the input up to the point
			// of the error.
			source.sendFailure(Component.literal(e.getRawMessage().getString()));
			return 0;
		} catch (RuntimeException e) {
			LOGGER.error("Command exception: /{}", command, e);
			source.sendFailure(Component.literal("An unexpected error occurred trying to execute that command: " + e));
			return 0;
		}
	}

	public List<String> getSuggestions(CommandSourceStack source, String partialLine) {
		String line = partialLine.startsWith("/") ? partialLine.substring(1) : partialLine;
		ParseResults<CommandSourceStack> parse = dispatcher.parse(line, source);
		Suggestions suggestions = dispatcher.getCompletionSuggestions(parse).join();
		List<String> result = new ArrayList<>();
		for (Suggestion suggestion : suggestions.getList()) {
			result.add(suggestion.getText());
		}
		return result;
	}

	public static List<String> suggest(CommandSourceStack source, String partialLine) {
		return source.getServer().getCommands().getSuggestions(source, partialLine);
	}
}
