/*
 * Carries one map preview from server to client, encoded by a stream codec whose string caps match
 * the length checks in the compact constructor. Because decoding also builds the record through
 * that constructor, a packet with out-of-range fields throws instead of reaching the client.
 * Non-ready states use empty, which carries a status with no version or image.
 */
package net.elleria.astral.member.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** Server-authored Codex preview; file bytes are omitted when the client's current version matches. */
public record ResourceMapPayload(String dimension, String status, String version, int size, int scale,
		int centerX, int centerZ, double coverage, boolean refreshing, byte[] png) implements CustomPacketPayload {
	public static final int MAX_PNG = 400_000, MAX_SIZE = 256;
	public static final Type<ResourceMapPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("astral", "resource_map"));
	/**
	 * Write order must match the read order exactly: three capped strings, varint size and scale,
	 * four-byte centers, coverage, the refreshing flag and the image bytes, which readByteArray
	 * caps at MAX_PNG.
	 */
	public static final StreamCodec<RegistryFriendlyByteBuf, ResourceMapPayload> STREAM_CODEC = StreamCodec.of((b, p) -> {
		b.writeUtf(p.dimension, 256); b.writeUtf(p.status, 64); b.writeUtf(p.version, 512);
		b.writeVarInt(p.size); b.writeVarInt(p.scale); b.writeInt(p.centerX); b.writeInt(p.centerZ);
		b.writeDouble(p.coverage); b.writeBoolean(p.refreshing); b.writeByteArray(p.png);
	}, b -> new ResourceMapPayload(b.readUtf(256), b.readUtf(64), b.readUtf(512), b.readVarInt(),
			b.readVarInt(), b.readInt(), b.readInt(), b.readDouble(), b.readBoolean(), b.readByteArray(MAX_PNG)));

	/**
	 * A "ready" status also needs nonzero size and scale and a nonempty version, so a "ready"
	 * payload built with size 0 throws.
	 */
	public ResourceMapPayload { if (dimension.length() > 256 || status.length() > 64 || version.length() > 512
			|| size < 0 || size > MAX_SIZE || scale < 0 || scale > 1024 || png.length > MAX_PNG
			|| !Double.isFinite(coverage) || coverage < 0 || coverage > 1
			|| (status.equals("ready") && (size == 0 || scale == 0 || version.isEmpty()))) throw new IllegalArgumentException("Invalid resource preview"); }
	/**
	 * Every number is zero, refreshing is false and the image is zero-length, so the status passed
	 * here must not be "ready" or the constructor throws.
	 */
	public static ResourceMapPayload empty(String dimension, String status) {
		return new ResourceMapPayload(dimension, status, "", 0, 0, 0, 0, 0, false, new byte[0]);
	}
	@Override public Type<ResourceMapPayload> type() { return TYPE; }
}
