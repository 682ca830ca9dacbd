/*
 * Registers the lock sync payload as server-to-client under network version "1", and hands each
 * received payload to clientSync. clientSync starts as a no-op and is swapped out by
 * VaultLockClientCache.install, so payloads that arrive before install are dropped.
 */
package net.elleria.astral.vaultlock.network;

import java.util.function.Consumer;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

@EventBusSubscriber(modid = "astral")
public final class VaultLockPayloads {

    /** Replaced by the client cache on the client; a no-op until then. */
    public static Consumer<VaultLockSyncPayload> clientSync = payload -> {};

    @SubscribeEvent
    public static void register(RegisterPayloadHandlersEvent event) {
        PayloadRegistrar registrar = event.registrar("1");
        registrar.playToClient(VaultLockSyncPayload.TYPE, VaultLockSyncPayload.STREAM_CODEC,
                (payload, context) -> clientSync.accept(payload));
    }
}
