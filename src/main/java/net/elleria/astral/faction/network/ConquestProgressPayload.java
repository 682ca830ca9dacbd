/*
 * Gives the client a conquest target string and the seconds left on it. FactionPayloads delivers
 * the payload to the clientConquest hook.
 */
package net.elleria.astral.faction.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record ConquestProgressPayload(String target, int remainingSeconds) implements CustomPacketPayload {

    public static final Type<ConquestProgressPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("astral", "conquest_progress"));
    public static final StreamCodec<RegistryFriendlyByteBuf, ConquestProgressPayload> STREAM_CODEC =
            StreamCodec.of((b, p) -> {
                // No length is passed, so writeUtf and readUtf both fall back to the buffer's
                // default string limit.
                b.writeUtf(p.target);
                // Seconds go as a fixed four-byte int here, not the VarInt that ConquestMapPayload
                // uses.
                b.writeInt(p.remainingSeconds);
            }, b -> new ConquestProgressPayload(b.readUtf(), b.readInt()));

    @Override
    public Type<ConquestProgressPayload> type() {
        return TYPE;
    }
}
