// Stand-in for Minecraft 1.21.1's net.minecraft.nbt.NbtIo, written from Astral's callers for the test host.
package net.minecraft.nbt;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public final class NbtIo {
	private NbtIo() {
	}

	public static void writeCompressed(CompoundTag tag, Path file) throws IOException {
		Path parent = file.toAbsolutePath().getParent();
		if (parent != null) {
			Files.createDirectories(parent);
		}
		try (OutputStream out = Files.newOutputStream(file)) {
			writeCompressed(tag, out);
		}
	}

	public static void writeCompressed(CompoundTag tag, OutputStream stream) throws IOException {
		DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new GZIPOutputStream(stream)));
		write(tag, out);
		out.flush();
		out.close();
	}

	public static CompoundTag readCompressed(Path file, NbtAccounter accounter) throws IOException {
		try (InputStream in = Files.newInputStream(file)) {
			return readCompressed(in, accounter);
		}
	}

	public static CompoundTag readCompressed(InputStream stream, NbtAccounter accounter) throws IOException {
		DataInputStream in = new DataInputStream(new BufferedInputStream(new GZIPInputStream(stream)));
		return read(in, accounter);
	}

	public static void write(CompoundTag tag, DataOutput output) throws IOException {
		output.writeByte(Tag.TAG_COMPOUND);
		output.writeUTF("");
		tag.write(output);
	}

	public static void write(CompoundTag tag, Path file) throws IOException {
		Path parent = file.toAbsolutePath().getParent();
		if (parent != null) {
			Files.createDirectories(parent);
		}
		try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(Files.newOutputStream(file)))) {
			write(tag, out);
		}
	}

	public static CompoundTag read(Path file) throws IOException {
		if (!Files.exists(file)) {
			return null;
		}
		try (DataInputStream in = new DataInputStream(new BufferedInputStream(Files.newInputStream(file)))) {
			return read(in, NbtAccounter.unlimitedHeap());
		}
	}

	public static CompoundTag read(DataInput input) throws IOException {
		return read(input, NbtAccounter.unlimitedHeap());
	}

	public static CompoundTag read(DataInput input, NbtAccounter accounter) throws IOException {
		byte type = input.readByte();
		if (type != Tag.TAG_COMPOUND) {
			throw new IOException("Root tag must be a named compound tag, got type " + type);
		}
		input.readUTF();
		return (CompoundTag) readPayload(type, input, accounter);
	}

	private static Tag readPayload(byte type, DataInput in, NbtAccounter accounter) throws IOException {
		// Each case charges only the raw payload size, while Minecraft also charges a fixed object
		// overhead per tag and per compound entry, so the same quota lets much more data through
		// here.
		switch (type) {
			case Tag.TAG_BYTE:
				accounter.accountBytes(1);
				return ByteTag.valueOf(in.readByte());
			case Tag.TAG_SHORT:
				accounter.accountBytes(2);
				return ShortTag.valueOf(in.readShort());
			case Tag.TAG_INT:
				accounter.accountBytes(4);
				return IntTag.valueOf(in.readInt());
			case Tag.TAG_LONG:
				accounter.accountBytes(8);
				return LongTag.valueOf(in.readLong());
			case Tag.TAG_FLOAT:
				accounter.accountBytes(4);
				return FloatTag.valueOf(in.readFloat());
			case Tag.TAG_DOUBLE:
				accounter.accountBytes(8);
				return DoubleTag.valueOf(in.readDouble());
			case Tag.TAG_BYTE_ARRAY: {
				int n = length(in, accounter, 1);
				byte[] data = new byte[n];
				in.readFully(data);
				return new ByteArrayTag(data);
			}
			case Tag.TAG_STRING: {
				String s = in.readUTF();
				accounter.accountBytes(2L * s.length());
				return StringTag.valueOf(s);
			}
			case Tag.TAG_LIST: {
				accounter.pushDepth();
				byte elementType = in.readByte();
				int n = length(in, accounter, 4);
				if (elementType == Tag.TAG_END && n > 0) {
					throw new IOException("Missing type on ListTag");
				}
				ListTag list = new ListTag();
				for (int i = 0; i < n; i++) {
					list.add(readPayload(elementType, in, accounter));
				}
				accounter.popDepth();
				return list;
			}
			case Tag.TAG_COMPOUND: {
				accounter.pushDepth();
				CompoundTag compound = new CompoundTag();
				byte t;
				while ((t = in.readByte()) != Tag.TAG_END) {
					String key = in.readUTF();
					accounter.accountBytes(2L * key.length());
					compound.put(key, readPayload(t, in, accounter));
				}
				accounter.popDepth();
				return compound;
			}
			case Tag.TAG_INT_ARRAY: {
				int n = length(in, accounter, 4);
				int[] data = new int[n];
				for (int i = 0; i < n; i++) {
					data[i] = in.readInt();
				}
				return new IntArrayTag(data);
			}
			case Tag.TAG_LONG_ARRAY: {
				int n = length(in, accounter, 8);
				long[] data = new long[n];
				for (int i = 0; i < n; i++) {
					data[i] = in.readLong();
				}
				return new LongArrayTag(data);
			}
			default:
				throw new IOException("Unknown NBT tag type " + type);
		}
	}

	private static int length(DataInput in, NbtAccounter accounter, int elementSize) throws IOException {
		int n = in.readInt();
		if (n < 0) {
			throw new IOException("Negative NBT length " + n);
		}
		accounter.accountBytes((long) n * elementSize);
		return n;
	}
}
