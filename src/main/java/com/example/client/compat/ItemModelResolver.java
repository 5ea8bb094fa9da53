package com.example.client.compat;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_310;
import net.minecraft.class_811;

import org.jetbrains.annotations.Nullable;

/**
 * Resolves an item stack to the model drawn for it, into an {@link ItemStackRenderState}. On 1.21.1
 * that is the item renderer's baked model for the stack (overrides applied for the world and seed).
 */
@Environment(EnvType.CLIENT)
public final class ItemModelResolver {
    /**
     * Holds no state, so one instance serves every caller.
     */
    public static final ItemModelResolver INSTANCE = new ItemModelResolver();

    private ItemModelResolver() {}

    /**
     * Fills {@code out} with the model of {@code stack} for {@code mode}. An empty stack leaves
     * {@code out} empty. {@code seed} picks among random model variants.
     */
    public void updateForTopItem(ItemStackRenderState out, class_1799 stack, class_811 mode,
                                 @Nullable class_1937 world, @Nullable class_1309 owner, int seed) {
        // Cleared first, so a state from an earlier resolve never keeps a stale model.
        out.clear();
        if (stack.method_7960()) return;
        // World and owner may be null and are passed on as given.
        out.set(stack, mode, class_310.method_1551().method_1480().method_4019(stack, world, owner, seed));
    }
}
