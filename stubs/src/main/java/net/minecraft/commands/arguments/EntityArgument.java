// Stand-in for Minecraft 1.21.1's net.minecraft.commands.arguments.EntityArgument, written from Astral's callers for the test host.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.commands.arguments.selector.EntitySelector;
import net.minecraft.server.level.ServerPlayer;

public class EntityArgument implements ArgumentType<EntitySelector> {
	public static final SimpleCommandExceptionType ERROR_NOT_SINGLE_PLAYER = new SimpleCommandExceptionType(
			new LiteralMessage("Only one player is allowed, but the provided selector allows more than one"));
	public static final SimpleCommandExceptionType ERROR_ONLY_PLAYERS_ALLOWED = new SimpleCommandExceptionType(
			new LiteralMessage("Only players may be affected by this command, but the provided selector includes entities"));
	public static final SimpleCommandExceptionType NO_PLAYERS_FOUND =
			new SimpleCommandExceptionType(new LiteralMessage("No player was found"));
	public static final SimpleCommandExceptionType ERROR_INVALID_NAME_OR_UUID =
			new SimpleCommandExceptionType(new LiteralMessage("Invalid name or UUID"));
	public static final DynamicCommandExceptionType ERROR_UNKNOWN_SELECTOR =
			new DynamicCommandExceptionType(v -> new LiteralMessage("Unknown selector type '" + v + "'"));
	public static final SimpleCommandExceptionType ERROR_SELECTOR_OPTIONS = new SimpleCommandExceptionType(
			new LiteralMessage("Selector options [...] are not supported by the stand-in host"));

	private static final String[] SELECTORS = { "@a", "@p", "@r", "@s" };

	private final boolean single;
	private final boolean playersOnly;

	protected EntityArgument(boolean single, boolean playersOnly) {
		this.single = single;
		this.playersOnly = playersOnly;
	}

	public static EntityArgument players() {
		return new EntityArgument(false, true);
	}

	public static EntityArgument player() {
		return new EntityArgument(true, true);
	}

	public static Collection<ServerPlayer> getPlayers(CommandContext<CommandSourceStack> context, String name)
			throws CommandSyntaxException {
		List<ServerPlayer> players = context.getArgument(name, EntitySelector.class).findPlayers(context.getSource());
		if (players.isEmpty()) {
			throw NO_PLAYERS_FOUND.create();
		}
		return players;
	}

	public static ServerPlayer getPlayer(CommandContext<CommandSourceStack> context, String name)
			throws CommandSyntaxException {
		return context.getArgument(name, EntitySelector.class).findSinglePlayer(context.getSource());
	}

	@Override
	public EntitySelector parse(StringReader reader) throws CommandSyntaxException {
		int start = reader.getCursor();
		EntitySelector selector;
		if (reader.canRead() && reader.peek() == '@') {
			reader.skip();
			if (!reader.canRead()) {
				throw ERROR_UNKNOWN_SELECTOR.createWithContext(reader, "");
			}
			char kind = reader.read();
			if ("aprse".indexOf(kind) < 0) {
				reader.setCursor(start);
				throw ERROR_UNKNOWN_SELECTOR.createWithContext(reader, "@" + kind);
			}
			// Selector options in brackets are refused here, while the game's selector parser
			// reads them.
			if (reader.canRead() && reader.peek() == '[') {
				throw ERROR_SELECTOR_OPTIONS.createWithContext(reader);
			}
			selector = new EntitySelector(kind, null, null);
		} else {
			// The name runs to the next space, with no quoting or character rules. The game's
			// parser reads it as a Brigadier string instead.
			while (reader.canRead() && reader.peek() != ' ') {
				reader.skip();
			}
			String text = reader.getString().substring(start, reader.getCursor());
			if (text.isEmpty() || text.length() > 16 && parseUuid(text) == null) {
				reader.setCursor(start);
				throw ERROR_INVALID_NAME_OR_UUID.createWithContext(reader);
			}
			UUID uuid = parseUuid(text);
			selector = new EntitySelector('n', uuid == null ? text : null, uuid);
		}
		if (playersOnly && selector.includesEntities()) {
			reader.setCursor(start);
			throw ERROR_ONLY_PLAYERS_ALLOWED.createWithContext(reader);
		}
		if (single && selector.getMaxResults() > 1) {
			reader.setCursor(start);
			throw ERROR_NOT_SINGLE_PLAYER.createWithContext(reader);
		}
		return selector;
	}

	private static UUID parseUuid(String text) {
		try {
			return text.length() == 36 ? UUID.fromString(text) : null;
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	@Override
	public <S> CompletableFuture<Suggestions> listSuggestions(CommandContext<S> context, SuggestionsBuilder builder) {
		List<String> candidates = new ArrayList<>();
		for (String selector : SELECTORS) {
			if (!single || !selector.equals("@a")) {
				candidates.add(selector);
			}
		}
		if (context.getSource() instanceof SharedSuggestionProvider provider) {
			candidates.addAll(provider.getOnlinePlayerNames());
		}
		return SharedSuggestionProvider.suggest(candidates, builder);
	}

	@Override
	public Collection<String> getExamples() {
		return List.of("Player", "@a", "@p");
	}
}
