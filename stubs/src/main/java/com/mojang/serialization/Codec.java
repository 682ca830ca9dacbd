// Stand-in for DataFixerUpper's com.mojang.serialization.Codec, written from Astral's callers for the test host.
// Simplified: a codec turns a value into an NBT tag and back (the only format the host saves in).
package com.mojang.serialization;

import java.util.function.Function;

import net.minecraft.nbt.Tag;

public interface Codec<A> {
	Codec<Integer> INT = of(net.minecraft.nbt.IntTag::valueOf,
			tag -> tag instanceof net.minecraft.nbt.NumericTag n ? n.getAsInt() : fail("Not a number: " + tag));
	Codec<Long> LONG = of(net.minecraft.nbt.LongTag::valueOf,
			tag -> tag instanceof net.minecraft.nbt.NumericTag n ? n.getAsLong() : fail("Not a number: " + tag));
	Codec<Boolean> BOOL = of(net.minecraft.nbt.ByteTag::valueOf,
			tag -> tag instanceof net.minecraft.nbt.NumericTag n ? n.getAsByte() != 0 : fail("Not a boolean: " + tag));
	Codec<String> STRING = of(net.minecraft.nbt.StringTag::valueOf,
			tag -> tag instanceof net.minecraft.nbt.StringTag s ? s.getAsString() : fail("Not a string: " + tag));

	/**
	 * Throws on a tag of the wrong kind, where DataFixerUpper's decoding returns an error
	 * DataResult.
	 */
	private static <T> T fail(String message) {
		throw new IllegalArgumentException(message);
	}
	Tag encode(A value);

	A decode(Tag tag);

	static <A> Codec<A> of(Function<A, Tag> encoder, Function<Tag, A> decoder) {
		return new Codec<>() {
			@Override
			public Tag encode(A value) {
				return encoder.apply(value);
			}

			@Override
			public A decode(Tag tag) {
				return decoder.apply(tag);
			}
		};
	}

}
