/*
 * Carries one target player UUID under the astral:transfer_ownership id; the codec writes it with
 * writeUUID as two longs and reads it with readUUID, so the packet body is exactly 16 bytes.
 */
package net.elleria.astral.faction.network;

import java.util.UUID;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record TransferOwnershipPayload(UUID target) implements CustomPacketPayload {
    public static final Type<TransferOwnershipPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("astral", "transfer_ownership"));
    public static final StreamCodec<RegistryFriendlyByteBuf, TransferOwnershipPayload> STREAM_CODEC =
            StreamCodec.of((b, p) -> b.writeUUID(p.target), b -> new TransferOwnershipPayload(b.readUUID()));
    @Override public Type<TransferOwnershipPayload> type() { return TYPE; }
}
