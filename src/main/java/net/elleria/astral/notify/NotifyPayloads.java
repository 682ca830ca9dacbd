package net.elleria.astral.notify;

import java.util.function.Consumer;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/** Payload registration; received notifications are passed to {@link #client}. */
@EventBusSubscriber(modid = "astral")
public final class NotifyPayloads {

    /** Handler for notifications received on the client; does nothing by default. */
    public static Consumer<NotifyPayload> client = payload -> {};

    @SubscribeEvent
    public static void register(RegisterPayloadHandlersEvent event) {
        // The version string must match on both sides for the connection to accept this payload.
        // Change it when the wire format changes.
        PayloadRegistrar r = event.registrar("1");
        // The current value of client is read per packet, so replacing it later affects every
        // packet received afterwards.
        r.playToClient(
                NotifyPayload.TYPE,
                NotifyPayload.STREAM_CODEC,
                (payload, context) -> client.accept(payload));
    }
}
