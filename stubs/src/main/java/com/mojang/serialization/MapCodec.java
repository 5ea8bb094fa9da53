// Stand-in for DataFixerUpper's MapCodec (com.mojang.serialization.MapCodec): encodes A as fields of a map value; record fields, unit codecs.
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.function.Function;
import java.util.function.Supplier;

public abstract class MapCodec<A> {
	public abstract <T> RecordBuilder<T> encode(A input, DynamicOps<T> ops, RecordBuilder<T> prefix);

	public abstract <T> DataResult<A> decode(DynamicOps<T> ops, MapLike<T> input);

	public final <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
		return RecordCodecBuilder.of(getter, this);
	}

	public Codec<A> codec() {
		MapCodec<A> self = this;
		return new Codec<>() {
			@Override
			public <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix) {
				// This always builds with ops.mapBuilder() and decodes through ops.getMap, while
				// DFU's codec() goes through compressedBuilder and compressedDecode; the two
				// differ only when the ops compress maps.
				return self.encode(input, ops, ops.mapBuilder()).build(prefix);
			}

			@Override
			public <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input) {
				return ops.getMap(input).flatMap(map -> self.decode(ops, map)).map(r -> Pair.of(r, input));
			}

			@Override
			public String toString() {
				return self.toString();
			}
		};
	}

	public <S> MapCodec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
		MapCodec<A> self = this;
		return new MapCodec<>() {
			@Override
			public <T> RecordBuilder<T> encode(S input, DynamicOps<T> ops, RecordBuilder<T> prefix) {
				return self.encode(from.apply(input), ops, prefix);
			}

			@Override
			public <T> DataResult<S> decode(DynamicOps<T> ops, MapLike<T> input) {
				return self.decode(ops, input).map(to);
			}

			@Override
			public String toString() {
				return self + "[xmapped]";
			}
		};
	}

	public static <A> MapCodec<A> unit(A defaultValue) {
		return unit(() -> defaultValue);
	}

	public static <A> MapCodec<A> unit(Supplier<A> defaultValue) {
		return new MapCodec<>() {
			@Override
			public <T> RecordBuilder<T> encode(A input, DynamicOps<T> ops, RecordBuilder<T> prefix) {
				return prefix;
			}

			@Override
			public <T> DataResult<A> decode(DynamicOps<T> ops, MapLike<T> input) {
				return DataResult.success(defaultValue.get());
			}

			@Override
			public String toString() {
				return "UnitMapCodec";
			}
		};
	}
}
