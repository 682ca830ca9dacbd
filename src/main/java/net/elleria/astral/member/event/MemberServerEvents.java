package net.elleria.astral.member.event;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.elleria.astral.faction.FactionManager;
import net.elleria.astral.faction.PlayerFactionState;
import net.elleria.astral.member.MemberActions;
import net.elleria.astral.member.MemberManager;
import net.elleria.astral.member.MemberSavedData;

/**
 * Keeps stored member records current from login, logout, death and a once-per-second online tick.
 */
@EventBusSubscriber(modid = "astral")
public final class MemberServerEvents {

    @SubscribeEvent
    public static void login(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        // The faction state is read only at login to build the seed. Logout passes null in its
        // place.
        PlayerFactionState faction = FactionManager.get(player.serverLevel()).state(player.getUUID());
        MemberManager.get(player.serverLevel()).seen(player.getUUID(), player.getGameProfile().getName(),
                MemberActions.now(), MemberSavedData.Seed.of(faction));
    }

    @SubscribeEvent
    public static void logout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        MemberManager.get(player.serverLevel()).seen(player.getUUID(), player.getGameProfile().getName(),
                MemberActions.now(), null);
    }

    /**
     * LOWEST runs after all other listeners. A death cancelled by one of them is never recorded
     * here, because this handler does not receive cancelled events.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void death(LivingDeathEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            MemberManager.get(player.serverLevel()).death(player.getUUID(), player.getGameProfile().getName(),
                    MemberActions.now());
        }
    }

    @SubscribeEvent
    public static void tick(ServerTickEvent.Post event) {
        MinecraftServer server = event.getServer();
        // Runs every 20 server ticks, which is once per second at the normal 20 ticks per second.
        if (server.getTickCount() % 20 != 0) {
            return;
        }
        // One timestamp is shared by every player in the same pass.
        long now = MemberActions.now();
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            MemberManager.get(player.serverLevel()).onlineSecond(player.getUUID(), player.getGameProfile().getName(), now);
        }
    }
}
