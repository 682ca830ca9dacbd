// Stand-in for Minecraft 1.21.1's net.minecraft.commands.arguments.coordinates.BlockPosArgument, written from Astral's callers for the test host.
package net.minecraft.commands.arguments.coordinates;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;

public class BlockPosArgument implements ArgumentType<Coordinates> {
	public static final SimpleCommandExceptionType ERROR_NOT_LOADED =
			new SimpleCommandExceptionType(new LiteralMessage("That position is not loaded"));

	public static BlockPosArgument blockPos() {
		return new BlockPosArgument();
	}

	public static BlockPos getBlockPos(CommandContext<CommandSourceStack> context, String name) {
		return context.getArgument(name, Coordinates.class).getBlockPos(context.getSource());
	}

	public static BlockPos getLoadedBlockPos(CommandContext<CommandSourceStack> context, String name)
			throws CommandSyntaxException {
		return getLoadedBlockPos(context, context.getSource().getLevel(), name);
	}

	public static BlockPos getLoadedBlockPos(CommandContext<CommandSourceStack> context, ServerLevel level, String name)
			throws CommandSyntaxException {
		BlockPos pos = getBlockPos(context, name);
		// Only loading is checked here. The game also refuses a loaded position that lies outside
		// the level's height bounds.
		if (!level.isLoaded(pos)) {
			throw ERROR_NOT_LOADED.create();
		}
		return pos;
	}

	@Override
	public Coordinates parse(StringReader reader) throws CommandSyntaxException {
		return WorldCoordinates.parseInt(reader);
	}

	@Override
	public <S> CompletableFuture<Suggestions> listSuggestions(CommandContext<S> context, SuggestionsBuilder builder) {
		String remaining = builder.getRemaining();
		if ("~ ~ ~".startsWith(remaining)) {
			builder.suggest("~ ~ ~");
		}
		return builder.buildFuture();
	}

	@Override
	public Collection<String> getExamples() {
		return List.of("0 0 0", "~ ~ ~", "~1 ~-2 ~");
	}
}
