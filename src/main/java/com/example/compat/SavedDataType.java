package com.example.compat;

import com.mojang.serialization.Codec;

import java.util.function.Supplier;

import net.minecraft.class_2960;
import net.minecraft.class_4284;

/**
 * What a {@link CompatSavedData} is: its id (which names the save file), how to make an empty one,
 * the codec it is saved with, and its data-fix type.
 */
public record SavedDataType<T extends CompatSavedData>(class_2960 id, Supplier<T> constructor, Codec<T> codec,
        class_4284 dataFixType) {
}
