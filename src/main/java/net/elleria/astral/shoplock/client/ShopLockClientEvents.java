/*
 * Client-only listener that resets ShopLockClientCache on logout; with its dimension null,
 * prices() returns an empty map for every dimension until the next sync arrives.
 */
package net.elleria.astral.shoplock.client;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;

/**
 * Drops the cached shop-locks when the player leaves the world.
 */
@EventBusSubscriber(modid = "astral", value = Dist.CLIENT)
public final class ShopLockClientEvents {
    @SubscribeEvent
    public static void logout(ClientPlayerNetworkEvent.LoggingOut event) {
        ShopLockClientCache.clear();
    }
}
