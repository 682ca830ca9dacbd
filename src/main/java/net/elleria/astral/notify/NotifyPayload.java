/*
 * Server-to-client notification packet. The codec writes the type and then the message, and reads
 * them back in the same order.
 */
package net.elleria.astral.notify;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** Carries a notification from the server to a client. */
public record NotifyPayload(NotifyType notifyType, String message) implements CustomPacketPayload {

    public static final Type<NotifyPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("astral", "notify"));

    public static final StreamCodec<RegistryFriendlyByteBuf, NotifyPayload> STREAM_CODEC = StreamCodec.of(
            (buf, payload) -> {
                // writeEnum sends the ordinal, so both sides need NotifyType's constants in the
                // same order.
                buf.writeEnum(payload.notifyType);
                // A message over 256 characters fails to encode, and the reader enforces the same
                // limit.
                buf.writeUtf(payload.message, 256);
            },
            buf -> new NotifyPayload(buf.readEnum(NotifyType.class), buf.readUtf(256)));

    @Override
    public Type<NotifyPayload> type() {
        return TYPE;
    }
}
