/*
 * Server-bound request to invite the player with a given UUID. FactionPayloads forwards it to
 * FactionActions.execute as Action.INVITE with empty text.
 */
package net.elleria.astral.faction.network;

import java.util.UUID;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record InviteMemberPayload(UUID target) implements CustomPacketPayload {

    public static final Type<InviteMemberPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("astral", "invite_member"));
    public static final StreamCodec<RegistryFriendlyByteBuf, InviteMemberPayload> STREAM_CODEC =
            StreamCodec.of((b, p) -> b.writeUUID(p.target), b -> new InviteMemberPayload(b.readUUID()));

    @Override
    public Type<InviteMemberPayload> type() {
        return TYPE;
    }
}
