/*
 * Sends the client a snapshot of conquests with their dimension id, chunk (held as a long) and
 * remaining seconds. FactionPayloads passes the decoded list to the clientConquestMap hook.
 * Decoding checks the count before reading any entries.
 */
package net.elleria.astral.faction.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** Conquests in progress with their remaining time, sent to the client. */
public record ConquestMapPayload(List<Entry> entries) implements CustomPacketPayload {

    public record Entry(ResourceLocation dimension, long chunk, int remainingSeconds) {
    }

    public static final Type<ConquestMapPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("astral", "conquest_map"));
    public static final StreamCodec<RegistryFriendlyByteBuf, ConquestMapPayload> STREAM_CODEC =
            StreamCodec.of(ConquestMapPayload::encode, ConquestMapPayload::decode);

    public ConquestMapPayload {
        // List.copyOf gives each payload its own immutable list, so later changes to the caller's
        // list don't reach it. It throws NullPointerException on a null list or a null entry.
        entries = List.copyOf(entries);
    }

    @Override
    public Type<ConquestMapPayload> type() {
        return TYPE;
    }

    private static void encode(RegistryFriendlyByteBuf b, ConquestMapPayload p) {
        // The count goes first as a VarInt, so fewer than 128 entries cost one byte. Decode reads
        // it to know how many entries follow.
        b.writeVarInt(p.entries.size());
        for (Entry e : p.entries) {
            b.writeResourceLocation(e.dimension());
            b.writeLong(e.chunk());
            b.writeVarInt(e.remainingSeconds());
        }
    }

    private static ConquestMapPayload decode(RegistryFriendlyByteBuf b) {
        int count = b.readVarInt();
        // The count is bounded before looping. For example, -1 or 100_001 throws at once instead
        // of driving the read loop.
        if (count < 0 || count > 100_000) {
            throw new IllegalArgumentException("Invalid conquest map size");
        }
        List<Entry> list = new ArrayList<>();
        for (int i = count; i > 0; i--) {
            // Fields are read in the order encode writes them: dimension, chunk, then seconds.
            list.add(new Entry(b.readResourceLocation(), b.readLong(), b.readVarInt()));
        }
        return new ConquestMapPayload(list);
    }
}
