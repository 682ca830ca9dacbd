// Stand-in for Minecraft 1.21.1's net.minecraft.nbt.ByteArrayTag, written from Astral's callers for the test host.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;

public final class ByteArrayTag implements Tag {
	private byte[] data;

	public ByteArrayTag(byte[] data) {
		this.data = data;
	}

	public ByteArrayTag(java.util.List<? extends Number> values) {
		this.data = new byte[values.size()];
		for (int i = 0; i < data.length; i++) {
			data[i] = values.get(i).byteValue();
		}
	}

	@Override
	public byte getId() {
		return TAG_BYTE_ARRAY;
	}

	public int size() {
		return data.length;
	}

	@Override
	public Tag copy() {
		return new ByteArrayTag(data.clone());
	}

	@Override
	public void write(DataOutput output) throws IOException {
		output.writeInt(data.length);
		for (byte v : data) {
			output.writeByte(v);
		}
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof ByteArrayTag other && Arrays.equals(data, other.data);
	}

	@Override
	public int hashCode() {
		return Arrays.hashCode(data);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder("[B;");
		for (int i = 0; i < data.length; i++) {
			sb.append(i == 0 ? "" : ",").append(data[i]).append("B");
		}
		return sb.append(']').toString();
	}
}
