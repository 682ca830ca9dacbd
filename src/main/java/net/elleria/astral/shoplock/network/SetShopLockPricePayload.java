/*
 * Sends a chest position and a requested price from client to server. ShopLockPayloads passes them
 * with the sending player to ShopLockActions.setPrice.
 */
package net.elleria.astral.shoplock.network;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** Client -> server: sets the price of a locked chest. */
public record SetShopLockPricePayload(BlockPos pos, long price) implements CustomPacketPayload {

    public static final Type<SetShopLockPricePayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("astral", "set_shop_lock_price"));

    public static final StreamCodec<RegistryFriendlyByteBuf, SetShopLockPricePayload> STREAM_CODEC =
            StreamCodec.of((b, p) -> {
                // Uses the same layout as OpenShopLockScreenPayload, position then a VarLong
                // price. For example, a price of 1000 takes two bytes.
                b.writeBlockPos(p.pos);
                b.writeVarLong(p.price);
            }, b -> new SetShopLockPricePayload(b.readBlockPos(), b.readVarLong()));

    @Override
    public Type<SetShopLockPricePayload> type() {
        return TYPE;
    }
}
