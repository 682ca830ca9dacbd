/*
 * Carries a chest position and its current price from server to client so the settings screen can
 * open for that chest.
 */
package net.elleria.astral.shoplock.network;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** Server -> client: opens the shop lock settings screen for a chest. */
public record OpenShopLockScreenPayload(BlockPos pos, long price) implements CustomPacketPayload {

    public static final Type<OpenShopLockScreenPayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("astral", "open_shop_lock_screen"));

    public static final StreamCodec<RegistryFriendlyByteBuf, OpenShopLockScreenPayload> STREAM_CODEC =
            StreamCodec.of((b, p) -> {
                // The reader must take fields in this same order, position then price.
                // writeVarLong uses one byte for prices 0 to 127, two bytes up to 16383, and ten
                // bytes for any negative value.
                b.writeBlockPos(p.pos);
                b.writeVarLong(p.price);
            }, b -> new OpenShopLockScreenPayload(b.readBlockPos(), b.readVarLong()));

    @Override
    public Type<OpenShopLockScreenPayload> type() {
        return TYPE;
    }
}
