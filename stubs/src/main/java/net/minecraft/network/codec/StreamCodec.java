// Stand-in for Minecraft 1.21.1's net.minecraft.network.codec.StreamCodec, written from Astral's callers for the test host.
package net.minecraft.network.codec;

import java.util.function.BiFunction;
import java.util.function.Function;

public interface StreamCodec<B, V> extends StreamDecoder<B, V>, StreamEncoder<B, V> {

	static <B, V> StreamCodec<B, V> of(final StreamEncoder<B, V> encoder, final StreamDecoder<B, V> decoder) {
		return new StreamCodec<>() {
			@Override
			public V decode(B buffer) {
				return decoder.decode(buffer);
			}

			@Override
			public void encode(B buffer, V value) {
				encoder.encode(buffer, value);
			}
		};
	}

	default <O> StreamCodec<B, O> map(final Function<? super V, ? extends O> to, final Function<? super O, ? extends V> from) {
		StreamCodec<B, V> self = this;
		return of((buffer, value) -> self.encode(buffer, from.apply(value)), buffer -> to.apply(self.decode(buffer)));
	}

	default <S extends B> StreamCodec<S, V> cast() {
		@SuppressWarnings("unchecked") StreamCodec<S, V> cast = (StreamCodec<S, V>) this;
		return cast;
	}

	default <O> StreamCodec<B, O> apply(final CodecOperation<B, V, O> operation) {
		return operation.apply(this);
	}

	default <U> StreamCodec<B, U> dispatch(final Function<? super U, ? extends V> kind,
										   final Function<? super V, ? extends StreamCodec<? super B, ? extends U>> codecs) {
		StreamCodec<B, V> self = this;
		return of((buffer, value) -> {
			V k = kind.apply(value);
			self.encode(buffer, k);
			@SuppressWarnings("unchecked") StreamCodec<? super B, U> codec = (StreamCodec<? super B, U>) codecs.apply(k);
			codec.encode(buffer, value);
		}, buffer -> codecs.apply(self.decode(buffer)).decode(buffer));
	}

	@FunctionalInterface
	interface CodecOperation<B, S, T> {
		StreamCodec<B, T> apply(StreamCodec<B, S> codec);
	}

}
