/*
 * Client-to-server request with no fields, sent by CurrencyClientCache.depositAll and handled by
 * CurrencyActions.depositAll for the sender; its id alone carries the meaning.
 */
package net.elleria.astral.currency.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record RequestDepositAllPayload() implements CustomPacketPayload {
    public static final Type<RequestDepositAllPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("astral", "request_deposit_all"));
    /**
     * Encoding writes nothing and decoding builds a fresh empty record, so the packet body is
     * empty.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, RequestDepositAllPayload> STREAM_CODEC = StreamCodec.of(
            (buf, payload) -> {
            }, buf -> new RequestDepositAllPayload());

    @Override
    public Type<RequestDepositAllPayload> type() {
        return TYPE;
    }
}
