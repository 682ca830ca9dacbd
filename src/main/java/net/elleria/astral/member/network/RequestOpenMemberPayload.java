/*
 * Carries no data from client to server, since the codec writes nothing. When it arrives,
 * MemberPayloads calls MemberActions.open for the sender with a null target. Because the record
 * has no components, all instances are equal.
 */
package net.elleria.astral.member.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record RequestOpenMemberPayload() implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<RequestOpenMemberPayload> TYPE =
            new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("astral", "request_open_member"));
    public static final StreamCodec<RegistryFriendlyByteBuf, RequestOpenMemberPayload> STREAM_CODEC =
            StreamCodec.of((b, p) -> {
            }, b -> new RequestOpenMemberPayload());

    @Override
    public Type<RequestOpenMemberPayload> type() {
        return TYPE;
    }
}
