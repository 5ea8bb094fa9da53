package com.example.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1309;
import net.minecraft.class_591;

/**
 * The Skee-Ball throw arm pose, laid over the finished player pose by PlayerModelMixin after the
 * laser-gun aim pose. No throw is ever started yet, so the pose is left as it is.
 */
@Environment(EnvType.CLIENT)
public final class SkeeThrowAnim {
    private SkeeThrowAnim() {
    }

    /**
     * Does nothing to the entity or the model, so the pose set before this call stands.
     */
    public static void apply(class_1309 entity, class_591<?> model) {
    }
}
