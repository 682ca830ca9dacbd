/*
 * Registers two operator commands that send a typed notification with its matching sound.
 * notifyall reaches every online player, and notify reaches only the players a selector names.
 * Both parse the type word through parseType, which reports a failure and returns null so the
 * executor returns 0. The greedy message argument takes the rest of the line, and runTargeted also
 * confirms the count back to the sender.
 */
package net.elleria.astral.notify.command;

import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.Arrays;
import java.util.Collection;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.elleria.astral.notify.ModSounds;
import net.elleria.astral.notify.Notify;
import net.elleria.astral.notify.NotifyType;

/** {@code /notifyall} and {@code /notify} (op-only) create notifications. */
@EventBusSubscriber(modid = "astral")
public final class NotifyCommand {

    @SubscribeEvent
    public static void register(RegisterCommandsEvent event) {
        // Permission level 3 gates the command. The type is a single word, so the message can
        // contain spaces, e.g. notifyall warning Restart soon.
        event.getDispatcher().register(Commands.literal("notifyall")
                .requires(source -> source.hasPermission(3))
                .then(Commands.argument("type", StringArgumentType.word())
                        .suggests(NotifyCommand::suggestTypes)
                        .then(Commands.argument("message", StringArgumentType.greedyString())
                                .executes(NotifyCommand::runAll))));

        // Same chain with a player selector first, e.g. notify @a info Hello.
        event.getDispatcher().register(Commands.literal("notify")
                .requires(source -> source.hasPermission(3))
                .then(Commands.argument("targets", EntityArgument.players())
                        .then(Commands.argument("type", StringArgumentType.word())
                                .suggests(NotifyCommand::suggestTypes)
                                .then(Commands.argument("message", StringArgumentType.greedyString())
                                        .executes(NotifyCommand::runTargeted)))));
    }

    private static int runAll(CommandContext<CommandSourceStack> c) {
        NotifyType type = parseType(c);
        if (type == null) {
            return 0;
        }
        String message = StringArgumentType.getString(c, "message");
        Notify.broadcast(type, message);
        // The sound goes to each player online when the command runs, at full volume and normal
        // pitch on the master channel, and only that player hears it.
        for (ServerPlayer player : c.getSource().getServer().getPlayerList().getPlayers()) {
            player.playNotifySound(ModSounds.forType(type), SoundSource.MASTER, 1.0f, 1.0f);
        }
        // Returns 1 whatever the number of players online.
        return 1;
    }

    private static int runTargeted(CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
        NotifyType type = parseType(c);
        if (type == null) {
            return 0;
        }
        String message = StringArgumentType.getString(c, "message");
        // Resolving the selector can throw CommandSyntaxException, which Brigadier reports to the
        // sender.
        Collection<ServerPlayer> targets = EntityArgument.getPlayers(c, "targets");
        for (ServerPlayer player : targets) {
            Notify.send(player, type, message);
            player.playNotifySound(ModSounds.forType(type), SoundSource.MASTER, 1.0f, 1.0f);
        }
        int count = targets.size();
        // The wording follows the count: 1 gives "Sent notification to 1 player." and 3 gives "...
        // 3 players.". The true flag lets the message reach other operators too.
        c.getSource().sendSuccess(
                () -> Component.literal("Sent notification to " + count + (count == 1 ? " player." : " players.")),
                true);
        // The count becomes the command's result, so callers such as command blocks see how many
        // players were reached.
        return count;
    }

    private static NotifyType parseType(CommandContext<CommandSourceStack> c) {
        try {
            // Locale.ROOT keeps upper-casing stable across system locales, so "info" always maps
            // to INFO. Any constant name matches, territory included.
            return NotifyType.valueOf(StringArgumentType.getString(c, "type").toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException ignored) {
            c.getSource().sendFailure(Component.literal("Unknown notification type. Use one of: info, success, warning, error."));
            return null;
        }
    }

    private static CompletableFuture<Suggestions> suggestTypes(CommandContext<CommandSourceStack> c, SuggestionsBuilder builder) {
        // Offers every constant's lowercase name, and the builder narrows these to the ones that
        // match what has been typed so far.
        return SharedSuggestionProvider.suggest(
                Arrays.stream(NotifyType.values()).map(t -> t.name().toLowerCase(Locale.ROOT)), builder);
    }
}
