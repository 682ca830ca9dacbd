// Stand-in for Minecraft 1.21.1's net.minecraft.nbt.LongArrayTag, written from Astral's callers for the test host.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;

public final class LongArrayTag implements Tag {
	private long[] data;

	public LongArrayTag(long[] data) {
		this.data = data;
	}

	public LongArrayTag(java.util.List<? extends Number> values) {
		this.data = new long[values.size()];
		for (int i = 0; i < data.length; i++) {
			data[i] = values.get(i).longValue();
		}
	}

	@Override
	public byte getId() {
		return TAG_LONG_ARRAY;
	}

	public long[] getAsLongArray() {
		return data;
	}

	public int size() {
		return data.length;
	}

	@Override
	public Tag copy() {
		return new LongArrayTag(data.clone());
	}

	@Override
	public void write(DataOutput output) throws IOException {
		output.writeInt(data.length);
		for (long v : data) {
			output.writeLong(v);
		}
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof LongArrayTag other && Arrays.equals(data, other.data);
	}

	@Override
	public int hashCode() {
		return Arrays.hashCode(data);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder("[L;");
		for (int i = 0; i < data.length; i++) {
			sb.append(i == 0 ? "" : ",").append(data[i]).append("L");
		}
		return sb.append(']').toString();
	}
}
