/*
 * Carries the flagged mod ids from client to server using a hand-written codec: a varint count,
 * then each id as a UTF string of at most 64 characters. Decoding rejects any count outside 0 to
 * 32 before it reads a string, so the read loop stays bounded.
 */
package net.elleria.astral.matriarch.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record ClientIntegrityReportPayload(List<String> flaggedModIds) implements CustomPacketPayload {
	private static final int MAX_MODS = 32;
	private static final int MAX_MOD_ID_LENGTH = 64;
	public static final Type<ClientIntegrityReportPayload> TYPE = new Type<>(
			ResourceLocation.fromNamespaceAndPath("astral", "matriarch_report"));

	public static final StreamCodec<RegistryFriendlyByteBuf, ClientIntegrityReportPayload> STREAM_CODEC = StreamCodec
			.of(ClientIntegrityReportPayload::encode, ClientIntegrityReportPayload::decode);

	public ClientIntegrityReportPayload {
		// Copies into an unmodifiable list, so later changes to the caller's list do not reach the
		// payload; List.copyOf throws on a null list or a null element.
		flaggedModIds = List.copyOf(flaggedModIds);
	}

	@Override
	public Type<ClientIntegrityReportPayload> type() {
		return TYPE;
	}

	private static void encode(RegistryFriendlyByteBuf b, ClientIntegrityReportPayload p) {
		b.writeVarInt(p.flaggedModIds.size());
		for (String modId : p.flaggedModIds) {
			b.writeUtf(modId, MAX_MOD_ID_LENGTH);
		}
	}

	private static ClientIntegrityReportPayload decode(RegistryFriendlyByteBuf b) {
		int count = b.readVarInt();
		if (count < 0 || count > MAX_MODS) {
			throw new IllegalArgumentException("Invalid Matriarch report size");
		}

		List<String> flaggedModIds = new ArrayList<>();
		// The loop runs exactly count times, and each read enforces the same 64-character cap that
		// encoding used.
		for (int i = count; i > 0; i--) {
			flaggedModIds.add(b.readUtf(MAX_MOD_ID_LENGTH));
		}

		return new ClientIntegrityReportPayload(flaggedModIds);
	}
}
