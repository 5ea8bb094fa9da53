/*
 * Tests ValueOutput and ValueInput, which write to and read from a shared class_2487 tag with a
 * registry lookup. Ints, longs, booleans, strings, codec-encoded lists and a null nullable value
 * all read back as written. Missing keys, or keys that hold another type, give the caller's
 * fallback or an empty Optional. An int array stored directly on the tag reads as a List through
 * Codec.INT.listOf().
 */
package com.example.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.serialization.Codec;

import java.util.List;

import net.minecraft.class_2487;
import net.minecraft.class_7225;

import org.junit.jupiter.api.Test;

import standin.Host;

class ValueIoTest {
    /**
     * Static initialisation boots Host before any test runs, and all tests share this one registry
     * lookup.
     */
    private static final class_7225.class_7874 REGISTRIES = registries();

    private static class_7225.class_7874 registries() {
        Host.boot();
        return Host.server().method_30002().method_30349();
    }

    @Test
    void writtenValuesReadBack() {
        class_2487 tag = new class_2487();
        ValueOutput out = new ValueOutput(tag, REGISTRIES);
        out.putInt("int", -7);
        // 1L << 40 is beyond int range, so a long squeezed into an int would not read back equal.
        out.putLong("long", 1L << 40);
        out.putBoolean("bool", true);
        out.putString("str", "Nibbles");
        out.store("list", Codec.INT.listOf(), List.of(3, 1, 2));
        // Storing null here leaves read on this key empty.
        out.storeNullable("none", Codec.STRING, null);

        ValueInput in = new ValueInput(tag, REGISTRIES);
        assertEquals(-7, in.getIntOr("int", 0));
        assertEquals(1L << 40, in.getLongOr("long", 0));
        assertTrue(in.getBooleanOr("bool", false));
        assertEquals("Nibbles", in.getStringOr("str", ""));
        assertEquals(List.of(3, 1, 2), in.read("list", Codec.INT.listOf()).orElseThrow());
        assertTrue(in.read("none", Codec.STRING).isEmpty());
    }

    @Test
    void missingOrOtherTypedKeysGiveTheFallback() {
        class_2487 tag = new class_2487();
        // A string under "name" is later read as an int and through Codec.INT, and both return the
        // fallback or empty.
        tag.method_10582("name", "x");
        ValueInput in = new ValueInput(tag, REGISTRIES);
        assertEquals(5, in.getIntOr("name", 5));
        assertEquals(9L, in.getLongOr("absent", 9L));
        assertTrue(in.getBooleanOr("absent", true));
        assertEquals("d", in.getStringOr("absent", "d"));
        assertTrue(in.read("name", Codec.INT).isEmpty());
    }

    @Test
    void intArraysReadAsIntLists() {
        // Blackjack's update tag writes int arrays that loadAdditional reads as int lists.
        class_2487 tag = new class_2487();
        // method_10539 stores a raw int array rather than a list tag.
        tag.method_10539("cards", new int[]{0, 12, 51});
        assertEquals(List.of(0, 12, 51), new ValueInput(tag, REGISTRIES).read("cards", Codec.INT.listOf()).orElseThrow());
    }
}
