package com.example.compat;

import com.mojang.serialization.Codec;

import net.minecraft.class_18;
import net.minecraft.class_2487;
import net.minecraft.class_2509;
import net.minecraft.class_26;
import net.minecraft.class_7225;

/**
 * Saved data in the shape of the newer API: a {@link SavedDataType} with a codec in place of
 * hand-written NBT. {@link #get} maps the type onto a 1.21.1 persistent state type, and each
 * instance keeps its type's codec to save itself with.
 */
public abstract class CompatSavedData extends class_18 {
    /**
     * Set only by bind(); an instance not obtained through get() has no codec and cannot save.
     */
    private Codec<CompatSavedData> codec;

    /** The data of this type in {@code manager}, loaded from its file or made empty. */
    public static <T extends CompatSavedData> T get(class_26 manager, SavedDataType<T> type) {
        // Both the empty factory and the loading factory bind the codec before the data is handed
        // out.
        return manager.method_17924(new class_18.class_8645<>(
                () -> bind(type.constructor().get(), type),
                // Data that no longer decodes starts over empty, as the newer storage does.
                (nbt, registries) -> bind(type.codec().parse(registries.method_57093(class_2509.field_11560), nbt)
                        .result().orElseGet(type.constructor()), type),
                type.dataFixType()), fileName(type));
    }

    @SuppressWarnings("unchecked")
    private static <T extends CompatSavedData> T bind(T data, SavedDataType<T> type) {
        ((CompatSavedData) data).codec = (Codec<CompatSavedData>) type.codec();
        return data;
    }

    /**
     * The file name for the type's id. A ':' is not allowed in a file name, so
     * {@code minigamesarcade:arcade_machine_owners} saves as
     * {@code minigamesarcade_arcade_machine_owners}.
     */
    private static String fileName(SavedDataType<?> type) {
        // '/' in the path is replaced as well, so nested ids stay a single file name.
        return type.id().method_12836() + "_" + type.id().method_12832().replace('/', '_');
    }

    @Override
    public class_2487 method_75(class_2487 nbt, class_7225.class_7874 registries) {
        // Saved-data codecs are record codecs, which encode to a compound.
        return (class_2487) codec.encodeStart(registries.method_57093(class_2509.field_11560), this).getOrThrow();
    }
}
