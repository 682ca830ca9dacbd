/*
 * Wraps one player UUID in a custom packet payload registered under the astral:kick_member id; the
 * codec writes the UUID as two longs and reads it back into a new record.
 */
package net.elleria.astral.faction.network;

import java.util.UUID;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record KickMemberPayload(UUID target) implements CustomPacketPayload {
    public static final Type<KickMemberPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("astral", "kick_member"));
    public static final StreamCodec<RegistryFriendlyByteBuf, KickMemberPayload> STREAM_CODEC =
            StreamCodec.of((b, p) -> b.writeUUID(p.target), b -> new KickMemberPayload(b.readUUID()));
    @Override public Type<KickMemberPayload> type() { return TYPE; }
}
