// Stand-in for Minecraft 1.21.1's net.minecraft.core.UUIDUtil, written from Astral's callers for the test host.
package net.minecraft.core;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import com.mojang.serialization.Codec;

import io.netty.buffer.ByteBuf;
import net.minecraft.nbt.IntArrayTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.codec.StreamCodec;

public final class UUIDUtil {
	private UUIDUtil() {
	}

	public static final Codec<UUID> CODEC = Codec.of(
			id -> new IntArrayTag(uuidToIntArray(id)),
			UUIDUtil::fromTag);

	public static final StreamCodec<ByteBuf, UUID> STREAM_CODEC = StreamCodec.of(
			(buf, id) -> {
				buf.writeLong(id.getMostSignificantBits());
				buf.writeLong(id.getLeastSignificantBits());
			},
			buf -> new UUID(buf.readLong(), buf.readLong()));

	public static int[] uuidToIntArray(UUID id) {
		long most = id.getMostSignificantBits();
		long least = id.getLeastSignificantBits();
		return new int[] {(int) (most >> 32), (int) most, (int) (least >> 32), (int) least};
	}

	public static UUID uuidFromIntArray(int[] ints) {
		if (ints.length != 4) {
			throw new IllegalArgumentException("A UUID needs 4 ints, got " + ints.length);
		}
		return new UUID((long) ints[0] << 32 | (ints[1] & 0xFFFFFFFFL), (long) ints[2] << 32 | (ints[3] & 0xFFFFFFFFL));
	}

	private static UUID fromTag(Tag tag) {
		if (tag instanceof IntArrayTag ints) {
			return uuidFromIntArray(ints.getAsIntArray());
		}
		// CODEC here also decodes a UUID string tag, whereas Minecraft's UUIDUtil.CODEC accepts
		// only the four-int array form.
		if (tag instanceof StringTag string) {
			return UUID.fromString(string.getAsString());
		}
		throw new IllegalArgumentException("Not a UUID: " + tag);
	}
}
