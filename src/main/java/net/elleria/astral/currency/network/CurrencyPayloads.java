/*
 * Registers the mod's three custom packets under protocol version "1". Coin-transfer and
 * deposit-all requests go to CurrencyActions on the server, while balance updates go to the
 * replaceable client consumer.
 */
package net.elleria.astral.currency.network;

import java.util.function.Consumer;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.elleria.astral.currency.CurrencyActions;

@EventBusSubscriber(modid = "astral")
public final class CurrencyPayloads {
    /**
     * Starts as a no-op, so balance payloads received before CurrencyClientCache.install runs are
     * dropped.
     */
    public static Consumer<CurrencyBalancePayload> client = payload -> {};

    @SubscribeEvent
    public static void register(RegisterPayloadHandlersEvent event) {
        PayloadRegistrar r = event.registrar("1");
        // Each field of the request is passed straight through as an argument to transferCoins,
        // with the sender cast to ServerPlayer.
        r.playToServer(RequestCoinTransferPayload.TYPE, RequestCoinTransferPayload.STREAM_CODEC,
                (p, c) -> CurrencyActions.transferCoins((ServerPlayer) c.player(), p.denomination(), p.count(), p.withdraw()));
        r.playToClient(CurrencyBalancePayload.TYPE, CurrencyBalancePayload.STREAM_CODEC,
                (p, c) -> client.accept(p));
        r.playToServer(RequestDepositAllPayload.TYPE, RequestDepositAllPayload.STREAM_CODEC,
                (p, c) -> CurrencyActions.depositAll((ServerPlayer) c.player()));
    }
}
