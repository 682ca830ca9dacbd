// Stand-in for Minecraft 1.21.1's net.minecraft.nbt.ByteTag, written from Astral's callers for the test host.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public final class ByteTag extends NumericTag {
	private final byte data;

	private ByteTag(byte data) {
		this.data = data;
	}

	/**
	 * Each valueOf builds a new tag, while Minecraft returns cached shared ones, so == between
	 * equal tags differs here.
	 */
	public static ByteTag valueOf(boolean data) {
		return new ByteTag((byte) (data ? 1 : 0));
	}

	public static ByteTag valueOf(byte data) {
		return new ByteTag(data);
	}

	@Override
	public byte getId() {
		return TAG_BYTE;
	}

	@Override
	public Number getAsNumber() {
		return data;
	}

	@Override
	public void write(DataOutput output) throws IOException {
		output.writeByte(data);
	}

	@Override
	public String toString() {
		return data + "b";
	}
}
