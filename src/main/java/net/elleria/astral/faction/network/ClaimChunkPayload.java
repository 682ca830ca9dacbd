/*
 * Carries one chunk's X and Z from client to server for claiming. FactionPayloads rebuilds them
 * into a ChunkPos for FactionActions.claimSelected.
 */
package net.elleria.astral.faction.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record ClaimChunkPayload(int chunkX, int chunkZ) implements CustomPacketPayload {

    public static final Type<ClaimChunkPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("astral", "claim_chunk"));
    public static final StreamCodec<RegistryFriendlyByteBuf, ClaimChunkPayload> STREAM_CODEC =
            StreamCodec.of((b, p) -> {
                // Each coordinate is a fixed four-byte int, X first. Java evaluates constructor
                // arguments left to right, so the first readInt lands in chunkX.
                b.writeInt(p.chunkX);
                b.writeInt(p.chunkZ);
            }, b -> new ClaimChunkPayload(b.readInt(), b.readInt()));

    @Override
    public Type<ClaimChunkPayload> type() {
        return TYPE;
    }
}
