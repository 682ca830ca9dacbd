/*
 * Carries a single banner color id under the astral:set_banner_color id.
 */
package net.elleria.astral.faction.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record SetBannerColorPayload(int colorId) implements CustomPacketPayload {
    public static final Type<SetBannerColorPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("astral", "set_banner_color"));
    public static final StreamCodec<RegistryFriendlyByteBuf, SetBannerColorPayload> STREAM_CODEC =
            StreamCodec.of((b, p) -> b.writeByte(p.colorId), b -> new SetBannerColorPayload(b.readUnsignedByte()));
    @Override public Type<SetBannerColorPayload> type() { return TYPE; }
}
