/*
 * Carries a target player UUID and a promote flag under the astral:set_rank id. The codec writes
 * the UUID followed by the boolean, and decoding reads them back in that order, so both lambdas
 * must change together.
 */
package net.elleria.astral.faction.network;

import java.util.UUID;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record SetRankPayload(UUID target, boolean promote) implements CustomPacketPayload {
    public static final Type<SetRankPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("astral", "set_rank"));
    public static final StreamCodec<RegistryFriendlyByteBuf, SetRankPayload> STREAM_CODEC =
            StreamCodec.of((b, p) -> { b.writeUUID(p.target); b.writeBoolean(p.promote); },
                    b -> new SetRankPayload(b.readUUID(), b.readBoolean()));
    @Override public Type<SetRankPayload> type() { return TYPE; }
}
