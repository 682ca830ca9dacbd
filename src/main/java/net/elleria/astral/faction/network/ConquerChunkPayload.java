/*
 * Server-bound request naming a chunk by X and Z. FactionPayloads turns it into a ChunkPos and
 * hands it to FactionActions.conquerSelected.
 */
package net.elleria.astral.faction.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record ConquerChunkPayload(int chunkX, int chunkZ) implements CustomPacketPayload {

    public static final Type<ConquerChunkPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("astral", "conquer_chunk"));
    public static final StreamCodec<RegistryFriendlyByteBuf, ConquerChunkPayload> STREAM_CODEC =
            StreamCodec.of((b, p) -> {
                // The layout matches ClaimChunkPayload: two four-byte ints, X then Z. The
                // decoder's left-to-right argument order keeps them paired.
                b.writeInt(p.chunkX);
                b.writeInt(p.chunkZ);
            }, b -> new ConquerChunkPayload(b.readInt(), b.readInt()));

    @Override
    public Type<ConquerChunkPayload> type() {
        return TYPE;
    }
}
