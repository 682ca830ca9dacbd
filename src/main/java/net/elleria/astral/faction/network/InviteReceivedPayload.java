/*
 * Tells a client it has an invite, carrying the inviting faction's UUID and name. FactionPayloads
 * hands it to the clientInvite hook.
 */
package net.elleria.astral.faction.network;

import java.util.UUID;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record InviteReceivedPayload(UUID factionId, String name) implements CustomPacketPayload {

    public static final Type<InviteReceivedPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("astral", "invite_received"));
    public static final StreamCodec<RegistryFriendlyByteBuf, InviteReceivedPayload> STREAM_CODEC =
            StreamCodec.of((b, p) -> {
                b.writeUUID(p.factionId);
                // The name uses the same 32-character cap as CreateFactionPayload. The decoder
                // reads the UUID and then the name, matching the write order.
                b.writeUtf(p.name, 32);
            }, b -> new InviteReceivedPayload(b.readUUID(), b.readUtf(32)));

    @Override
    public Type<InviteReceivedPayload> type() {
        return TYPE;
    }
}
