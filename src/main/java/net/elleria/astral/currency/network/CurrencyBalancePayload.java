/*
 * Server-to-client packet carrying one balance in centicredits, encoded as a fixed eight-byte long
 * under the id astral:currency_balance. CurrencyPayloads registers it and passes each decoded copy
 * to the client consumer.
 */
package net.elleria.astral.currency.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record CurrencyBalancePayload(long centicredits) implements CustomPacketPayload {
    public static final Type<CurrencyBalancePayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("astral", "currency_balance"));
    public static final StreamCodec<RegistryFriendlyByteBuf, CurrencyBalancePayload> STREAM_CODEC = StreamCodec.of(
            (buf, payload) -> buf.writeLong(payload.centicredits),
            buf -> new CurrencyBalancePayload(buf.readLong()));

    @Override
    public Type<CurrencyBalancePayload> type() {
        return TYPE;
    }
}
