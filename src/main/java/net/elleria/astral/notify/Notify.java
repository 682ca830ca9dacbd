package net.elleria.astral.notify;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;

/** SERVER: sends notifications to players' clients, where they show as toasts. */
public final class Notify {
    private Notify() {}

    /** Sends {@code message} to one player. */
    public static void send(ServerPlayer player, NotifyType type, String message) {
        // Only the target player's client receives this payload, where it shows as a toast.
        PacketDistributor.sendToPlayer(player, new NotifyPayload(type, message));
    }

    /** Sends {@code message} to every online player. */
    public static void broadcast(NotifyType type, String message) {
        // One payload goes to every connected player at once.
        PacketDistributor.sendToAllPlayers(new NotifyPayload(type, message));
    }
}
