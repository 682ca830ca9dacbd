/*
 * Client request to place the member with the given UUID into a named group; the codec writes the
 * UUID and then the group name.
 */
package net.elleria.astral.member.network;

import java.util.UUID;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** Requests a new group for the target member. */
public record SetMemberGroupPayload(UUID target, String group) implements CustomPacketPayload {
	public static final Type<SetMemberGroupPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("astral", "set_member_group"));
	/**
	 * The 64-character cap applies on both sides, so writeUtf throws when a longer group name is
	 * sent.
	 */
	public static final StreamCodec<RegistryFriendlyByteBuf, SetMemberGroupPayload> STREAM_CODEC = StreamCodec.of(
			(b, p) -> { b.writeUUID(p.target); b.writeUtf(p.group, 64); },
			b -> new SetMemberGroupPayload(b.readUUID(), b.readUtf(64)));
	@Override public Type<SetMemberGroupPayload> type() { return TYPE; }
}
