package com.example.compat;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DynamicOps;

import java.util.Optional;

import net.minecraft.class_2487;
import net.minecraft.class_2509;
import net.minecraft.class_2520;
import net.minecraft.class_7225;

/**
 * Read side of a saved compound, in the shape of the newer ValueInput. Each getter takes the value
 * to return when the key is missing or holds another type, so a tag from an older save loads with
 * the caller's defaults. Codec reads go through registry-aware NBT ops, so item stacks and text
 * decode as they do in a world save.
 */
public final class ValueInput {
    /** NBT type id that matches every numeric tag (byte, short, int, long, float, double). */
    private static final int ANY_NUMBER = 99;
    /**
     * NBT type id of a string tag.
     */
    private static final int STRING = 8;

    private final class_2487 tag;
    private final DynamicOps<class_2520> ops;

    public ValueInput(class_2487 tag, class_7225.class_7874 registries) {
        this.tag = tag;
        // Built once per input, so every read() shares the same registry-aware ops.
        this.ops = registries.method_57093(class_2509.field_11560);
    }

    public int getIntOr(String key, int fallback) {
        // Any numeric tag is read as an int, so a value saved as a byte or long still loads.
        return tag.method_10573(key, ANY_NUMBER) ? tag.method_10550(key) : fallback;
    }

    public long getLongOr(String key, long fallback) {
        return tag.method_10573(key, ANY_NUMBER) ? tag.method_10537(key) : fallback;
    }

    public boolean getBooleanOr(String key, boolean fallback) {
        // Booleans are stored as bytes, so any number reads back: 0 is false, anything else true.
        return tag.method_10573(key, ANY_NUMBER) ? tag.method_10577(key) : fallback;
    }

    public String getStringOr(String key, String fallback) {
        // A key holding a number or compound gives the fallback, not its text.
        return tag.method_10573(key, STRING) ? tag.method_10558(key) : fallback;
    }

    /** Decodes the value under {@code key}; empty when the key is missing or does not decode. */
    public <T> Optional<T> read(String key, Codec<T> codec) {
        class_2520 value = tag.method_10580(key);
        // A decode error is dropped here and shows only as empty, with nothing thrown.
        return value == null ? Optional.empty() : codec.parse(ops, value).result();
    }
}
