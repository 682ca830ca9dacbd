/*
 * Carries a client's resource request to the server, where MemberPayloads hands it to
 * ResourceActions.handle with the sender. The codec writes page as a VarInt, then the travel and
 * returnHome flags, then previewVersion of up to 512 characters.
 */
package net.elleria.astral.member.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record RequestResourcePayload(int page, boolean travel, boolean returnHome, String previewVersion)
        implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<RequestResourcePayload> TYPE =
            new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("astral", "request_resource"));
    public static final StreamCodec<RegistryFriendlyByteBuf, RequestResourcePayload> STREAM_CODEC =
            StreamCodec.of((b, p) -> {
                b.writeVarInt(p.page);
                b.writeBoolean(p.travel);
                b.writeBoolean(p.returnHome);
                b.writeUtf(p.previewVersion, 512);
            }, b -> new RequestResourcePayload(b.readVarInt(), b.readBoolean(), b.readBoolean(), b.readUtf(512)));

    /**
     * Convenience form for requests without a preview version: it fills the field with an empty
     * string because the codec always writes it, and a null could not be encoded.
     */
    public RequestResourcePayload(int page, boolean travel, boolean returnHome) {
        this(page, travel, returnHome, "");
    }

    @Override
    public Type<RequestResourcePayload> type() {
        return TYPE;
    }
}
