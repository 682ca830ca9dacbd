// Stand-in for Minecraft 1.21.1's net.minecraft.nbt.CompoundTag, written from Astral's callers for the test host.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.UUIDUtil;

public class CompoundTag implements Tag {
	private final Map<String, Tag> tags;

	public CompoundTag() {
		// The tag is backed by an insertion-ordered map, while Minecraft uses a hash map, so write
		// and key iteration follow insertion order here.
		this(new LinkedHashMap<>());
	}

	protected CompoundTag(Map<String, Tag> tags) {
		this.tags = tags;
	}

	@Override
	public byte getId() {
		return TAG_COMPOUND;
	}

	public Set<String> getAllKeys() {
		// The key set is read-only here, while Minecraft returns the live key set, so removing
		// through it changes the tag there.
		return Collections.unmodifiableSet(tags.keySet());
	}

	public int size() {
		return tags.size();
	}

	public boolean isEmpty() {
		return tags.isEmpty();
	}

	public Tag put(String key, Tag value) {
		if (value == null) {
			throw new IllegalArgumentException("Invalid null NBT value with key " + key);
		}
		return tags.put(key, value);
	}

	public void putInt(String key, int value) {
		tags.put(key, IntTag.valueOf(value));
	}

	public void putLong(String key, long value) {
		tags.put(key, LongTag.valueOf(value));
	}

	public void putString(String key, String value) {
		tags.put(key, StringTag.valueOf(value));
	}

	public void putBoolean(String key, boolean value) {
		tags.put(key, ByteTag.valueOf(value));
	}

	public void putUUID(String key, UUID value) {
		tags.put(key, new IntArrayTag(UUIDUtil.uuidToIntArray(value)));
	}

	public void putLongArray(String key, long[] value) {
		tags.put(key, new LongArrayTag(value));
	}

	public void putLongArray(String key, java.util.List<Long> value) {
		tags.put(key, new LongArrayTag(value));
	}

	public Tag get(String key) {
		return tags.get(key);
	}

	public byte getTagType(String key) {
		Tag tag = tags.get(key);
		return tag == null ? TAG_END : tag.getId();
	}

	public boolean contains(String key) {
		return tags.containsKey(key);
	}

	public boolean contains(String key, int type) {
		int actual = getTagType(key);
		if (actual == type) {
			return true;
		}
		return type == TAG_ANY_NUMERIC && actual >= TAG_BYTE && actual <= TAG_DOUBLE;
	}

	public UUID getUUID(String key) {
		if (!(tags.get(key) instanceof IntArrayTag ints)) {
			throw new IllegalArgumentException("No UUID under " + key);
		}
		return UUIDUtil.uuidFromIntArray(ints.getAsIntArray());
	}

	private NumericTag numeric(String key) {
		return tags.get(key) instanceof NumericTag n ? n : null;
	}

	public byte getByte(String key) {
		NumericTag n = numeric(key);
		return n == null ? 0 : n.getAsByte();
	}

	public int getInt(String key) {
		NumericTag n = numeric(key);
		return n == null ? 0 : n.getAsInt();
	}

	public long getLong(String key) {
		NumericTag n = numeric(key);
		return n == null ? 0L : n.getAsLong();
	}

	public boolean getBoolean(String key) {
		return getByte(key) != 0;
	}

	public String getString(String key) {
		return tags.get(key) instanceof StringTag s ? s.getAsString() : "";
	}

	public long[] getLongArray(String key) {
		return tags.get(key) instanceof LongArrayTag a ? a.getAsLongArray() : new long[0];
	}

	public CompoundTag getCompound(String key) {
		return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag();
	}

	public ListTag getList(String key, int elementType) {
		if (tags.get(key) instanceof ListTag list && (list.isEmpty() || list.getElementType() == elementType)) {
			return list;
		}
		return new ListTag();
	}

	public void remove(String key) {
		tags.remove(key);
	}

	public CompoundTag merge(CompoundTag other) {
		for (Map.Entry<String, Tag> e : other.tags.entrySet()) {
			Tag value = e.getValue();
			if (value instanceof CompoundTag c && tags.get(e.getKey()) instanceof CompoundTag mine) {
				mine.merge(c);
			} else {
				tags.put(e.getKey(), value.copy());
			}
		}
		return this;
	}

	@Override
	public CompoundTag copy() {
		Map<String, Tag> copied = new LinkedHashMap<>();
		tags.forEach((k, v) -> copied.put(k, v.copy()));
		return new CompoundTag(copied);
	}

	@Override
	public void write(DataOutput output) throws IOException {
		for (Map.Entry<String, Tag> e : tags.entrySet()) {
			output.writeByte(e.getValue().getId());
			output.writeUTF(e.getKey());
			e.getValue().write(output);
		}
		output.writeByte(TAG_END);
	}

	@Override
	public boolean equals(Object o) {
		return this == o || o instanceof CompoundTag other && tags.equals(other.tags);
	}

	@Override
	public int hashCode() {
		return tags.hashCode();
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder("{");
		boolean first = true;
		for (Map.Entry<String, Tag> e : tags.entrySet()) {
			if (!first) {
				sb.append(',');
			}
			first = false;
			String key = e.getKey();
			// Entries are printed in insertion order, while Minecraft's text form sorts the keys.
			sb.append(key.matches("[A-Za-z0-9._+-]+") ? key : StringTag.quote(key)).append(':').append(e.getValue());
		}
		return sb.append('}').toString();
	}
}
