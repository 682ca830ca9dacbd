/*
 * Names, by position alone, the chest whose lock the client asks to remove. ShopLockPayloads
 * passes it with the sending player to ShopLockActions.remove.
 */
package net.elleria.astral.shoplock.network;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** Client -> server: removes the lock at a chest position. */
public record RemoveShopLockPayload(BlockPos pos) implements CustomPacketPayload {

    /**
     * The astral:remove_shop_lock id must be the same on both sides for the payload to be routed
     * to its handler.
     */
    public static final Type<RemoveShopLockPayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("astral", "remove_shop_lock"));

    /**
     * The payload is only the encoded BlockPos, so decoding reads back exactly what writeBlockPos
     * wrote.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, RemoveShopLockPayload> STREAM_CODEC =
            StreamCodec.of((b, p) -> b.writeBlockPos(p.pos),
                    b -> new RemoveShopLockPayload(b.readBlockPos()));

    @Override
    public Type<RemoveShopLockPayload> type() {
        return TYPE;
    }
}
