/*
 * Carries an error message from server to client. FactionPayloads hands it to the clientError
 * hook.
 */
package net.elleria.astral.faction.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record FactionErrorPayload(String message) implements CustomPacketPayload {

    public static final Type<FactionErrorPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("astral", "faction_error"));
    public static final StreamCodec<RegistryFriendlyByteBuf, FactionErrorPayload> STREAM_CODEC =
            StreamCodec.of((b, p) -> b.writeUtf(p.message, 256), b -> new FactionErrorPayload(b.readUtf(256)));

    @Override
    public Type<FactionErrorPayload> type() {
        return TYPE;
    }
}
