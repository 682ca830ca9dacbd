/*
 * Client-to-server request naming a denomination, a count and a withdraw flag, which
 * CurrencyPayloads forwards to CurrencyActions.transferCoins for the sending player.
 */
package net.elleria.astral.currency.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record RequestCoinTransferPayload(int denomination, int count, boolean withdraw) implements CustomPacketPayload {
    public static final Type<RequestCoinTransferPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("astral", "coin_transfer"));
    public static final StreamCodec<RegistryFriendlyByteBuf, RequestCoinTransferPayload> STREAM_CODEC = StreamCodec.of(
            (buf, payload) -> {
                buf.writeVarInt(payload.denomination);
                buf.writeVarInt(payload.count);
                buf.writeBoolean(payload.withdraw);
            },
            buf -> new RequestCoinTransferPayload(buf.readVarInt(), buf.readVarInt(), buf.readBoolean()));

    @Override
    public Type<RequestCoinTransferPayload> type() {
        return TYPE;
    }
}
