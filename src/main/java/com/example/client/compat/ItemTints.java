package com.example.client.compat;

import com.example.hamster.ModHamsters;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.ColorProviderRegistry;
import net.minecraft.class_326;
import net.minecraft.class_9282;

/**
 * Registrar over Fabric API's {@link ColorProviderRegistry}. The per-item color provider receives
 * the stack plus a tint index; index 0 is read from the stack's dyed color via
 * {@link class_9282#method_57470}, with an undyed stack falling back to {@link #DEFAULT_TINT}.
 * Other indices are white.
 */
@Environment(EnvType.CLIENT)
public final class ItemTints {
    private ItemTints() {}

    /** Default tint for undyed stacks. */
    private static final int DEFAULT_TINT = 0xFFE0A050;

    public static void register() {
        // The provider is cast to the vanilla item color interface that the registry expects.
        ColorProviderRegistry.ITEM.register(
                (class_326) (stack, tintIndex) ->
                        tintIndex == 0 ? class_9282.method_57470(stack, DEFAULT_TINT) : 0xFFFFFFFF,
                ModHamsters.HAMSTER_ITEM
        );
    }
}
