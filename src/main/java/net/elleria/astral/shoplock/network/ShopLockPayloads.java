/*
 * Registers the four ShopLock payloads when NeoForge collects payload handlers. The two
 * server-to-client payloads go through static callbacks that can be replaced. The two
 * client-to-server payloads are forwarded to ShopLockActions with the sending player. The
 * callbacks start as no-ops, so client-bound payloads are ignored until client code assigns them.
 */
package net.elleria.astral.shoplock.network;

import java.util.function.Consumer;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.elleria.astral.shoplock.ShopLockActions;

/** Registers the ShopLock payloads, routes them, and holds client callbacks. */
@EventBusSubscriber(modid = "astral")
public final class ShopLockPayloads {

    /** Client-side handler for {@link ShopLockSyncPayload}. */
    public static Consumer<ShopLockSyncPayload> clientSync = payload -> {};

    /** Client-side handler for {@link OpenShopLockScreenPayload}. */
    public static Consumer<OpenShopLockScreenPayload> clientOpen = payload -> {};

    @SubscribeEvent
    public static void register(RegisterPayloadHandlersEvent event) {
        // "1" is the network version string for this registrar, and every payload below is
        // registered under it.
        PayloadRegistrar r = event.registrar("1");
        // The lambda reads clientSync each time a payload arrives, so a handler assigned after
        // registration is still used.
        r.playToClient(ShopLockSyncPayload.TYPE, ShopLockSyncPayload.STREAM_CODEC,
                (p, c) -> clientSync.accept(p));
        r.playToClient(OpenShopLockScreenPayload.TYPE, OpenShopLockScreenPayload.STREAM_CODEC,
                (p, c) -> clientOpen.accept(p));
        r.playToServer(SetShopLockPricePayload.TYPE, SetShopLockPricePayload.STREAM_CODEC,
                (p, c) -> ShopLockActions.setPrice((ServerPlayer) c.player(), p.pos(), p.price()));
        r.playToServer(RemoveShopLockPayload.TYPE, RemoveShopLockPayload.STREAM_CODEC,
                (p, c) -> ShopLockActions.remove((ServerPlayer) c.player(), p.pos()));
    }
}
