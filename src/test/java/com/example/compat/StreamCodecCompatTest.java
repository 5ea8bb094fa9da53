/*
 * Checks that StreamCodecCompat.composite builds a working class_9139 codec from seven, eight or
 * nine pairs of field codec and getter, followed by the record constructor. Each record goes
 * through roundTrip, which encodes into a fresh Unpooled buffer, decodes from that same buffer and
 * requires it to be fully drained. A codec that writes and reads fields in different orders or
 * numbers therefore fails, either on record equality or on leftover bytes.
 */
package com.example.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import net.minecraft.class_9135;
import net.minecraft.class_9139;

import org.junit.jupiter.api.Test;

class StreamCodecCompatTest {
    /**
     * Mixes int, boolean, long and String, so a field decoded with the wrong codec shows up as a
     * changed value or as leftover bytes.
     */
    record Seven(int a, boolean b, long c, String d, int e, int f, int g) {
    }

    record Eight(int a, int b, int c, int d, int e, int f, int g, String h) {
    }

    record Nine(int a, int b, int c, int d, int e, int f, int g, int h, boolean i) {
    }

    private static <T> T roundTrip(class_9139<ByteBuf, T> codec, T value) {
        ByteBuf buf = Unpooled.buffer();
        codec.encode(buf, value);
        T back = codec.decode(buf);
        // Zero readable bytes means decode read exactly what encode wrote.
        assertEquals(0, buf.readableBytes());
        return back;
    }

    @Test
    void fieldsComeBackInOrder() {
        // The pairs follow the record's component order, and the trailing constructor receives the
        // decoded values in that same order.
        class_9139<ByteBuf, Seven> seven = StreamCodecCompat.composite(
                class_9135.field_48550, Seven::a, class_9135.field_48547, Seven::b,
                class_9135.field_48551, Seven::c, class_9135.method_56364(16), Seven::d,
                class_9135.field_48550, Seven::e, class_9135.field_48550, Seven::f,
                class_9135.field_48550, Seven::g, Seven::new);
        // The negative numbers and the string exercise more than plain small ints.
        Seven s = new Seven(1, true, -3L, "claw", 500, -300, 7);
        assertEquals(s, roundTrip(seven, s));

        class_9139<ByteBuf, Eight> eight = StreamCodecCompat.composite(
                class_9135.field_48550, Eight::a, class_9135.field_48550, Eight::b,
                class_9135.field_48550, Eight::c, class_9135.field_48550, Eight::d,
                class_9135.field_48550, Eight::e, class_9135.field_48550, Eight::f,
                class_9135.field_48550, Eight::g, class_9135.method_56364(32), Eight::h, Eight::new);
        Eight e = new Eight(1, 2, 3, 4, 5, 6, 7, "pot");
        assertEquals(e, roundTrip(eight, e));

        // The last slot holds a boolean after eight ints, so the ninth pair is decoded with its
        // own codec.
        class_9139<ByteBuf, Nine> nine = StreamCodecCompat.composite(
                class_9135.field_48550, Nine::a, class_9135.field_48550, Nine::b,
                class_9135.field_48550, Nine::c, class_9135.field_48550, Nine::d,
                class_9135.field_48550, Nine::e, class_9135.field_48550, Nine::f,
                class_9135.field_48550, Nine::g, class_9135.field_48550, Nine::h,
                class_9135.field_48547, Nine::i, Nine::new);
        Nine n = new Nine(9, 8, 7, 6, 5, 4, 3, 2, false);
        assertEquals(n, roundTrip(nine, n));
    }
}
