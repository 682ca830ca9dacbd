/*
 * Resets the cached client balance to zero when the client player logs out, so a later connection
 * shows zero until the server sends a balance.
 */
package net.elleria.astral.currency.client;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;

@EventBusSubscriber(modid = "astral", value = Dist.CLIENT)
public final class CurrencyClientEvents {
    @SubscribeEvent
    public static void logout(ClientPlayerNetworkEvent.LoggingOut event) {
        CurrencyClientCache.clear();
    }
}
