/*
 * Carries one dimension's complete lock list from server to client. The wire layout is the
 * dimension id, a VarInt count, then a position and price for each lock. Decoding checks the count
 * before allocating and returns an unmodifiable list.
 */
package net.elleria.astral.shoplock.network;

import io.netty.handler.codec.DecoderException;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** Server -> client: full snapshot of the locks in one dimension. */
public record ShopLockSyncPayload(ResourceLocation dimension, List<ShopLockSyncPayload.Entry> locks)
        implements CustomPacketPayload {

    /** Upper bound on the lock count accepted when decoding. */
    private static final int MAX_LOCKS = 64 * 1024;

    /** One synced ShopLock: its chest position and price. */
    public record Entry(BlockPos pos, long price) {
    }

    public static final Type<ShopLockSyncPayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("astral", "shop_lock_sync"));

    public static final StreamCodec<RegistryFriendlyByteBuf, ShopLockSyncPayload> STREAM_CODEC =
            StreamCodec.of(
                    (b, p) -> {
                        b.writeResourceLocation(p.dimension);
                        // Writing the count before the entries lets the reader know how many
                        // position/price pairs follow.
                        b.writeVarInt(p.locks.size());
                        for (Entry e : p.locks) {
                            b.writeBlockPos(e.pos);
                            b.writeVarLong(e.price);
                        }
                    },
                    b -> {
                        ResourceLocation dim = b.readResourceLocation();
                        int size = b.readVarInt();
                        // A count below zero or above 65536 throws DecoderException before the
                        // ArrayList is sized, so a corrupt length never leads to a huge
                        // allocation.
                        if (size < 0 || size > MAX_LOCKS) {
                            throw new DecoderException(
                                    "Invalid shop lock count: " + size);
                        }
                        // The list is sized to the checked count. For example, a count of 3 reads
                        // exactly three position/price pairs in writer order.
                        List<Entry> locks = new ArrayList<>(size);
                        for (int i = 0; i < size; i++) {
                            locks.add(new Entry(b.readBlockPos(), b.readVarLong()));
                        }
                        // List.copyOf makes the decoded list unmodifiable, so client handlers
                        // cannot change the received snapshot.
                        return new ShopLockSyncPayload(dim, List.copyOf(locks));
                    });

    @Override
    public Type<ShopLockSyncPayload> type() {
        return TYPE;
    }
}
