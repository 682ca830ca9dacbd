/*
 * Carries a faction UUID and an accept flag under the astral:respond_invite id. The codec writes
 * the UUID and then the boolean as one byte, and the decoder reads them in that same order, which
 * the record constructor's left-to-right argument evaluation keeps.
 */
package net.elleria.astral.faction.network;

import java.util.UUID;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record RespondInvitePayload(UUID factionId, boolean accept) implements CustomPacketPayload {
    public static final Type<RespondInvitePayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("astral", "respond_invite"));
    public static final StreamCodec<RegistryFriendlyByteBuf, RespondInvitePayload> STREAM_CODEC =
            StreamCodec.of((b, p) -> { b.writeUUID(p.factionId); b.writeBoolean(p.accept); },
                    b -> new RespondInvitePayload(b.readUUID(), b.readBoolean()));
    @Override public Type<RespondInvitePayload> type() { return TYPE; }
}
