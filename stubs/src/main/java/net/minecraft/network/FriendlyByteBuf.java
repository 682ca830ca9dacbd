// Stand-in for Minecraft 1.21.1's net.minecraft.network.FriendlyByteBuf, written from Astral's callers for the test host.
// Shares a netty ByteBuf's memory and adds Minecraft's wire formats.
package net.minecraft.network;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.UUID;
import java.util.function.BiConsumer;
import java.util.function.Function;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;
import io.netty.handler.codec.EncoderException;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ChunkPos;

public class FriendlyByteBuf extends io.netty.buffer.DuplicatedByteBuf {
	public static final int DEFAULT_MAX_STRING_LENGTH = 32767;
	public static final int MAX_VARINT_SIZE = 5;
	public static final int MAX_VARLONG_SIZE = 10;

	public FriendlyByteBuf(ByteBuf source) {
		super(source);
	}

	public static void writeVarInt(ByteBuf buf, int value) {
		while ((value & -128) != 0) {
			buf.writeByte(value & 127 | 128);
			value >>>= 7;
		}
		buf.writeByte(value);
	}

	public static int readVarInt(ByteBuf buf) {
		int value = 0;
		int shift = 0;
		byte b;
		do {
			// A short buffer throws DecoderException here, while Minecraft lets readByte throw
			// netty's IndexOutOfBoundsException and reports an over-long VarInt as a plain
			// RuntimeException.
			if (!buf.isReadable()) {
				throw new DecoderException("VarInt cut short");
			}
			b = buf.readByte();
			value |= (b & 127) << shift;
			shift += 7;
			if (shift > 7 * MAX_VARINT_SIZE) {
				throw new DecoderException("VarInt too big");
			}
		} while ((b & 128) != 0);
		return value;
	}

	public static void writeVarLong(ByteBuf buf, long value) {
		while ((value & -128L) != 0L) {
			buf.writeByte((int) (value & 127L) | 128);
			value >>>= 7;
		}
		buf.writeByte((int) value);
	}

	public static long readVarLong(ByteBuf buf) {
		long value = 0L;
		int shift = 0;
		byte b;
		do {
			if (!buf.isReadable()) {
				throw new DecoderException("VarLong cut short");
			}
			b = buf.readByte();
			value |= (long) (b & 127) << shift;
			shift += 7;
			if (shift > 7 * MAX_VARLONG_SIZE) {
				throw new DecoderException("VarLong too big");
			}
		} while ((b & 128) != 0);
		return value;
	}

	public static void writeUtf(ByteBuf buf, String text, int maxLength) {
		if (text.length() > maxLength) {
			throw new EncoderException("String too big (was " + text.length() + " characters, max " + maxLength + ")");
		}
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		int maxBytes = maxLength * 3;
		if (bytes.length > maxBytes) {
			throw new EncoderException("String too big (was " + bytes.length + " bytes encoded, max " + maxBytes + ")");
		}
		writeVarInt(buf, bytes.length);
		buf.writeBytes(bytes);
	}

	public static String readUtf(ByteBuf buf, int maxLength) {
		int maxBytes = maxLength * 3;
		int length = readVarInt(buf);
		if (length > maxBytes) {
			throw new DecoderException("The received encoded string buffer length is longer than maximum allowed (" + length + " > " + maxBytes + ")");
		}
		if (length < 0) {
			throw new DecoderException("The received encoded string buffer length is less than zero! Weird string!");
		}
		if (length > buf.readableBytes()) {
			throw new DecoderException("Not enough bytes for a string of " + length + " bytes");
		}
		String text = buf.toString(buf.readerIndex(), length, StandardCharsets.UTF_8);
		buf.readerIndex(buf.readerIndex() + length);
		if (text.length() > maxLength) {
			throw new DecoderException("The received string length is longer than maximum allowed (" + text.length() + " > " + maxLength + ")");
		}
		return text;
	}

	public static void writeByteArray(ByteBuf buf, byte[] bytes) {
		writeVarInt(buf, bytes.length);
		buf.writeBytes(bytes);
	}

	public static byte[] readByteArray(ByteBuf buf, int maxSize) {
		int length = readVarInt(buf);
		if (length < 0 || length > maxSize) {
			throw new DecoderException("ByteArray with size " + length + " is bigger than allowed " + maxSize);
		}
		if (length > buf.readableBytes()) {
			throw new DecoderException("Not enough bytes for a byte array of " + length);
		}
		byte[] bytes = new byte[length];
		buf.readBytes(bytes);
		return bytes;
	}

	public static void writeUUID(ByteBuf buf, UUID id) {
		buf.writeLong(id.getMostSignificantBits());
		buf.writeLong(id.getLeastSignificantBits());
	}

	public static UUID readUUID(ByteBuf buf) {
		return new UUID(buf.readLong(), buf.readLong());
	}

	public FriendlyByteBuf writeVarInt(int value) {
		writeVarInt(this, value);
		return this;
	}

	public int readVarInt() {
		return readVarInt(this);
	}

	public FriendlyByteBuf writeVarLong(long value) {
		writeVarLong(this, value);
		return this;
	}

	public long readVarLong() {
		return readVarLong(this);
	}

	public FriendlyByteBuf writeUtf(String text) {
		return writeUtf(text, DEFAULT_MAX_STRING_LENGTH);
	}

	public FriendlyByteBuf writeUtf(String text, int maxLength) {
		writeUtf(this, text, maxLength);
		return this;
	}

	public String readUtf() {
		return readUtf(DEFAULT_MAX_STRING_LENGTH);
	}

	public String readUtf(int maxLength) {
		return readUtf(this, maxLength);
	}

	public FriendlyByteBuf writeUUID(UUID id) {
		writeUUID(this, id);
		return this;
	}

	public UUID readUUID() {
		return readUUID(this);
	}

	public FriendlyByteBuf writeEnum(Enum<?> value) {
		return writeVarInt(value.ordinal());
	}

	public <T extends Enum<T>> T readEnum(Class<T> type) {
		int ordinal = readVarInt();
		T[] values = type.getEnumConstants();
		// A bad ordinal throws DecoderException here, while Minecraft indexes the constants
		// directly and throws ArrayIndexOutOfBoundsException.
		if (ordinal < 0 || ordinal >= values.length) {
			throw new DecoderException("Invalid ordinal " + ordinal + " for " + type.getSimpleName());
		}
		return values[ordinal];
	}

	public FriendlyByteBuf writeBlockPos(BlockPos pos) {
		super.writeLong(pos.asLong());
		return this;
	}

	public BlockPos readBlockPos() {
		return BlockPos.of(super.readLong());
	}

	public FriendlyByteBuf writeResourceLocation(ResourceLocation id) {
		return writeUtf(id.toString());
	}

	public ResourceLocation readResourceLocation() {
		String text = readUtf(DEFAULT_MAX_STRING_LENGTH);
		try {
			return ResourceLocation.parse(text);
		} catch (IllegalArgumentException e) {
			throw new DecoderException("Invalid resource location: " + text, e);
		}
	}

	public FriendlyByteBuf writeByteArray(byte[] bytes) {
		writeByteArray(this, bytes);
		return this;
	}

	public byte[] readByteArray() {
		return readByteArray(readableBytes());
	}

	public byte[] readByteArray(int maxSize) {
		return readByteArray(this, maxSize);
	}

	public FriendlyByteBuf writeNbt(CompoundTag tag) {
		if (tag == null) {
			super.writeByte(0);
			return this;
		}
		try {
			// NbtIo.write puts an empty root name after the type byte, while Minecraft's network
			// NBT writes the root with no name, so these bytes are two longer than the game's.
			NbtIo.write(tag, (java.io.DataOutput) new io.netty.buffer.ByteBufOutputStream(this));
		} catch (java.io.IOException e) {
			throw new EncoderException(e);
		}
		return this;
	}

	public CompoundTag readNbt() {
		int start = super.readerIndex();
		if (super.readByte() == 0) {
			return null;
		}
		super.readerIndex(start);
		try {
			// This expects the named root that writeNbt produces, so it does not read the nameless
			// root compound that Minecraft sends.
			return NbtIo.read(new io.netty.buffer.ByteBufInputStream(this), NbtAccounter.create(2097152L));
		} catch (java.io.IOException e) {
			throw new DecoderException(e);
		}
	}

}
