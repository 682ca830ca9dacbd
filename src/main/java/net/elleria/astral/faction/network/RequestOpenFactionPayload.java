/*
 * A payload with no fields: the encoder writes nothing and the decoder builds a new empty record
 * without reading, so the packet is identified only by its astral:request_open_faction type id.
 */
package net.elleria.astral.faction.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record RequestOpenFactionPayload() implements CustomPacketPayload {
    public static final Type<RequestOpenFactionPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("astral", "request_open_faction"));
    public static final StreamCodec<RegistryFriendlyByteBuf, RequestOpenFactionPayload> STREAM_CODEC =
            StreamCodec.of((b, p) -> {}, b -> new RequestOpenFactionPayload());
    @Override public Type<RequestOpenFactionPayload> type() { return TYPE; }
}
