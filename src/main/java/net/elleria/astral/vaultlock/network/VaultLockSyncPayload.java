/*
 * Carries one dimension id and that dimension's locked positions to the client. The encoder writes
 * the dimension, a VarInt count, then each BlockPos, and the decoder reads them back in the same
 * order.
 */
package net.elleria.astral.vaultlock.network;

import io.netty.handler.codec.DecoderException;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** Server to client: the locked-container positions in one dimension. */
public record VaultLockSyncPayload(ResourceLocation dimension, List<BlockPos> locks) implements CustomPacketPayload {

    /**
     * Upper bound on the decoded count, checked before any list is allocated.
     */
    private static final int MAX_LOCKS = 65536;

    public static final Type<VaultLockSyncPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("astral", "vault_lock_sync"));

    public static final StreamCodec<RegistryFriendlyByteBuf, VaultLockSyncPayload> STREAM_CODEC = StreamCodec.of(
            (buf, payload) -> {
                buf.writeResourceLocation(payload.dimension);
                buf.writeVarInt(payload.locks.size());
                for (BlockPos pos : payload.locks) buf.writeBlockPos(pos);
            },
            buf -> {
                ResourceLocation dimension = buf.readResourceLocation();
                int size = buf.readVarInt();
                // A hostile size prefix must not be able to allocate its way to an OOM.
                if (size < 0 || size > MAX_LOCKS) throw new DecoderException("Invalid vault lock count: " + size);
                List<BlockPos> locks = new ArrayList<>(size);
                for (int i = 0; i < size; i++) locks.add(buf.readBlockPos());
                // Wraps the decoded positions in an unmodifiable list, so the record's list cannot
                // be changed after decoding.
                return new VaultLockSyncPayload(dimension, List.copyOf(locks));
            });

    @Override
    public Type<VaultLockSyncPayload> type() {
        return TYPE;
    }
}
