/*
 * Defines an empty server-to-client signal whose codec writes no bytes and whose decoder makes a
 * fresh instance. Only the packet's arrival matters, and MemberPayloads passes it to
 * clientTravelEffect.
 */
package net.elleria.astral.member.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record PlayTravelEffectPayload() implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<PlayTravelEffectPayload> TYPE =
            new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("astral", "play_travel_effect"));
    public static final StreamCodec<RegistryFriendlyByteBuf, PlayTravelEffectPayload> STREAM_CODEC =
            StreamCodec.of((b, p) -> {
            }, b -> new PlayTravelEffectPayload());

    @Override
    public Type<PlayTravelEffectPayload> type() {
        return TYPE;
    }
}
