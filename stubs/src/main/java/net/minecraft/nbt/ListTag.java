// Stand-in for Minecraft 1.21.1's net.minecraft.nbt.ListTag, written from Astral's callers for the test host.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class ListTag extends AbstractList<Tag> implements Tag {
	private final List<Tag> list;
	private byte type;

	public ListTag() {
		this(new ArrayList<>(), TAG_END);
	}

	ListTag(List<Tag> list, byte type) {
		this.list = list;
		this.type = type;
	}

	@Override
	public byte getId() {
		return TAG_LIST;
	}

	public int getElementType() {
		return type;
	}

	private void check(Tag tag) {
		// A null tag throws IllegalArgumentException here, while Minecraft's check calls getId
		// first and so fails with a NullPointerException.
		if (tag == null) {
			throw new IllegalArgumentException("Null tag in list");
		}
		if (tag.getId() == TAG_END) {
			throw new UnsupportedOperationException("Can't add an end tag to a list");
		}
		if (type == TAG_END || list.isEmpty()) {
			type = tag.getId();
		} else if (type != tag.getId()) {
			throw new UnsupportedOperationException("Trying to add tag of type " + tag.getId() + " to list of " + type);
		}
	}

	@Override
	public Tag get(int index) {
		return list.get(index);
	}

	@Override
	public Tag set(int index, Tag tag) {
		list.get(index);
		if (list.size() == 1) {
			type = TAG_END;
		}
		check(tag);
		return list.set(index, tag);
	}

	@Override
	public void add(int index, Tag tag) {
		check(tag);
		list.add(index, tag);
	}

	@Override
	public Tag remove(int index) {
		Tag old = list.remove(index);
		if (list.isEmpty()) {
			type = TAG_END;
		}
		return old;
	}

	@Override
	public int size() {
		return list.size();
	}

	public CompoundTag getCompound(int index) {
		return index >= 0 && index < list.size() && list.get(index) instanceof CompoundTag c ? c : new CompoundTag();
	}

	public ListTag getList(int index) {
		return index >= 0 && index < list.size() && list.get(index) instanceof ListTag l ? l : new ListTag();
	}

	public String getString(int index) {
		if (index < 0 || index >= list.size()) {
			return "";
		}
		Tag tag = list.get(index);
		return tag instanceof StringTag s ? s.getAsString() : tag.toString();
	}

	public int getInt(int index) {
		// Any numeric element is read here, while Minecraft's getInt returns 0 unless the element
		// is an IntTag.
		return index >= 0 && index < list.size() && list.get(index) instanceof NumericTag n ? n.getAsInt() : 0;
	}

	public long getLong(int index) {
		return index >= 0 && index < list.size() && list.get(index) instanceof NumericTag n ? n.getAsLong() : 0L;
	}

	@Override
	public ListTag copy() {
		List<Tag> copied = new ArrayList<>(list.size());
		for (Tag t : list) {
			copied.add(t.copy());
		}
		return new ListTag(copied, type);
	}

	@Override
	public void write(DataOutput output) throws IOException {
		output.writeByte(list.isEmpty() ? TAG_END : type);
		output.writeInt(list.size());
		for (Tag t : list) {
			t.write(output);
		}
	}

	@Override
	public boolean equals(Object o) {
		return this == o || o instanceof ListTag other && list.equals(other.list);
	}

	@Override
	public int hashCode() {
		return list.hashCode();
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder("[");
		for (int i = 0; i < list.size(); i++) {
			sb.append(i == 0 ? "" : ",").append(list.get(i));
		}
		return sb.append(']').toString();
	}
}
