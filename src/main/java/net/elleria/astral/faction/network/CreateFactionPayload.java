/*
 * Server-bound request to create a faction with a given name. FactionPayloads forwards it to
 * FactionActions.execute as Action.CREATE.
 */
package net.elleria.astral.faction.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record CreateFactionPayload(String name) implements CustomPacketPayload {

    public static final Type<CreateFactionPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("astral", "create_faction"));
    public static final StreamCodec<RegistryFriendlyByteBuf, CreateFactionPayload> STREAM_CODEC =
            StreamCodec.of((b, p) -> b.writeUtf(p.name, 32), b -> new CreateFactionPayload(b.readUtf(32)));

    @Override
    public Type<CreateFactionPayload> type() {
        return TYPE;
    }
}
