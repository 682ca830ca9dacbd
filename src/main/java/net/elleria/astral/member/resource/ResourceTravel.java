/*
 * Moves a player to or from the resource world by running server commands for them, and charges
 * credits only for the outbound trip. travel checks admission through unavailable; travelTo then
 * checks again, runs the teleport command and compares the player's level before charging and
 * sending the travel effect. returnHome runs the home command at no charge. Every method reports
 * its outcome as a message, with an empty string meaning success.
 */
package net.elleria.astral.member.resource;

import javax.annotation.Nullable;

import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;
import net.elleria.astral.currency.CurrencyActions;
import net.elleria.astral.member.network.PlayTravelEffectPayload;

public final class ResourceTravel {
    /**
     * Price of one outbound trip, compared against CurrencyActions.balance; return trips cost
     * nothing.
     */
    public static final long COST = 2_000L;

    private ResourceTravel() {}

    /**
     * Returns the first failing reason in a fixed order, or an empty string when travel may go
     * ahead, so a missing world is reported ahead of any player or balance problem.
     */
    public static String unavailable(ServerPlayer player, @Nullable ServerLevel destination) {
        if (destination == null) return "Resource world is unavailable.";
        if (player.serverLevel() == destination) return "You are already in the resource world.";
        if (!travelable(player)) return "You cannot travel right now.";
        if (CurrencyActions.balance(player) < COST) return "You need 20 banked credits.";
        return "";
    }

    public static String travel(ServerPlayer player, @Nullable ServerLevel destination) {
        var reason = unavailable(player, destination);
        return reason.isEmpty() ? travelTo(player, destination) : reason;
    }

    // Credits are only charged once the player has actually arrived in the destination.
    static String travelTo(ServerPlayer player, ServerLevel destination) {
        // Repeats the admission check because this package-visible method can be called without
        // going through travel.
        var reason = unavailable(player, destination);
        if (!reason.isEmpty()) return reason;

        // Only the path of the dimension id is passed, so resource_world:weekend becomes weekend.
        dispatch(player, "resourceworld tp " + destination.dimension().location().getPath());
        // Arrival is judged by comparing level identity after the command returns.
        if (player.serverLevel() != destination) return "Travel was cancelled. No credits charged.";
        CurrencyActions.spend(player, COST, "(resource world travel)", false);
        playEffect(player);
        return "";
    }

    public static String returnHome(ServerPlayer player) {
        // No balance check is made here; success is judged only by the player having left the
        // level they started in.
        if (!travelable(player)) return "You cannot travel right now.";
        var before = player.serverLevel();
        dispatch(player, "resourceworld home");
        if (player.serverLevel() == before) return "Return travel failed.";
        playEffect(player);
        return "";
    }

    private static boolean travelable(ServerPlayer player) {
        return player.isAlive() && !player.isRemoved() && !player.isSleeping() && !player.isPassenger()
                && !player.isVehicle() && !player.isChangingDimension();
    }

    private static void dispatch(ServerPlayer player, String command) {
        // Output is suppressed and permission is raised to gamemaster level, so the command runs
        // silently even for players without command rights.
        var source = player.createCommandSourceStack().withSuppressedOutput().withPermission(Commands.LEVEL_GAMEMASTERS);
        player.server.getCommands().performPrefixedCommand(source, command);
    }

    private static void playEffect(ServerPlayer player) {
        PacketDistributor.sendToPlayer(player, new PlayTravelEffectPayload());
    }

}
