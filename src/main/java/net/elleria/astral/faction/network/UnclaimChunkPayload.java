/*
 * Carries chunk coordinates X and Z under the astral:unclaim_chunk id. Each is written as a fixed
 * four-byte int rather than a varint, giving an 8-byte body, and the decoder reads X before Z to
 * match.
 */
package net.elleria.astral.faction.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record UnclaimChunkPayload(int chunkX, int chunkZ) implements CustomPacketPayload {
    public static final Type<UnclaimChunkPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("astral", "unclaim_chunk"));
    public static final StreamCodec<RegistryFriendlyByteBuf, UnclaimChunkPayload> STREAM_CODEC =
            StreamCodec.of((b, p) -> { b.writeInt(p.chunkX); b.writeInt(p.chunkZ); },
                    b -> new UnclaimChunkPayload(b.readInt(), b.readInt()));
    @Override public Type<UnclaimChunkPayload> type() { return TYPE; }
}
