// Stand-in for Minecraft 1.21.1's net.minecraft.network.codec.ByteBufCodecs, written from Astral's callers for the test host.
package net.minecraft.network.codec;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.function.IntFunction;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;
import net.minecraft.core.UUIDUtil;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;

public interface ByteBufCodecs {
	int MAX_INITIAL_COLLECTION_SIZE = 65536;

	StreamCodec<ByteBuf, Boolean> BOOL = StreamCodec.of((b, v) -> b.writeBoolean(v), ByteBuf::readBoolean);
	StreamCodec<ByteBuf, Byte> BYTE = StreamCodec.of((b, v) -> b.writeByte(v), ByteBuf::readByte);
	StreamCodec<ByteBuf, Short> SHORT = StreamCodec.of((b, v) -> b.writeShort(v), ByteBuf::readShort);
	StreamCodec<ByteBuf, Integer> INT = StreamCodec.of((b, v) -> b.writeInt(v), ByteBuf::readInt);
	StreamCodec<ByteBuf, Integer> VAR_INT = StreamCodec.of(FriendlyByteBuf::writeVarInt, FriendlyByteBuf::readVarInt);
	StreamCodec<ByteBuf, Long> LONG = StreamCodec.of((b, v) -> b.writeLong(v), ByteBuf::readLong);
	StreamCodec<ByteBuf, Long> VAR_LONG = StreamCodec.of(FriendlyByteBuf::writeVarLong, FriendlyByteBuf::readVarLong);
	StreamCodec<ByteBuf, Float> FLOAT = StreamCodec.of((b, v) -> b.writeFloat(v), ByteBuf::readFloat);
	StreamCodec<ByteBuf, Double> DOUBLE = StreamCodec.of((b, v) -> b.writeDouble(v), ByteBuf::readDouble);
	StreamCodec<ByteBuf, byte[]> BYTE_ARRAY = StreamCodec.of(FriendlyByteBuf::writeByteArray,
			b -> FriendlyByteBuf.readByteArray(b, b.readableBytes()));
	StreamCodec<ByteBuf, String> STRING_UTF8 = stringUtf8(FriendlyByteBuf.DEFAULT_MAX_STRING_LENGTH);
	StreamCodec<ByteBuf, java.util.UUID> UUID = UUIDUtil.STREAM_CODEC;
	StreamCodec<ByteBuf, ResourceLocation> RESOURCE_LOCATION = STRING_UTF8.map(text -> {
		ResourceLocation id = ResourceLocation.tryParse(text);
		if (id == null) {
			throw new DecoderException("Invalid resource location: " + text);
		}
		return id;
	}, ResourceLocation::toString);

	static StreamCodec<ByteBuf, String> stringUtf8(int maxLength) {
		return StreamCodec.of((b, v) -> FriendlyByteBuf.writeUtf(b, v, maxLength), b -> FriendlyByteBuf.readUtf(b, maxLength));
	}

	static <B extends ByteBuf, V, C extends Collection<V>> StreamCodec<B, C> collection(
			IntFunction<C> factory, StreamCodec<? super B, V> codec, int maxSize) {
		return StreamCodec.of((b, values) -> {
			if (values.size() > maxSize) {
				throw new io.netty.handler.codec.EncoderException("Collection too big: " + values.size() + " > " + maxSize);
			}
			FriendlyByteBuf.writeVarInt(b, values.size());
			for (V value : values) {
				codec.encode(b, value);
			}
		}, b -> {
			int n = FriendlyByteBuf.readVarInt(b);
			if (n < 0 || n > maxSize) {
				throw new DecoderException(n + " elements exceeded max size of: " + maxSize);
			}
			C values = factory.apply(Math.min(n, MAX_INITIAL_COLLECTION_SIZE));
			for (int i = 0; i < n; i++) {
				values.add(codec.decode(b));
			}
			return values;
		});
	}

	static <B extends ByteBuf, V, C extends Collection<V>> StreamCodec<B, C> collection(
			IntFunction<C> factory, StreamCodec<? super B, V> codec) {
		return collection(factory, codec, Integer.MAX_VALUE);
	}

	static <B extends ByteBuf, V> StreamCodec.CodecOperation<B, V, List<V>> list() {
		return codec -> collection(ArrayList::new, codec);
	}

	static <B extends ByteBuf, V> StreamCodec.CodecOperation<B, V, List<V>> list(int maxSize) {
		return codec -> collection(ArrayList::new, codec, maxSize);
	}

}
