/*
 * Registers the "/faction" Brigadier command tree for players and turns each subcommand into a
 * call on FactionActions, mapping the reported result to the command's return count. The bare
 * command and "gui" sync the faction view to the player, create and description pass free text,
 * and accept and deny answer a pending request. Member subcommands first resolve a player argument
 * to a UUID. Claim, unclaim, disband and sethome take no argument. The tree is built and
 * registered inside the static RegisterCommandsEvent subscriber.
 */
package net.elleria.astral.faction.command;

import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Locale;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.elleria.astral.faction.Faction;
import net.elleria.astral.faction.FactionActions;
import net.elleria.astral.faction.FactionManager;
import net.elleria.astral.faction.FactionSavedData;

@EventBusSubscriber(modid = "astral")
public final class FactionCommand {
    @SubscribeEvent
    public static void register(RegisterCommandsEvent event) {
        // The requires check on the root applies to every branch attached below, so sources whose
        // entity is not a ServerPlayer, such as the console, cannot run any faction subcommand.
        var root = Commands.literal("faction").requires(source -> source.getEntity() instanceof ServerPlayer)
                .executes(c -> open(c.getSource()))
                .then(Commands.literal("gui").executes(c -> open(c.getSource())))
                .then(Commands.literal("create").then(Commands.argument("name", StringArgumentType.greedyString()).executes(c -> run(c.getSource(), FactionActions.Action.CREATE, null, StringArgumentType.getString(c, "name")))))
                .then(Commands.literal("description").executes(c -> description(c.getSource(), ""))
                        .then(Commands.argument("text", StringArgumentType.greedyString()).executes(c -> description(c.getSource(), StringArgumentType.getString(c, "text")))))
                .then(Commands.literal("accept").executes(c -> respond(c.getSource(), true)))
                .then(Commands.literal("deny").executes(c -> respond(c.getSource(), false)));
        // Each literal maps to the enum constant with the upper-cased name, using Locale.ROOT so
        // the mapping does not depend on the server locale; for example "promote" becomes PROMOTE.
        // A literal with no matching constant would make valueOf throw during registration.
        for (String action : new String[] { "invite", "kick", "promote", "demote", "transfer" }) {
            root.then(memberCommand(action, FactionActions.Action.valueOf(action.toUpperCase(Locale.ROOT))));
        }
        root.then(simple("claim", FactionActions.Action.CLAIM));
        root.then(simple("unclaim", FactionActions.Action.UNCLAIM));
        root.then(simple("disband", FactionActions.Action.DISBAND));
        root.then(simple("sethome", FactionActions.Action.SET_HOME));
        // root is a mutable builder, so the dispatcher must register it only after the loop and
        // the simple branches have been attached.
        event.getDispatcher().register(root);
    }

    /**
     * Builds "<name> <player>" with a single-word player argument. Both suggestions and resolution
     * split on the action: INVITE works from online players, while every other action works from
     * members of the actor's own faction.
     */
    private static LiteralArgumentBuilder<CommandSourceStack> memberCommand(String name, FactionActions.Action action) {
        return Commands.literal(name).then(Commands.argument("player", StringArgumentType.word())
                .suggests((context, builder) -> {
                    ServerPlayer actor = context.getSource().getPlayerOrException();
                    FactionSavedData data = FactionManager.get(actor.serverLevel());
                    if (action == FactionActions.Action.INVITE) {
                        // Invite suggestions list only online players for whom data.faction
                        // returns null, that is, players who are not in any faction.
                        actor.server.getPlayerList().getPlayers().stream()
                                .filter(p -> data.faction(p.getUUID()) == null)
                                .forEach(p -> builder.suggest(p.getGameProfile().getName()));
                    } else {
                        Faction faction = data.faction(actor.getUUID());
                        // If the actor has no faction, nothing is suggested; otherwise the stored
                        // name of each member is offered.
                        if (faction != null) faction.members().keySet().forEach(id -> builder.suggest(data.state(id).name()));
                    }
                    return builder.buildFuture();
                })
                .executes(c -> {
                    ServerPlayer actor = c.getSource().getPlayerOrException();
                    String targetName = StringArgumentType.getString(c, "player");
                    FactionSavedData data = FactionManager.get(actor.serverLevel());
                    UUID target = null;
                    if (action == FactionActions.Action.INVITE) {
                        // Invite targets are looked up by name among online players only, so an
                        // offline player cannot be invited.
                        ServerPlayer online = actor.server.getPlayerList().getPlayerByName(targetName);
                        if (online != null) target = online.getUUID();
                    } else {
                        Faction faction = data.faction(actor.getUUID());
                        // Other actions match a member of the actor's faction by stored name
                        // ignoring case, or by the full UUID string, and take the first hit; for
                        // example "alice" matches a member stored as "Alice".
                        if (faction != null) target = faction.members().keySet().stream()
                                .filter(id -> data.state(id).name().equalsIgnoreCase(targetName) || id.toString().equals(targetName))
                                .findFirst().orElse(null);
                    }
                    // target is also null when the actor has no faction, so that case ends in the
                    // same failure message.
                    if (target == null) {
                        c.getSource().sendFailure(Component.literal("Player not found. Invite targets must be online; other targets must be faction members."));
                        return 0;
                    }
                    // Member actions carry their target in the UUID, so the name argument is left
                    // empty.
                    return run(c.getSource(), action, target, "");
                }));
    }

    private static LiteralArgumentBuilder<CommandSourceStack> simple(String name, FactionActions.Action action) {
        return Commands.literal(name).executes(c -> run(c.getSource(), action, null, ""));
    }

    /**
     * Returns 1 only when FactionActions.execute reports Result.OK, so Brigadier counts any other
     * result as a failed command.
     */
    private static int run(CommandSourceStack source, FactionActions.Action action, UUID target, String name) throws CommandSyntaxException {
        return FactionActions.execute(source.getPlayerOrException(), action, target, name) == FactionSavedData.Result.OK ? 1 : 0;
    }

    /**
     * Always reports success; the outcome of the sync is not checked.
     */
    private static int open(CommandSourceStack source) throws CommandSyntaxException {
        FactionActions.sync(source.getPlayerOrException(), true);
        return 1;
    }

    private static int description(CommandSourceStack source, String text) throws CommandSyntaxException {
        return FactionActions.setDescription(source.getPlayerOrException(), text) == FactionSavedData.Result.OK ? 1 : 0;
    }

    /**
     * Always returns 1 whatever respond does, and passes null as the third argument.
     */
    private static int respond(CommandSourceStack source, boolean accept) throws CommandSyntaxException {
        FactionActions.respond(source.getPlayerOrException(), accept, null);
        return 1;
    }
}
