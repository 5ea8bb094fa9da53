/*
 * Each public composite overload wraps its typed constructor in a lambda that unpacks an Object
 * array by position, then hands that lambda and its codec/getter pairs to fields. fields builds
 * one packet codec from two lambdas that share the same pairs array. The encoder applies each
 * getter to the value and encodes the result. The decoder decodes each field into an array and
 * calls the constructor with it. All casts are unchecked, so pairs must alternate codec then
 * getter, and array slot i must come from codec i + 1.
 */
package com.example.compat;

import com.mojang.datafixers.util.Function7;
import com.mojang.datafixers.util.Function8;
import com.mojang.datafixers.util.Function9;

import java.util.function.Function;

import net.minecraft.class_9139;

/**
 * Packet codecs of 7 to 9 fields, which the newer composite offers and 1.21.1's tuple (up to 6)
 * does not. Fields are written in the order given and read back in the same order, then passed to
 * the constructor.
 */
public final class StreamCodecCompat {
    private StreamCodecCompat() {
    }

    /**
     * The casts of v[i] to Ti hold because fields fills slot i only from codec i + 1, whose output
     * type is Ti.
     */
    @SuppressWarnings("unchecked")
    public static <B, C, T1, T2, T3, T4, T5, T6, T7> class_9139<B, C> composite(
            class_9139<? super B, T1> codec1, Function<C, T1> getter1,
            class_9139<? super B, T2> codec2, Function<C, T2> getter2,
            class_9139<? super B, T3> codec3, Function<C, T3> getter3,
            class_9139<? super B, T4> codec4, Function<C, T4> getter4,
            class_9139<? super B, T5> codec5, Function<C, T5> getter5,
            class_9139<? super B, T6> codec6, Function<C, T6> getter6,
            class_9139<? super B, T7> codec7, Function<C, T7> getter7,
            Function7<T1, T2, T3, T4, T5, T6, T7, C> constructor) {
        // With seven fields, pairs has 14 entries and values has 7, so v[6] is what codec7
        // decoded.
        return fields(v -> constructor.apply((T1) v[0], (T2) v[1], (T3) v[2], (T4) v[3], (T5) v[4], (T6) v[5],
                        (T7) v[6]),
                codec1, getter1, codec2, getter2, codec3, getter3, codec4, getter4, codec5, getter5,
                codec6, getter6, codec7, getter7);
    }

    @SuppressWarnings("unchecked")
    public static <B, C, T1, T2, T3, T4, T5, T6, T7, T8> class_9139<B, C> composite(
            class_9139<? super B, T1> codec1, Function<C, T1> getter1,
            class_9139<? super B, T2> codec2, Function<C, T2> getter2,
            class_9139<? super B, T3> codec3, Function<C, T3> getter3,
            class_9139<? super B, T4> codec4, Function<C, T4> getter4,
            class_9139<? super B, T5> codec5, Function<C, T5> getter5,
            class_9139<? super B, T6> codec6, Function<C, T6> getter6,
            class_9139<? super B, T7> codec7, Function<C, T7> getter7,
            class_9139<? super B, T8> codec8, Function<C, T8> getter8,
            Function8<T1, T2, T3, T4, T5, T6, T7, T8, C> constructor) {
        // This lambda runs only when decoding; encoding reads fields through the getters and never
        // calls it.
        return fields(v -> constructor.apply((T1) v[0], (T2) v[1], (T3) v[2], (T4) v[3], (T5) v[4], (T6) v[5],
                        (T7) v[6], (T8) v[7]),
                codec1, getter1, codec2, getter2, codec3, getter3, codec4, getter4, codec5, getter5,
                codec6, getter6, codec7, getter7, codec8, getter8);
    }

    @SuppressWarnings("unchecked")
    public static <B, C, T1, T2, T3, T4, T5, T6, T7, T8, T9> class_9139<B, C> composite(
            class_9139<? super B, T1> codec1, Function<C, T1> getter1,
            class_9139<? super B, T2> codec2, Function<C, T2> getter2,
            class_9139<? super B, T3> codec3, Function<C, T3> getter3,
            class_9139<? super B, T4> codec4, Function<C, T4> getter4,
            class_9139<? super B, T5> codec5, Function<C, T5> getter5,
            class_9139<? super B, T6> codec6, Function<C, T6> getter6,
            class_9139<? super B, T7> codec7, Function<C, T7> getter7,
            class_9139<? super B, T8> codec8, Function<C, T8> getter8,
            class_9139<? super B, T9> codec9, Function<C, T9> getter9,
            Function9<T1, T2, T3, T4, T5, T6, T7, T8, T9, C> constructor) {
        // With nine fields, pairs has 18 entries, so v[8] comes from pairs[16], which is codec9.
        return fields(v -> constructor.apply((T1) v[0], (T2) v[1], (T3) v[2], (T4) v[3], (T5) v[4], (T6) v[5],
                        (T7) v[6], (T8) v[7], (T9) v[8]),
                codec1, getter1, codec2, getter2, codec3, getter3, codec4, getter4, codec5, getter5,
                codec6, getter6, codec7, getter7, codec8, getter8, codec9, getter9);
    }

    /** {@code pairs} alternates each field's codec and getter, in wire order. */
    @SuppressWarnings("unchecked")
    private static <B, C> class_9139<B, C> fields(Function<Object[], C> constructor, Object... pairs) {
        // The writer and reader both walk the same pairs array, so fields are written and read
        // back in the same order.
        return class_9139.method_56437((B buf, C value) -> {
            // Even slots hold codecs and odd slots hold getters, so pairs must have an even
            // length; an odd length fails at pairs[i + 1].
            for (int i = 0; i < pairs.length; i += 2) {
                ((class_9139<B, Object>) pairs[i]).encode(buf, ((Function<C, Object>) pairs[i + 1]).apply(value));
            }
        }, (B buf) -> {
            // The field count is half the pair count: 14 entries give 7 values.
            Object[] values = new Object[pairs.length / 2];
            for (int i = 0; i < values.length; i++) {
                // Only the codec at slot 2 * i is used here; getters are needed only for writing.
                values[i] = ((class_9139<B, Object>) pairs[2 * i]).decode(buf);
            }
            return constructor.apply(values);
        });
    }
}
