/*
 * Server-bound request carrying an amount in centicredits. FactionPayloads forwards it unchanged
 * to FactionActions.depositBank.
 */
package net.elleria.astral.faction.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record DepositFactionBankPayload(long centicredits) implements CustomPacketPayload {

    public static final Type<DepositFactionBankPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("astral", "deposit_faction_bank"));
    /**
     * The amount is a fixed eight-byte signed long. It is decoded exactly as written, with no
     * range check in the codec.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, DepositFactionBankPayload> STREAM_CODEC =
            StreamCodec.of((b, p) -> b.writeLong(p.centicredits),
                    b -> new DepositFactionBankPayload(b.readLong()));

    @Override
    public Type<DepositFactionBankPayload> type() {
        return TYPE;
    }
}
