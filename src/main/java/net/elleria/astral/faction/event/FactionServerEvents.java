/*
 * Connects server events to faction state. Login and logout record the player's name and the
 * current time through seen. Death records the loss and warns a player whose conquest it ends.
 * Once a second the tick credits online time, advances each living player's conquest, announces
 * finished conquests to everyone, and pushes conquest state and the conquest map. A full
 * refreshAll runs after a login, a death, a finished conquest, and every ten seconds.
 */
package net.elleria.astral.faction.event;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.ChunkPos;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.elleria.astral.faction.FactionActions;
import net.elleria.astral.faction.FactionManager;
import net.elleria.astral.faction.FactionSavedData;
import net.elleria.astral.faction.integration.bluemap.FactionBlueMapIntegration;
import net.elleria.astral.notify.Notify;
import net.elleria.astral.notify.NotifyType;

@EventBusSubscriber(modid = "astral")
public final class FactionServerEvents {
    @SubscribeEvent
    public static void serverStarting(ServerStartingEvent event) {
        FactionBlueMapIntegration.init(event.getServer());
    }

    @SubscribeEvent
    public static void login(PlayerEvent.PlayerLoggedInEvent event) {
        // Only ServerPlayer entities are tracked; other player entities are ignored.
        if (event.getEntity() instanceof ServerPlayer player) {
            FactionManager.get(player.serverLevel()).seen(player.getUUID(), player.getGameProfile().getName(), FactionActions.now());
            FactionActions.refreshAll(player.server);
        }
    }

    @SubscribeEvent
    public static void logout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) FactionManager.get(player.serverLevel()).seen(player.getUUID(), player.getGameProfile().getName(), FactionActions.now());
    }

    /**
     * LOWEST priority makes this listener run after listeners registered at higher priorities.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void death(LivingDeathEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        // The conquest is checked before data.death is called, so the warning reflects the
        // conquest the player had at the moment of death.
        if (FactionManager.get(player.serverLevel()).conquest(player.getUUID()) != null) {
            Notify.send(player, NotifyType.WARNING, "Death cancelled your conquest.");
        }
        FactionManager.get(player.serverLevel()).death(player.getUUID(), player.getGameProfile().getName(), FactionActions.now());
        FactionActions.refreshAll(player.server);
    }

    @SubscribeEvent
    public static void tick(ServerTickEvent.Post event) {
        MinecraftServer server = event.getServer();
        // At 20 ticks per second the body runs about once a second, for example on ticks 0, 20 and
        // 40.
        if (server.getTickCount() % 20 != 0) return;
        long now = FactionActions.now();
        boolean completed = false;
        FactionSavedData data = null;
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            // Data is fetched from each player's own level; after the loop, data holds the value
            // for the last player.
            data = FactionManager.get(player.serverLevel());
            data.onlineSecond(player.getUUID(), player.getGameProfile().getName(), now);
            if (player.isAlive() && data.conquest(player.getUUID()) != null) {
                // A non-null return from conquestSecond is treated as a finished conquest and
                // announced to every online player with its chunk coordinates.
                FactionSavedData.Conquest conquest = data.conquestSecond(player.getUUID());
                if (conquest != null) {
                    completed = true;
                    ChunkPos chunk = new ChunkPos(conquest.chunk());
                    for (ServerPlayer other : server.getPlayerList().getPlayers()) {
                        Notify.send(other, NotifyType.INFO, data.byId(conquest.factionId()).name() + " conquered " + chunk.x + "," + chunk.z + ".");
                    }
                }
                FactionActions.syncConquest(player);
            }
        }
        // With no players online the overworld data is used, so the conquest map is still
        // broadcast.
        if (data == null) data = FactionManager.get(server.overworld());
        FactionActions.broadcastConquestMap(server, data);
        if (completed) FactionActions.refreshAll(server);
        // Every 200 ticks, about ten seconds, a refresh runs anyway; if a conquest also finished
        // on that tick, refreshAll runs twice.
        if (server.getTickCount() % 200 == 0) FactionActions.refreshAll(server);
    }
}
