// Stand-in for DataFixerUpper's RecordCodecBuilder (com.mojang.serialization.codecs.RecordCodecBuilder): record codecs of 1 to 6 fields via group(...).apply(...).
package com.mojang.serialization.codecs;

import com.mojang.datafixers.kinds.App;
import com.mojang.datafixers.kinds.Applicative;
import com.mojang.datafixers.kinds.K1;
import com.mojang.datafixers.util.Function3;
import com.mojang.datafixers.util.Function4;
import com.mojang.datafixers.util.Function5;
import com.mojang.datafixers.util.Function6;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.MapLike;
import com.mojang.serialization.RecordBuilder;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.BiFunction;
import java.util.function.Function;

public final class RecordCodecBuilder<O, F> implements App<RecordCodecBuilder.Mu<O>, F> {
	public static final class Mu<O> implements K1 {
	}

	/** Writes the fields this builder covers, read from the whole object O. */
	private interface Encoding<O> {
		<T> RecordBuilder<T> encode(O input, DynamicOps<T> ops, RecordBuilder<T> prefix);
	}

	/** Reads the value this builder stands for from the map. */
	private interface Decoding<F> {
		<T> DataResult<F> decode(DynamicOps<T> ops, MapLike<T> input);
	}

	private final Encoding<O> encoder;
	private final Decoding<F> decoder;

	private RecordCodecBuilder(Encoding<O> encoder, Decoding<F> decoder) {
		this.encoder = encoder;
		this.decoder = decoder;
	}

	public static <O, F> RecordCodecBuilder<O, F> unbox(App<Mu<O>, F> box) {
		return (RecordCodecBuilder<O, F>) box;
	}

	public static <O, F> RecordCodecBuilder<O, F> of(Function<O, F> getter, MapCodec<F> codec) {
		return new RecordCodecBuilder<>(new Encoding<>() {
			@Override
			public <T> RecordBuilder<T> encode(O input, DynamicOps<T> ops, RecordBuilder<T> prefix) {
				return codec.encode(getter.apply(input), ops, prefix);
			}
		}, codec::decode);
	}

	public static <O> Instance<O> instance() {
		return new Instance<>();
	}

	public static <O> Codec<O> create(Function<Instance<O>, ? extends App<Mu<O>, O>> builder) {
		return build(builder.apply(instance())).codec();
	}

	public static <O> MapCodec<O> mapCodec(Function<Instance<O>, ? extends App<Mu<O>, O>> builder) {
		return build(builder.apply(instance()));
	}

	public static <O> MapCodec<O> build(App<Mu<O>, O> builderBox) {
		RecordCodecBuilder<O, O> builder = unbox(builderBox);
		return new MapCodec<>() {
			@Override
			public <T> RecordBuilder<T> encode(O input, DynamicOps<T> ops, RecordBuilder<T> prefix) {
				return builder.encoder.encode(input, ops, prefix);
			}

			@Override
			public <T> DataResult<O> decode(DynamicOps<T> ops, MapLike<T> input) {
				return builder.decoder.decode(ops, input);
			}

			@Override
			public String toString() {
				// This is fixed text, while DFU's RecordCodec toString also names the decoder, as
				// RecordCodec[...].
				return "RecordCodec";
			}
		};
	}

	/** Joins the parts: each writes its own fields; the value is made from all parts once every part reads. */
	@SafeVarargs
	private static <O, R> RecordCodecBuilder<O, R> combine(Function<Object[], R> function, App<Mu<O>, ?>... boxes) {
		List<RecordCodecBuilder<O, ?>> parts = new ArrayList<>(boxes.length);
		for (App<Mu<O>, ?> box : boxes) {
			parts.add((RecordCodecBuilder<O, ?>) box);
		}
		return new RecordCodecBuilder<>(new Encoding<>() {
			@Override
			public <T> RecordBuilder<T> encode(O input, DynamicOps<T> ops, RecordBuilder<T> prefix) {
				RecordBuilder<T> builder = prefix;
				for (RecordCodecBuilder<O, ?> part : parts) {
					builder = part.encoder.encode(input, ops, builder);
				}
				return builder;
			}
		}, new Decoding<>() {
			@Override
			public <T> DataResult<R> decode(DynamicOps<T> ops, MapLike<T> input) {
				Object[] values = new Object[parts.size()];
				List<String> errors = new ArrayList<>();
				for (int i = 0; i < values.length; i++) {
					Optional<?> value = parts.get(i).decoder.decode(ops, input).resultOrPartial(errors::add);
					values[i] = value.orElse(null);
				}
				// Any field error drops the whole value here, with no partial record even when
				// every field gave a partial. DFU instead applies the builder function to the
				// partials and keeps that as the error's partial value. For example, two fields
				// failing with partials 1 and 2 give only the joined message here, while DFU also
				// keeps the record made from 1 and 2.
				if (!errors.isEmpty()) {
					String message = String.join("; ", errors);
					return DataResult.error(() -> message);
				}
				return DataResult.success(function.apply(values));
			}
		});
	}

	@SuppressWarnings("unchecked")
	public static final class Instance<O> implements Applicative<RecordCodecBuilder.Mu<O>, Instance.Mu<O>> {
		public static final class Mu<O> implements Applicative.Mu {
		}

		@Override
		public <T, R> App<RecordCodecBuilder.Mu<O>, R> map(Function<? super T, ? extends R> func,
				App<RecordCodecBuilder.Mu<O>, T> ts) {
			return combine(v -> func.apply((T) v[0]), ts);
		}

		@Override
		public <A, B, R> App<RecordCodecBuilder.Mu<O>, R> apply2(BiFunction<A, B, R> f, App<RecordCodecBuilder.Mu<O>, A> fa,
				App<RecordCodecBuilder.Mu<O>, B> fb) {
			return combine(v -> f.apply((A) v[0], (B) v[1]), fa, fb);
		}

		@Override
		public <T1, T2, T3, R> App<RecordCodecBuilder.Mu<O>, R> apply3(Function3<T1, T2, T3, R> f,
				App<RecordCodecBuilder.Mu<O>, T1> t1, App<RecordCodecBuilder.Mu<O>, T2> t2, App<RecordCodecBuilder.Mu<O>, T3> t3) {
			return combine(v -> f.apply((T1) v[0], (T2) v[1], (T3) v[2]), t1, t2, t3);
		}

		@Override
		public <T1, T2, T3, T4, R> App<RecordCodecBuilder.Mu<O>, R> apply4(Function4<T1, T2, T3, T4, R> f,
				App<RecordCodecBuilder.Mu<O>, T1> t1, App<RecordCodecBuilder.Mu<O>, T2> t2, App<RecordCodecBuilder.Mu<O>, T3> t3,
				App<RecordCodecBuilder.Mu<O>, T4> t4) {
			return combine(v -> f.apply((T1) v[0], (T2) v[1], (T3) v[2], (T4) v[3]), t1, t2, t3, t4);
		}

		@Override
		public <T1, T2, T3, T4, T5, R> App<RecordCodecBuilder.Mu<O>, R> apply5(Function5<T1, T2, T3, T4, T5, R> f,
				App<RecordCodecBuilder.Mu<O>, T1> t1, App<RecordCodecBuilder.Mu<O>, T2> t2, App<RecordCodecBuilder.Mu<O>, T3> t3,
				App<RecordCodecBuilder.Mu<O>, T4> t4, App<RecordCodecBuilder.Mu<O>, T5> t5) {
			return combine(v -> f.apply((T1) v[0], (T2) v[1], (T3) v[2], (T4) v[3], (T5) v[4]), t1, t2, t3, t4, t5);
		}

		@Override
		public <T1, T2, T3, T4, T5, T6, R> App<RecordCodecBuilder.Mu<O>, R> apply6(Function6<T1, T2, T3, T4, T5, T6, R> f,
				App<RecordCodecBuilder.Mu<O>, T1> t1, App<RecordCodecBuilder.Mu<O>, T2> t2, App<RecordCodecBuilder.Mu<O>, T3> t3,
				App<RecordCodecBuilder.Mu<O>, T4> t4, App<RecordCodecBuilder.Mu<O>, T5> t5, App<RecordCodecBuilder.Mu<O>, T6> t6) {
			return combine(v -> f.apply((T1) v[0], (T2) v[1], (T3) v[2], (T4) v[3], (T5) v[4], (T6) v[5]), t1, t2, t3, t4, t5, t6);
		}
	}
}
