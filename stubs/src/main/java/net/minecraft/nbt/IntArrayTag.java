// Stand-in for Minecraft 1.21.1's net.minecraft.nbt.IntArrayTag, written from Astral's callers for the test host.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;

public final class IntArrayTag implements Tag {
	private int[] data;

	public IntArrayTag(int[] data) {
		this.data = data;
	}

	public IntArrayTag(java.util.List<? extends Number> values) {
		this.data = new int[values.size()];
		for (int i = 0; i < data.length; i++) {
			data[i] = values.get(i).intValue();
		}
	}

	@Override
	public byte getId() {
		return TAG_INT_ARRAY;
	}

	public int[] getAsIntArray() {
		return data;
	}

	public int size() {
		return data.length;
	}

	@Override
	public Tag copy() {
		return new IntArrayTag(data.clone());
	}

	@Override
	public void write(DataOutput output) throws IOException {
		output.writeInt(data.length);
		for (int v : data) {
			output.writeInt(v);
		}
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof IntArrayTag other && Arrays.equals(data, other.data);
	}

	@Override
	public int hashCode() {
		return Arrays.hashCode(data);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder("[I;");
		for (int i = 0; i < data.length; i++) {
			sb.append(i == 0 ? "" : ",").append(data[i]).append("");
		}
		return sb.append(']').toString();
	}
}
