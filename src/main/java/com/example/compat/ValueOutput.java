package com.example.compat;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DynamicOps;

import net.minecraft.class_2487;
import net.minecraft.class_2509;
import net.minecraft.class_2520;
import net.minecraft.class_7225;

import org.jetbrains.annotations.Nullable;

/**
 * Write side of a saved compound, in the shape of the newer ValueOutput. It writes straight into
 * the compound it wraps, so keys written by vanilla code and by this output sit side by side.
 */
public final class ValueOutput {
    private final class_2487 tag;
    private final DynamicOps<class_2520> ops;

    public ValueOutput(class_2487 tag, class_7225.class_7874 registries) {
        this.tag = tag;
        // Same ops as ValueInput, so what store() writes, read() decodes.
        this.ops = registries.method_57093(class_2509.field_11560);
    }

    public void putInt(String key, int value) {
        // Writing an existing key replaces its value, whatever type it held.
        tag.method_10569(key, value);
    }

    public void putLong(String key, long value) {
        tag.method_10544(key, value);
    }

    public void putBoolean(String key, boolean value) {
        // Stored as a byte, which ValueInput.getBooleanOr reads back.
        tag.method_10556(key, value);
    }

    public void putString(String key, String value) {
        tag.method_10582(key, value);
    }

    /** Encodes {@code value} under {@code key}; a value the codec cannot encode is left out. */
    public <T> void store(String key, Codec<T> codec, T value) {
        // A failed encode writes nothing, so any earlier value under the key is kept.
        codec.encodeStart(ops, value).result().ifPresent(encoded -> tag.method_10566(key, encoded));
    }

    /** As {@link #store}, but a null value writes nothing, so it reads back as absent. */
    public <T> void storeNullable(String key, Codec<T> codec, @Nullable T value) {
        if (value != null) {
            store(key, codec, value);
        }
    }
}
