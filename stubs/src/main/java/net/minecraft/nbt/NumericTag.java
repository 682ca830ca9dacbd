// Stand-in for Minecraft 1.21.1's net.minecraft.nbt.NumericTag, written from Astral's callers for the test host.
package net.minecraft.nbt;

public abstract class NumericTag implements Tag {
	public abstract Number getAsNumber();

	public long getAsLong() {
		return getAsNumber().longValue();
	}

	public int getAsInt() {
		return getAsNumber().intValue();
	}

	public byte getAsByte() {
		return getAsNumber().byteValue();
	}

	@Override
	public boolean equals(Object o) {
		// Boxed equals makes NaN equal to itself and -0.0 unequal to 0.0, while Minecraft compares
		// the primitive values with ==.
		return o != null && o.getClass() == getClass() && getAsNumber().equals(((NumericTag) o).getAsNumber());
	}

	@Override
	public int hashCode() {
		return getAsNumber().hashCode() * 31 + getId();
	}

	@Override
	public Tag copy() {
		return this;
	}
}
