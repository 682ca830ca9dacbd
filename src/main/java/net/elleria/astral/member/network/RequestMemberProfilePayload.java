/*
 * Asks the server for one member's profile by UUID. The codec carries only that UUID, and
 * MemberPayloads passes it, with the sending player, to MemberActions.refresh.
 */
package net.elleria.astral.member.network;

import java.util.UUID;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record RequestMemberProfilePayload(UUID id) implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<RequestMemberProfilePayload> TYPE =
            new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("astral", "request_member_profile"));

    public static final StreamCodec<RegistryFriendlyByteBuf, RequestMemberProfilePayload> STREAM_CODEC =
            StreamCodec.of((b, p) -> b.writeUUID(p.id), b -> new RequestMemberProfilePayload(b.readUUID()));

    @Override
    public Type<RequestMemberProfilePayload> type() {
        return TYPE;
    }
}
