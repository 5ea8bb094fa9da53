// Stand-in for DataFixerUpper's Codec (com.mojang.serialization.Codec): encodes and decodes A through any DynamicOps; primitives, lists, maps, fields.
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.codecs.PrimitiveCodec;
import com.mojang.serialization.codecs.UnboundedMapCodec;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.IntStream;

/**
 * Unlike DataFixerUpper's Codec, this interface extends neither Encoder nor Decoder. Its primitive
 * codecs stop at boolean, int, long, string and int stream, with no byte, short, float or double.
 */
public interface Codec<A> {
	<T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix);

	<T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input);

	default <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input) {
		return encode(input, ops, ops.empty());
	}

	default <T> DataResult<A> parse(DynamicOps<T> ops, T input) {
		return decode(ops, input).map(Pair::getFirst);
	}

	PrimitiveCodec<Boolean> BOOL = new PrimitiveCodec<>() {
		@Override
		public <T> DataResult<Boolean> read(DynamicOps<T> ops, T input) {
			return ops.getBooleanValue(input);
		}

		@Override
		public <T> T write(DynamicOps<T> ops, Boolean value) {
			return ops.createBoolean(value);
		}
	};

	PrimitiveCodec<Integer> INT = new PrimitiveCodec<>() {
		@Override
		public <T> DataResult<Integer> read(DynamicOps<T> ops, T input) {
			return ops.getNumberValue(input).map(Number::intValue);
		}

		@Override
		public <T> T write(DynamicOps<T> ops, Integer value) {
			return ops.createInt(value);
		}
	};

	PrimitiveCodec<Long> LONG = new PrimitiveCodec<>() {
		@Override
		public <T> DataResult<Long> read(DynamicOps<T> ops, T input) {
			return ops.getNumberValue(input).map(Number::longValue);
		}

		@Override
		public <T> T write(DynamicOps<T> ops, Long value) {
			return ops.createLong(value);
		}
	};

	PrimitiveCodec<String> STRING = new PrimitiveCodec<>() {
		@Override
		public <T> DataResult<String> read(DynamicOps<T> ops, T input) {
			return ops.getStringValue(input);
		}

		@Override
		public <T> T write(DynamicOps<T> ops, String value) {
			return ops.createString(value);
		}
	};

	PrimitiveCodec<IntStream> INT_STREAM = new PrimitiveCodec<>() {
		@Override
		public <T> DataResult<IntStream> read(DynamicOps<T> ops, T input) {
			return ops.getIntStream(input);
		}

		@Override
		public <T> T write(DynamicOps<T> ops, IntStream value) {
			return ops.createIntList(value);
		}
	};

	static <E> Codec<List<E>> list(Codec<E> elementCodec) {
		return new Codec<>() {
			@Override
			public <T> DataResult<T> encode(List<E> input, DynamicOps<T> ops, T prefix) {
				List<T> encoded = new ArrayList<>(input.size());
				List<String> errors = new ArrayList<>();
				for (E element : input) {
					DataResult<T> result = elementCodec.encodeStart(ops, element);
					result.resultOrPartial(errors::add).ifPresent(encoded::add);
				}
				DataResult<T> merged = ops.mergeToList(prefix, encoded);
				if (errors.isEmpty()) {
					return merged;
				}
				String message = String.join("; ", errors);
				return merged.result().<DataResult<T>>map(r -> DataResult.error(() -> message, r))
						.orElseGet(() -> DataResult.error(() -> message));
			}

			@Override
			public <T> DataResult<Pair<List<E>, T>> decode(DynamicOps<T> ops, T input) {
				// The pair's second value here is the whole input list, whereas DataFixerUpper's
				// list codec gives a list of only the elements that failed to decode.
				return ops.getStream(input).flatMap(stream -> {
					List<E> elements = new ArrayList<>();
					List<String> errors = new ArrayList<>();
					stream.forEach(t -> elementCodec.parse(ops, t).resultOrPartial(errors::add).ifPresent(elements::add));
					Pair<List<E>, T> pair = Pair.of(List.copyOf(elements), input);
					if (errors.isEmpty()) {
						return DataResult.success(pair);
					}
					String message = String.join("; ", errors);
					return DataResult.error(() -> message, pair);
				});
			}

			@Override
			public String toString() {
				return "ListCodec[" + elementCodec + "]";
			}
		};
	}

	default Codec<List<A>> listOf() {
		return list(this);
	}

	static <K, V> UnboundedMapCodec<K, V> unboundedMap(Codec<K> keyCodec, Codec<V> elementCodec) {
		return new UnboundedMapCodec<>(keyCodec, elementCodec);
	}

	default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
		return comapFlatMap(a -> DataResult.success(to.apply(a)), from);
	}

	default <S> Codec<S> comapFlatMap(Function<? super A, ? extends DataResult<? extends S>> to, Function<? super S, ? extends A> from) {
		Codec<A> self = this;
		return new Codec<>() {
			@Override
			public <T> DataResult<T> encode(S input, DynamicOps<T> ops, T prefix) {
				return self.encode(from.apply(input), ops, prefix);
			}

			@Override
			public <T> DataResult<Pair<S, T>> decode(DynamicOps<T> ops, T input) {
				return self.decode(ops, input).flatMap(p -> to.apply(p.getFirst()).map(s -> Pair.of((S) s, p.getSecond())));
			}

			@Override
			public String toString() {
				return self + "[mapped]";
			}
		};
	}

	default MapCodec<A> fieldOf(String name) {
		Codec<A> self = this;
		return new MapCodec<>() {
			@Override
			public <T> RecordBuilder<T> encode(A input, DynamicOps<T> ops, RecordBuilder<T> prefix) {
				return prefix.add(name, self.encodeStart(ops, input));
			}

			@Override
			public <T> DataResult<A> decode(DynamicOps<T> ops, MapLike<T> input) {
				T value = input.get(name);
				if (value == null) {
					return DataResult.error(() -> "No key " + name + " in " + input);
				}
				return self.parse(ops, value);
			}

			@Override
			public String toString() {
				return "Field[" + name + ": " + self + "]";
			}
		};
	}

	default MapCodec<Optional<A>> optionalFieldOf(String name) {
		Codec<A> self = this;
		return new MapCodec<>() {
			@Override
			public <T> RecordBuilder<T> encode(Optional<A> input, DynamicOps<T> ops, RecordBuilder<T> prefix) {
				if (input.isPresent()) {
					return prefix.add(name, self.encodeStart(ops, input.get()));
				}
				return prefix;
			}

			@Override
			public <T> DataResult<Optional<A>> decode(DynamicOps<T> ops, MapLike<T> input) {
				T value = input.get(name);
				if (value == null) {
					return DataResult.success(Optional.empty());
				}
				return self.parse(ops, value).map(Optional::of);
			}

			@Override
			public String toString() {
				return "OptionalFieldCodec[" + name + ": " + self + "]";
			}
		};
	}

	default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
		return optionalFieldOf(name).xmap(
				o -> o.orElse(defaultValue),
				a -> Objects.equals(a, defaultValue) ? Optional.empty() : Optional.of(a));
	}
}
