/*
 * Registers the /member command tree for player sources and turns its arguments into calls on
 * MemberActions. A bare /member opens the caller's own entry, /member <player> opens a named one,
 * /member group list prints the groups, and /member group set <player> <group> changes a player's
 * group for sources with permission level 3. Player names go through resolve, which checks online
 * players first and saved member profiles second; an unresolved name ends in unknownPlayer. Each
 * executor returns 1 on success and 0 on failure, the count Brigadier reports back for the
 * command.
 */
package net.elleria.astral.member.command;

import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Collectors;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.elleria.astral.member.MemberActions;
import net.elleria.astral.member.MemberGroups;
import net.elleria.astral.member.MemberManager;
import net.elleria.astral.member.MemberProfile;
import net.elleria.astral.member.MemberSavedData;
import net.elleria.astral.notify.Notify;
import net.elleria.astral.notify.NotifyType;

@EventBusSubscriber(modid = "astral")
public final class MemberCommand {

    @SubscribeEvent
    public static void register(RegisterCommandsEvent event) {
        event.getDispatcher().register(Commands.literal("member")
                .requires(source -> source.getEntity() instanceof ServerPlayer)
                .executes(c -> open(c, null))
                .then(Commands.literal("group")
                        .then(Commands.literal("list").executes(MemberCommand::listGroups))
                        .then(Commands.literal("set")
                                .requires(source -> source.hasPermission(3))
                                .then(Commands.argument("player", StringArgumentType.word())
                                        .suggests(MemberCommand::suggestPlayers)
                                        .then(Commands.argument("group", StringArgumentType.word())
                                                .suggests(MemberCommand::suggestGroups)
                                                .executes(MemberCommand::setGroup)))))
                .then(Commands.argument("player", StringArgumentType.word())
                        .suggests(MemberCommand::suggestPlayers)
                        .executes(c -> open(c, StringArgumentType.getString(c, "player")))));
    }

    private static int open(CommandContext<CommandSourceStack> c, String name) throws CommandSyntaxException {
        ServerPlayer viewer = c.getSource().getPlayerOrException();
        // A null name means the caller is viewing their own entry, so their UUID is used without a
        // lookup.
        UUID target = name == null ? viewer.getUUID() : resolve(viewer, name);
        if (target == null) {
            return unknownPlayer(c.getSource());
        }
        MemberActions.open(viewer, target);
        return 1;
    }

    private static int setGroup(CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
        ServerPlayer actor = c.getSource().getPlayerOrException();
        UUID target = resolve(actor, StringArgumentType.getString(c, "player"));
        if (target == null) {
            return unknownPlayer(c.getSource());
        }
        MemberSavedData.Result result = MemberActions.setGroup(actor, target, StringArgumentType.getString(c, "group"));
        // Any result other than OK counts as a failure for the command source.
        return result == MemberSavedData.Result.OK ? 1 : 0;
    }

    private static int listGroups(CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
        // Each group becomes its name and weight, so groups admin with weight 100 and default with
        // weight 0 give "Groups: admin (100), default (0)"; an empty list leaves only the "Groups:
        // " prefix.
        String groups = MemberGroups.current().stream()
                .map(group -> group.name() + " (" + group.weight() + ")")
                .collect(Collectors.joining(", "));
        Notify.send(c.getSource().getPlayerOrException(), NotifyType.INFO, "Groups: " + groups);
        return 1;
    }

    private static UUID resolve(ServerPlayer viewer, String name) {
        // An exact online name match wins, and only when no such player is online does the
        // saved-data lookup run; that lookup may still return null.
        ServerPlayer online = viewer.server.getPlayerList().getPlayerByName(name);
        return online != null ? online.getUUID() : MemberManager.get(viewer.serverLevel()).find(name);
    }

    private static int unknownPlayer(CommandSourceStack source) {
        source.sendFailure(Component.literal(MemberSavedData.Result.UNKNOWN_PLAYER.message()));
        return 0;
    }

    private static CompletableFuture<Suggestions> suggestPlayers(CommandContext<CommandSourceStack> c,
            SuggestionsBuilder builder) {
        // Names come from stored profiles rather than the online list, so offline members can be
        // completed too; suggest keeps only the names that match what has been typed.
        return SharedSuggestionProvider.suggest(MemberManager.get(c.getSource().getLevel()).profiles().values().stream()
                .map(MemberProfile::name), builder);
    }

    private static CompletableFuture<Suggestions> suggestGroups(CommandContext<CommandSourceStack> c,
            SuggestionsBuilder builder) {
        return SharedSuggestionProvider.suggest(MemberGroups.current().stream().map(MemberGroups.Group::name), builder);
    }
}
