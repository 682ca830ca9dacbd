/*
 * Carries one page of display rows, each an icon, text and indent, with the dimension, status and
 * page position. The codec writes a row count and then each row, and the decoder rejects counts
 * above PAGE_SIZE before reading any rows. The record and Row constructors check every field
 * again, and rows are copied into an unmodifiable list, so callers may pass a subList view.
 */
package net.elleria.astral.member.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** One page of preformatted resource rows for the client. */
public record ResourceSnapshotPayload(String dimension, String status, int page, int pages,
		List<Row> rows) implements CustomPacketPayload {
	/**
	 * PAGE_SIZE bounds both the decoded row count and the constructed list, and MAX_INDENT limits
	 * Row.indent to the range 0 to 4.
	 */
	public static final int PAGE_SIZE = 48, MAX_LINE = 512, MAX_INDENT = 4;
	public static final Type<ResourceSnapshotPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("astral", "resource_snapshot"));
	public static final StreamCodec<RegistryFriendlyByteBuf, ResourceSnapshotPayload> STREAM_CODEC = StreamCodec.of((b, p) -> {
		b.writeUtf(p.dimension, 256); b.writeUtf(p.status, 256); b.writeVarInt(p.page); b.writeVarInt(p.pages);
		b.writeVarInt(p.rows.size());
		for (Row row : p.rows) { b.writeUtf(row.icon(), 256); b.writeUtf(row.text(), MAX_LINE); b.writeVarInt(row.indent()); }
	}, b -> {
		String dimension = b.readUtf(256), status = b.readUtf(256); int page = b.readVarInt(), pages = b.readVarInt(), count = b.readVarInt();
		// A negative or oversized count is rejected here, before it becomes the capacity of the
		// list below.
		if (count < 0 || count > PAGE_SIZE) throw new IllegalArgumentException("Invalid resource row count");
		List<Row> rows = new ArrayList<>(count);
		for (int i = 0; i < count; i++) rows.add(new Row(b.readUtf(256), b.readUtf(MAX_LINE), b.readVarInt()));
		return new ResourceSnapshotPayload(dimension, status, page, pages, rows);
	});

	/**
	 * The copy is made before the checks run, so the size check sees the copied list. The page
	 * must lie in 0 to pages-1, so a single-page snapshot has page 0 and pages 1.
	 */
	public ResourceSnapshotPayload { rows = List.copyOf(rows);
		if (dimension.length() > 256 || status.length() > 256 || page < 0 || pages < 1 || page >= pages || rows.size() > PAGE_SIZE)
			throw new IllegalArgumentException("Invalid resource snapshot"); }
	public record Row(String icon, String text, int indent) {
		public Row { if (icon.length() > 256 || text.length() > MAX_LINE || indent < 0 || indent > MAX_INDENT) throw new IllegalArgumentException("Invalid resource row"); }
		/**
		 * Plain text row with an empty icon and indent 0; text longer than MAX_LINE throws.
		 */
		public static Row text(String text) { return new Row("", text, 0); }
		public static Row blank() { return new Row("", "", 0); }
	}
	@Override public Type<ResourceSnapshotPayload> type() { return TYPE; }
}
