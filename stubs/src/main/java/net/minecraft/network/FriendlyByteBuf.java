// Stand-in for Minecraft 1.21.1's net.minecraft.network.FriendlyByteBuf, written from Astral's callers for the test host.
// Wraps a netty ByteBuf (every ByteBuf method delegates to it) and adds Minecraft's wire formats.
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

public class FriendlyByteBuf extends ByteBuf {
	public static final int DEFAULT_MAX_STRING_LENGTH = 32767;
	public static final int MAX_VARINT_SIZE = 5;
	public static final int MAX_VARLONG_SIZE = 10;

	private final ByteBuf source;

	public FriendlyByteBuf(ByteBuf source) {
		this.source = source;
	}

	public static int getVarIntSize(int value) {
		for (int i = 1; i < MAX_VARINT_SIZE; i++) {
			if ((value & -1 << i * 7) == 0) {
				return i;
			}
		}
		return MAX_VARINT_SIZE;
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
		writeVarInt(source, value);
		return this;
	}

	public int readVarInt() {
		return readVarInt(source);
	}

	public FriendlyByteBuf writeVarLong(long value) {
		writeVarLong(source, value);
		return this;
	}

	public long readVarLong() {
		return readVarLong(source);
	}

	public FriendlyByteBuf writeUtf(String text) {
		return writeUtf(text, DEFAULT_MAX_STRING_LENGTH);
	}

	public FriendlyByteBuf writeUtf(String text, int maxLength) {
		writeUtf(source, text, maxLength);
		return this;
	}

	public String readUtf() {
		return readUtf(DEFAULT_MAX_STRING_LENGTH);
	}

	public String readUtf(int maxLength) {
		return readUtf(source, maxLength);
	}

	public FriendlyByteBuf writeUUID(UUID id) {
		writeUUID(source, id);
		return this;
	}

	public UUID readUUID() {
		return readUUID(source);
	}

	public FriendlyByteBuf writeEnum(Enum<?> value) {
		return writeVarInt(value.ordinal());
	}

	public <T extends Enum<T>> T readEnum(Class<T> type) {
		int ordinal = readVarInt();
		T[] values = type.getEnumConstants();
		if (ordinal < 0 || ordinal >= values.length) {
			throw new DecoderException("Invalid ordinal " + ordinal + " for " + type.getSimpleName());
		}
		return values[ordinal];
	}

	public FriendlyByteBuf writeBlockPos(BlockPos pos) {
		source.writeLong(pos.asLong());
		return this;
	}

	public BlockPos readBlockPos() {
		return BlockPos.of(source.readLong());
	}

	public FriendlyByteBuf writeChunkPos(ChunkPos pos) {
		source.writeLong(pos.toLong());
		return this;
	}

	public ChunkPos readChunkPos() {
		return new ChunkPos(source.readLong());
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

	public FriendlyByteBuf writeResourceKey(ResourceKey<?> key) {
		return writeResourceLocation(key.location());
	}

	public <T> ResourceKey<T> readResourceKey(ResourceKey<? extends net.minecraft.core.Registry<T>> registryKey) {
		return ResourceKey.create(registryKey, readResourceLocation());
	}

	public FriendlyByteBuf writeByteArray(byte[] bytes) {
		writeByteArray(source, bytes);
		return this;
	}

	public byte[] readByteArray() {
		return readByteArray(readableBytes());
	}

	public byte[] readByteArray(int maxSize) {
		return readByteArray(source, maxSize);
	}

	public FriendlyByteBuf writeNbt(CompoundTag tag) {
		if (tag == null) {
			source.writeByte(0);
			return this;
		}
		try {
			NbtIo.write(tag, (java.io.DataOutput) new io.netty.buffer.ByteBufOutputStream(source));
		} catch (java.io.IOException e) {
			throw new EncoderException(e);
		}
		return this;
	}

	public CompoundTag readNbt() {
		int start = source.readerIndex();
		if (source.readByte() == 0) {
			return null;
		}
		source.readerIndex(start);
		try {
			return NbtIo.read(new io.netty.buffer.ByteBufInputStream(source), NbtAccounter.create(2097152L));
		} catch (java.io.IOException e) {
			throw new DecoderException(e);
		}
	}

	public <T> void writeCollection(Collection<T> values, BiConsumer<? super FriendlyByteBuf, T> writer) {
		writeVarInt(values.size());
		for (T value : values) {
			writer.accept(this, value);
		}
	}

	public <T> List<T> readList(Function<? super FriendlyByteBuf, T> reader) {
		int n = readVarInt();
		List<T> list = new ArrayList<>(Math.max(0, Math.min(n, 65536)));
		for (int i = 0; i < n; i++) {
			list.add(reader.apply(this));
		}
		return list;
	}

	@Override
	public boolean equals(java.lang.Object a0) {
		return source.equals(a0);
	}

	@Override
	public java.lang.String toString(int a0, int a1, java.nio.charset.Charset a2) {
		return source.toString(a0, a1, a2);
	}

	@Override
	public java.lang.String toString(java.nio.charset.Charset a0) {
		return source.toString(a0);
	}

	@Override
	public java.lang.String toString() {
		return source.toString();
	}

	@Override
	public int hashCode() {
		return source.hashCode();
	}

	@Override
	public int compareTo(io.netty.buffer.ByteBuf a0) {
		return source.compareTo(a0);
	}

	@Override
	public int indexOf(int a0, int a1, byte a2) {
		return source.indexOf(a0, a1, a2);
	}

	@Override
	public boolean getBoolean(int a0) {
		return source.getBoolean(a0);
	}

	@Override
	public byte getByte(int a0) {
		return source.getByte(a0);
	}

	@Override
	public short getShort(int a0) {
		return source.getShort(a0);
	}

	@Override
	public char getChar(int a0) {
		return source.getChar(a0);
	}

	@Override
	public int getInt(int a0) {
		return source.getInt(a0);
	}

	@Override
	public long getLong(int a0) {
		return source.getLong(a0);
	}

	@Override
	public float getFloat(int a0) {
		return source.getFloat(a0);
	}

	@Override
	public double getDouble(int a0) {
		return source.getDouble(a0);
	}

	@Override
	public io.netty.buffer.ByteBuf clear() {
		ByteBuf r = source.clear();
		return r == source ? this : r;
	}

	@Override
	public io.netty.buffer.ByteBuf getBytes(int a0, io.netty.buffer.ByteBuf a1, int a2, int a3) {
		ByteBuf r = source.getBytes(a0, a1, a2, a3);
		return r == source ? this : r;
	}

	@Override
	public io.netty.buffer.ByteBuf getBytes(int a0, io.netty.buffer.ByteBuf a1, int a2) {
		ByteBuf r = source.getBytes(a0, a1, a2);
		return r == source ? this : r;
	}

	@Override
	public io.netty.buffer.ByteBuf getBytes(int a0, io.netty.buffer.ByteBuf a1) {
		ByteBuf r = source.getBytes(a0, a1);
		return r == source ? this : r;
	}

	@Override
	public int getBytes(int a0, java.nio.channels.FileChannel a1, long a2, int a3) throws java.io.IOException {
		return source.getBytes(a0, a1, a2, a3);
	}

	@Override
	public int getBytes(int a0, java.nio.channels.GatheringByteChannel a1, int a2) throws java.io.IOException {
		return source.getBytes(a0, a1, a2);
	}

	@Override
	public io.netty.buffer.ByteBuf getBytes(int a0, java.io.OutputStream a1, int a2) throws java.io.IOException {
		ByteBuf r = source.getBytes(a0, a1, a2);
		return r == source ? this : r;
	}

	@Override
	public io.netty.buffer.ByteBuf getBytes(int a0, byte[] a1) {
		ByteBuf r = source.getBytes(a0, a1);
		return r == source ? this : r;
	}

	@Override
	public io.netty.buffer.ByteBuf getBytes(int a0, byte[] a1, int a2, int a3) {
		ByteBuf r = source.getBytes(a0, a1, a2, a3);
		return r == source ? this : r;
	}

	@Override
	public io.netty.buffer.ByteBuf getBytes(int a0, java.nio.ByteBuffer a1) {
		ByteBuf r = source.getBytes(a0, a1);
		return r == source ? this : r;
	}

	@Override
	public io.netty.buffer.ByteBuf copy(int a0, int a1) {
		ByteBuf r = source.copy(a0, a1);
		return r == source ? this : r;
	}

	@Override
	public io.netty.buffer.ByteBuf copy() {
		ByteBuf r = source.copy();
		return r == source ? this : r;
	}

	@Override
	public boolean isDirect() {
		return source.isDirect();
	}

	@Override
	public boolean hasArray() {
		return source.hasArray();
	}

	@Override
	public byte[] array() {
		return source.array();
	}

	@Override
	public int arrayOffset() {
		return source.arrayOffset();
	}

	@Override
	public io.netty.buffer.ByteBuf writeInt(int a0) {
		ByteBuf r = source.writeInt(a0);
		return r == source ? this : r;
	}

	@Override
	public int readInt() {
		return source.readInt();
	}

	@Override
	public io.netty.buffer.ByteBuf setBoolean(int a0, boolean a1) {
		ByteBuf r = source.setBoolean(a0, a1);
		return r == source ? this : r;
	}

	@Override
	public io.netty.buffer.ByteBuf setByte(int a0, int a1) {
		ByteBuf r = source.setByte(a0, a1);
		return r == source ? this : r;
	}

	@Override
	public io.netty.buffer.ByteBuf setChar(int a0, int a1) {
		ByteBuf r = source.setChar(a0, a1);
		return r == source ? this : r;
	}

	@Override
	public io.netty.buffer.ByteBuf setShort(int a0, int a1) {
		ByteBuf r = source.setShort(a0, a1);
		return r == source ? this : r;
	}

	@Override
	public io.netty.buffer.ByteBuf setInt(int a0, int a1) {
		ByteBuf r = source.setInt(a0, a1);
		return r == source ? this : r;
	}

	@Override
	public io.netty.buffer.ByteBuf setLong(int a0, long a1) {
		ByteBuf r = source.setLong(a0, a1);
		return r == source ? this : r;
	}

	@Override
	public io.netty.buffer.ByteBuf setFloat(int a0, float a1) {
		ByteBuf r = source.setFloat(a0, a1);
		return r == source ? this : r;
	}

	@Override
	public io.netty.buffer.ByteBuf setDouble(int a0, double a1) {
		ByteBuf r = source.setDouble(a0, a1);
		return r == source ? this : r;
	}

	@Override
	public io.netty.buffer.ByteBuf unwrap() {
		ByteBuf r = source.unwrap();
		return r == source ? this : r;
	}

	@Override
	public io.netty.buffer.ByteBuf capacity(int a0) {
		ByteBuf r = source.capacity(a0);
		return r == source ? this : r;
	}

	@Override
	public int capacity() {
		return source.capacity();
	}

	@Override
	public boolean isReadOnly() {
		return source.isReadOnly();
	}

	@Override
	public io.netty.buffer.ByteBuf slice(int a0, int a1) {
		ByteBuf r = source.slice(a0, a1);
		return r == source ? this : r;
	}

	@Override
	public io.netty.buffer.ByteBuf slice() {
		ByteBuf r = source.slice();
		return r == source ? this : r;
	}

	@Override
	public io.netty.buffer.ByteBuf duplicate() {
		ByteBuf r = source.duplicate();
		return r == source ? this : r;
	}

	@Override
	public long readLong() {
		return source.readLong();
	}

	@Override
	public byte readByte() {
		return source.readByte();
	}

	@Override
	public short readShort() {
		return source.readShort();
	}

	@Override
	public io.netty.buffer.ByteBuf writeLong(long a0) {
		ByteBuf r = source.writeLong(a0);
		return r == source ? this : r;
	}

	@Override
	public io.netty.buffer.ByteBuf writeByte(int a0) {
		ByteBuf r = source.writeByte(a0);
		return r == source ? this : r;
	}

	@Override
	public io.netty.buffer.ByteBuf writeShort(int a0) {
		ByteBuf r = source.writeShort(a0);
		return r == source ? this : r;
	}

	@Override
	public int readBytes(java.nio.channels.GatheringByteChannel a0, int a1) throws java.io.IOException {
		return source.readBytes(a0, a1);
	}

	@Override
	public io.netty.buffer.ByteBuf readBytes(java.io.OutputStream a0, int a1) throws java.io.IOException {
		ByteBuf r = source.readBytes(a0, a1);
		return r == source ? this : r;
	}

	@Override
	public int readBytes(java.nio.channels.FileChannel a0, long a1, int a2) throws java.io.IOException {
		return source.readBytes(a0, a1, a2);
	}

	@Override
	public io.netty.buffer.ByteBuf readBytes(io.netty.buffer.ByteBuf a0, int a1, int a2) {
		ByteBuf r = source.readBytes(a0, a1, a2);
		return r == source ? this : r;
	}

	@Override
	public io.netty.buffer.ByteBuf readBytes(java.nio.ByteBuffer a0) {
		ByteBuf r = source.readBytes(a0);
		return r == source ? this : r;
	}

	@Override
	public io.netty.buffer.ByteBuf readBytes(byte[] a0, int a1, int a2) {
		ByteBuf r = source.readBytes(a0, a1, a2);
		return r == source ? this : r;
	}

	@Override
	public io.netty.buffer.ByteBuf readBytes(byte[] a0) {
		ByteBuf r = source.readBytes(a0);
		return r == source ? this : r;
	}

	@Override
	public io.netty.buffer.ByteBuf readBytes(int a0) {
		ByteBuf r = source.readBytes(a0);
		return r == source ? this : r;
	}

	@Override
	public io.netty.buffer.ByteBuf readBytes(io.netty.buffer.ByteBuf a0, int a1) {
		ByteBuf r = source.readBytes(a0, a1);
		return r == source ? this : r;
	}

	@Override
	public io.netty.buffer.ByteBuf readBytes(io.netty.buffer.ByteBuf a0) {
		ByteBuf r = source.readBytes(a0);
		return r == source ? this : r;
	}

	@Override
	public io.netty.buffer.ByteBuf writeBytes(io.netty.buffer.ByteBuf a0, int a1, int a2) {
		ByteBuf r = source.writeBytes(a0, a1, a2);
		return r == source ? this : r;
	}

	@Override
	public io.netty.buffer.ByteBuf writeBytes(io.netty.buffer.ByteBuf a0, int a1) {
		ByteBuf r = source.writeBytes(a0, a1);
		return r == source ? this : r;
	}

	@Override
	public int writeBytes(java.nio.channels.ScatteringByteChannel a0, int a1) throws java.io.IOException {
		return source.writeBytes(a0, a1);
	}

	@Override
	public io.netty.buffer.ByteBuf writeBytes(io.netty.buffer.ByteBuf a0) {
		ByteBuf r = source.writeBytes(a0);
		return r == source ? this : r;
	}

	@Override
	public int writeBytes(java.nio.channels.FileChannel a0, long a1, int a2) throws java.io.IOException {
		return source.writeBytes(a0, a1, a2);
	}

	@Override
	public int writeBytes(java.io.InputStream a0, int a1) throws java.io.IOException {
		return source.writeBytes(a0, a1);
	}

	@Override
	public io.netty.buffer.ByteBuf writeBytes(java.nio.ByteBuffer a0) {
		ByteBuf r = source.writeBytes(a0);
		return r == source ? this : r;
	}

	@Override
	public io.netty.buffer.ByteBuf writeBytes(byte[] a0, int a1, int a2) {
		ByteBuf r = source.writeBytes(a0, a1, a2);
		return r == source ? this : r;
	}

	@Override
	public io.netty.buffer.ByteBuf writeBytes(byte[] a0) {
		ByteBuf r = source.writeBytes(a0);
		return r == source ? this : r;
	}

	@Override
	public io.netty.buffer.ByteBuf order(java.nio.ByteOrder a0) {
		ByteBuf r = source.order(a0);
		return r == source ? this : r;
	}

	@Override
	public java.nio.ByteOrder order() {
		return source.order();
	}

	@Override
	public boolean isWritable(int a0) {
		return source.isWritable(a0);
	}

	@Override
	public boolean isWritable() {
		return source.isWritable();
	}

	@Override
	public int readUnsignedShort() {
		return source.readUnsignedShort();
	}

	@Override
	public io.netty.buffer.ByteBuf writeChar(int a0) {
		ByteBuf r = source.writeChar(a0);
		return r == source ? this : r;
	}

	@Override
	public char readChar() {
		return source.readChar();
	}

	@Override
	public io.netty.buffer.ByteBuf writeFloat(float a0) {
		ByteBuf r = source.writeFloat(a0);
		return r == source ? this : r;
	}

	@Override
	public float readFloat() {
		return source.readFloat();
	}

	@Override
	public io.netty.buffer.ByteBuf writeDouble(double a0) {
		ByteBuf r = source.writeDouble(a0);
		return r == source ? this : r;
	}

	@Override
	public double readDouble() {
		return source.readDouble();
	}

	@Override
	public io.netty.buffer.ByteBuf skipBytes(int a0) {
		ByteBuf r = source.skipBytes(a0);
		return r == source ? this : r;
	}

	@Override
	public boolean readBoolean() {
		return source.readBoolean();
	}

	@Override
	public short readUnsignedByte() {
		return source.readUnsignedByte();
	}

	@Override
	public int getUnsignedShort(int a0) {
		return source.getUnsignedShort(a0);
	}

	@Override
	public io.netty.buffer.ByteBuf writeBoolean(boolean a0) {
		ByteBuf r = source.writeBoolean(a0);
		return r == source ? this : r;
	}

	@Override
	public boolean isReadable(int a0) {
		return source.isReadable(a0);
	}

	@Override
	public boolean isReadable() {
		return source.isReadable();
	}

	@Override
	public io.netty.buffer.ByteBuf setIndex(int a0, int a1) {
		ByteBuf r = source.setIndex(a0, a1);
		return r == source ? this : r;
	}

	@Override
	public int bytesBefore(byte a0) {
		return source.bytesBefore(a0);
	}

	@Override
	public int bytesBefore(int a0, int a1, byte a2) {
		return source.bytesBefore(a0, a1, a2);
	}

	@Override
	public int bytesBefore(int a0, byte a1) {
		return source.bytesBefore(a0, a1);
	}

	@Override
	public int forEachByte(io.netty.util.ByteProcessor a0) {
		return source.forEachByte(a0);
	}

	@Override
	public int forEachByte(int a0, int a1, io.netty.util.ByteProcessor a2) {
		return source.forEachByte(a0, a1, a2);
	}

	@Override
	public int forEachByteDesc(io.netty.util.ByteProcessor a0) {
		return source.forEachByteDesc(a0);
	}

	@Override
	public int forEachByteDesc(int a0, int a1, io.netty.util.ByteProcessor a2) {
		return source.forEachByteDesc(a0, a1, a2);
	}

	@Override
	public io.netty.buffer.ByteBuf retainedSlice(int a0, int a1) {
		ByteBuf r = source.retainedSlice(a0, a1);
		return r == source ? this : r;
	}

	@Override
	public io.netty.buffer.ByteBuf retainedSlice() {
		ByteBuf r = source.retainedSlice();
		return r == source ? this : r;
	}

	@Override
	public io.netty.buffer.ByteBuf retainedDuplicate() {
		ByteBuf r = source.retainedDuplicate();
		return r == source ? this : r;
	}

	@Override
	public int nioBufferCount() {
		return source.nioBufferCount();
	}

	@Override
	public java.nio.ByteBuffer nioBuffer(int a0, int a1) {
		return source.nioBuffer(a0, a1);
	}

	@Override
	public java.nio.ByteBuffer nioBuffer() {
		return source.nioBuffer();
	}

	@Override
	public java.nio.ByteBuffer internalNioBuffer(int a0, int a1) {
		return source.internalNioBuffer(a0, a1);
	}

	@Override
	public java.nio.ByteBuffer[] nioBuffers() {
		return source.nioBuffers();
	}

	@Override
	public java.nio.ByteBuffer[] nioBuffers(int a0, int a1) {
		return source.nioBuffers(a0, a1);
	}

	@Override
	public boolean hasMemoryAddress() {
		return source.hasMemoryAddress();
	}

	@Override
	public long memoryAddress() {
		return source.memoryAddress();
	}

	@Override
	public boolean isContiguous() {
		return source.isContiguous();
	}

	@Override
	public io.netty.buffer.ByteBuf asByteBuf() {
		ByteBuf r = source.asByteBuf();
		return r == source ? this : r;
	}

	@Override
	public io.netty.buffer.ByteBuf retain() {
		ByteBuf r = source.retain();
		return r == source ? this : r;
	}

	@Override
	public io.netty.buffer.ByteBuf retain(int a0) {
		ByteBuf r = source.retain(a0);
		return r == source ? this : r;
	}

	@Override
	public io.netty.buffer.ByteBuf touch() {
		ByteBuf r = source.touch();
		return r == source ? this : r;
	}

	@Override
	public io.netty.buffer.ByteBuf touch(java.lang.Object a0) {
		ByteBuf r = source.touch(a0);
		return r == source ? this : r;
	}

	@Override
	public int maxCapacity() {
		return source.maxCapacity();
	}

	@Override
	public io.netty.buffer.ByteBuf readerIndex(int a0) {
		ByteBuf r = source.readerIndex(a0);
		return r == source ? this : r;
	}

	@Override
	public int readerIndex() {
		return source.readerIndex();
	}

	@Override
	public io.netty.buffer.ByteBuf writerIndex(int a0) {
		ByteBuf r = source.writerIndex(a0);
		return r == source ? this : r;
	}

	@Override
	public int writerIndex() {
		return source.writerIndex();
	}

	@Override
	public int readableBytes() {
		return source.readableBytes();
	}

	@Override
	public int writableBytes() {
		return source.writableBytes();
	}

	@Override
	public int maxWritableBytes() {
		return source.maxWritableBytes();
	}

	@Override
	public int maxFastWritableBytes() {
		return source.maxFastWritableBytes();
	}

	@Override
	public io.netty.buffer.ByteBuf markReaderIndex() {
		ByteBuf r = source.markReaderIndex();
		return r == source ? this : r;
	}

	@Override
	public io.netty.buffer.ByteBuf resetReaderIndex() {
		ByteBuf r = source.resetReaderIndex();
		return r == source ? this : r;
	}

	@Override
	public io.netty.buffer.ByteBuf markWriterIndex() {
		ByteBuf r = source.markWriterIndex();
		return r == source ? this : r;
	}

	@Override
	public io.netty.buffer.ByteBuf resetWriterIndex() {
		ByteBuf r = source.resetWriterIndex();
		return r == source ? this : r;
	}

	@Override
	public io.netty.buffer.ByteBuf discardReadBytes() {
		ByteBuf r = source.discardReadBytes();
		return r == source ? this : r;
	}

	@Override
	public io.netty.buffer.ByteBuf discardSomeReadBytes() {
		ByteBuf r = source.discardSomeReadBytes();
		return r == source ? this : r;
	}

	@Override
	public int ensureWritable(int a0, boolean a1) {
		return source.ensureWritable(a0, a1);
	}

	@Override
	public io.netty.buffer.ByteBuf ensureWritable(int a0) {
		ByteBuf r = source.ensureWritable(a0);
		return r == source ? this : r;
	}

	@Override
	public short getUnsignedByte(int a0) {
		return source.getUnsignedByte(a0);
	}

	@Override
	public short getShortLE(int a0) {
		return source.getShortLE(a0);
	}

	@Override
	public int getUnsignedShortLE(int a0) {
		return source.getUnsignedShortLE(a0);
	}

	@Override
	public int getMedium(int a0) {
		return source.getMedium(a0);
	}

	@Override
	public int getMediumLE(int a0) {
		return source.getMediumLE(a0);
	}

	@Override
	public int getUnsignedMedium(int a0) {
		return source.getUnsignedMedium(a0);
	}

	@Override
	public int getUnsignedMediumLE(int a0) {
		return source.getUnsignedMediumLE(a0);
	}

	@Override
	public int getIntLE(int a0) {
		return source.getIntLE(a0);
	}

	@Override
	public long getUnsignedInt(int a0) {
		return source.getUnsignedInt(a0);
	}

	@Override
	public long getUnsignedIntLE(int a0) {
		return source.getUnsignedIntLE(a0);
	}

	@Override
	public long getLongLE(int a0) {
		return source.getLongLE(a0);
	}

	@Override
	public float getFloatLE(int a0) {
		return source.getFloatLE(a0);
	}

	@Override
	public double getDoubleLE(int a0) {
		return source.getDoubleLE(a0);
	}

	@Override
	public java.lang.CharSequence getCharSequence(int a0, int a1, java.nio.charset.Charset a2) {
		return source.getCharSequence(a0, a1, a2);
	}

	@Override
	public io.netty.buffer.ByteBufAllocator alloc() {
		return source.alloc();
	}

	@Override
	public io.netty.buffer.ByteBuf asReadOnly() {
		ByteBuf r = source.asReadOnly();
		return r == source ? this : r;
	}

	@Override
	public io.netty.buffer.ByteBuf setShortLE(int a0, int a1) {
		ByteBuf r = source.setShortLE(a0, a1);
		return r == source ? this : r;
	}

	@Override
	public io.netty.buffer.ByteBuf setMedium(int a0, int a1) {
		ByteBuf r = source.setMedium(a0, a1);
		return r == source ? this : r;
	}

	@Override
	public io.netty.buffer.ByteBuf setMediumLE(int a0, int a1) {
		ByteBuf r = source.setMediumLE(a0, a1);
		return r == source ? this : r;
	}

	@Override
	public io.netty.buffer.ByteBuf setIntLE(int a0, int a1) {
		ByteBuf r = source.setIntLE(a0, a1);
		return r == source ? this : r;
	}

	@Override
	public io.netty.buffer.ByteBuf setLongLE(int a0, long a1) {
		ByteBuf r = source.setLongLE(a0, a1);
		return r == source ? this : r;
	}

	@Override
	public io.netty.buffer.ByteBuf setFloatLE(int a0, float a1) {
		ByteBuf r = source.setFloatLE(a0, a1);
		return r == source ? this : r;
	}

	@Override
	public io.netty.buffer.ByteBuf setDoubleLE(int a0, double a1) {
		ByteBuf r = source.setDoubleLE(a0, a1);
		return r == source ? this : r;
	}

	@Override
	public io.netty.buffer.ByteBuf setBytes(int a0, io.netty.buffer.ByteBuf a1, int a2, int a3) {
		ByteBuf r = source.setBytes(a0, a1, a2, a3);
		return r == source ? this : r;
	}

	@Override
	public io.netty.buffer.ByteBuf setBytes(int a0, byte[] a1, int a2, int a3) {
		ByteBuf r = source.setBytes(a0, a1, a2, a3);
		return r == source ? this : r;
	}

	@Override
	public int setBytes(int a0, java.nio.channels.FileChannel a1, long a2, int a3) throws java.io.IOException {
		return source.setBytes(a0, a1, a2, a3);
	}

	@Override
	public io.netty.buffer.ByteBuf setBytes(int a0, io.netty.buffer.ByteBuf a1, int a2) {
		ByteBuf r = source.setBytes(a0, a1, a2);
		return r == source ? this : r;
	}

	@Override
	public io.netty.buffer.ByteBuf setBytes(int a0, io.netty.buffer.ByteBuf a1) {
		ByteBuf r = source.setBytes(a0, a1);
		return r == source ? this : r;
	}

	@Override
	public int setBytes(int a0, java.io.InputStream a1, int a2) throws java.io.IOException {
		return source.setBytes(a0, a1, a2);
	}

	@Override
	public io.netty.buffer.ByteBuf setBytes(int a0, byte[] a1) {
		ByteBuf r = source.setBytes(a0, a1);
		return r == source ? this : r;
	}

	@Override
	public io.netty.buffer.ByteBuf setBytes(int a0, java.nio.ByteBuffer a1) {
		ByteBuf r = source.setBytes(a0, a1);
		return r == source ? this : r;
	}

	@Override
	public int setBytes(int a0, java.nio.channels.ScatteringByteChannel a1, int a2) throws java.io.IOException {
		return source.setBytes(a0, a1, a2);
	}

	@Override
	public io.netty.buffer.ByteBuf setZero(int a0, int a1) {
		ByteBuf r = source.setZero(a0, a1);
		return r == source ? this : r;
	}

	@Override
	public int setCharSequence(int a0, java.lang.CharSequence a1, java.nio.charset.Charset a2) {
		return source.setCharSequence(a0, a1, a2);
	}

	@Override
	public short readShortLE() {
		return source.readShortLE();
	}

	@Override
	public int readUnsignedShortLE() {
		return source.readUnsignedShortLE();
	}

	@Override
	public int readMedium() {
		return source.readMedium();
	}

	@Override
	public int readMediumLE() {
		return source.readMediumLE();
	}

	@Override
	public int readUnsignedMedium() {
		return source.readUnsignedMedium();
	}

	@Override
	public int readUnsignedMediumLE() {
		return source.readUnsignedMediumLE();
	}

	@Override
	public int readIntLE() {
		return source.readIntLE();
	}

	@Override
	public long readUnsignedInt() {
		return source.readUnsignedInt();
	}

	@Override
	public long readUnsignedIntLE() {
		return source.readUnsignedIntLE();
	}

	@Override
	public long readLongLE() {
		return source.readLongLE();
	}

	@Override
	public float readFloatLE() {
		return source.readFloatLE();
	}

	@Override
	public double readDoubleLE() {
		return source.readDoubleLE();
	}

	@Override
	public io.netty.buffer.ByteBuf readSlice(int a0) {
		ByteBuf r = source.readSlice(a0);
		return r == source ? this : r;
	}

	@Override
	public io.netty.buffer.ByteBuf readRetainedSlice(int a0) {
		ByteBuf r = source.readRetainedSlice(a0);
		return r == source ? this : r;
	}

	@Override
	public java.lang.CharSequence readCharSequence(int a0, java.nio.charset.Charset a1) {
		return source.readCharSequence(a0, a1);
	}

	@Override
	public io.netty.buffer.ByteBuf writeShortLE(int a0) {
		ByteBuf r = source.writeShortLE(a0);
		return r == source ? this : r;
	}

	@Override
	public io.netty.buffer.ByteBuf writeMedium(int a0) {
		ByteBuf r = source.writeMedium(a0);
		return r == source ? this : r;
	}

	@Override
	public io.netty.buffer.ByteBuf writeMediumLE(int a0) {
		ByteBuf r = source.writeMediumLE(a0);
		return r == source ? this : r;
	}

	@Override
	public io.netty.buffer.ByteBuf writeIntLE(int a0) {
		ByteBuf r = source.writeIntLE(a0);
		return r == source ? this : r;
	}

	@Override
	public io.netty.buffer.ByteBuf writeLongLE(long a0) {
		ByteBuf r = source.writeLongLE(a0);
		return r == source ? this : r;
	}

	@Override
	public io.netty.buffer.ByteBuf writeFloatLE(float a0) {
		ByteBuf r = source.writeFloatLE(a0);
		return r == source ? this : r;
	}

	@Override
	public io.netty.buffer.ByteBuf writeDoubleLE(double a0) {
		ByteBuf r = source.writeDoubleLE(a0);
		return r == source ? this : r;
	}

	@Override
	public io.netty.buffer.ByteBuf writeZero(int a0) {
		ByteBuf r = source.writeZero(a0);
		return r == source ? this : r;
	}

	@Override
	public int writeCharSequence(java.lang.CharSequence a0, java.nio.charset.Charset a1) {
		return source.writeCharSequence(a0, a1);
	}

	@Override
	public boolean release(int a0) {
		return source.release(a0);
	}

	@Override
	public boolean release() {
		return source.release();
	}

	@Override
	public int refCnt() {
		return source.refCnt();
	}
}
