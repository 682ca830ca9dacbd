/*
 * Carries an amount in centicredits under the astral:withdraw_faction_bank id, encoded as a fixed
 * eight-byte long. The codec places no limit on the value, so zero and negative amounts decode
 * unchanged.
 */
package net.elleria.astral.faction.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record WithdrawFactionBankPayload(long centicredits) implements CustomPacketPayload {

    public static final Type<WithdrawFactionBankPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("astral", "withdraw_faction_bank"));
    public static final StreamCodec<RegistryFriendlyByteBuf, WithdrawFactionBankPayload> STREAM_CODEC =
            StreamCodec.of((b, p) -> b.writeLong(p.centicredits), b -> new WithdrawFactionBankPayload(b.readLong()));

    @Override public Type<WithdrawFactionBankPayload> type() { return TYPE; }
}
