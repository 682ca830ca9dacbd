/*
 * Server-bound request with no fields. FactionPayloads maps it to FactionActions.execute with
 * Action.DISBAND, so the sending player is the only input.
 */
package net.elleria.astral.faction.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record DisbandFactionPayload() implements CustomPacketPayload {

    public static final Type<DisbandFactionPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("astral", "disband_faction"));
    public static final StreamCodec<RegistryFriendlyByteBuf, DisbandFactionPayload> STREAM_CODEC =
            StreamCodec.of((b, p) -> {}, b -> new DisbandFactionPayload());

    @Override
    public Type<DisbandFactionPayload> type() {
        return TYPE;
    }
}
