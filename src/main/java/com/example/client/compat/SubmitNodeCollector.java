package com.example.client.compat;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1921;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_5481;

/**
 * Where renderers submit their geometry. On 1.21.1 it is immediate: each submit is emitted at once
 * into the wrapped {@link class_4597}, with the pose current at submit time. Callers may not rely
 * on when a submit runs, only that it runs with that pose.
 */
@Environment(EnvType.CLIENT)
public final class SubmitNodeCollector {
    private final class_4597 buffers;

    private SubmitNodeCollector(class_4597 buffers) {
        this.buffers = buffers;
    }

    /** A collector emitting into {@code buffers}. */
    public static SubmitNodeCollector of(class_4597 buffers) {
        return new SubmitNodeCollector(buffers);
    }

    /** The wrapped buffers, for submits that draw through vanilla renderers (items). */
    class_4597 buffers() {
        // Package-private: only the compat classes reach the raw buffers.
        return buffers;
    }

    /**
     * Custom geometry in {@code type}: {@code renderer} receives the top pose of {@code poseStack}
     * and the consumer of that render type.
     */
    public void submitCustomGeometry(class_4587 poseStack, class_1921 type, CustomGeometryRenderer renderer) {
        // The pose is read at submit time, so the renderer must draw before the caller pops or
        // changes it.
        renderer.render(poseStack.method_23760(), buffers.getBuffer(type));
    }

    /**
     * Text in the world through the client's font. A non-zero {@code outline} colour draws the
     * outlined form (shadow, layer and background do not apply to it); otherwise the plain form.
     */
    public void submitText(class_4587 poseStack, float x, float y, class_5481 text, boolean shadow,
                           class_327.class_6415 layer, int light, int color, int background, int outline) {
        // Fetched on every call, so the font in use is always the client's current one.
        class_327 font = class_310.method_1551().field_1772;
        // Zero means no outline, so a fully transparent black outline cannot be asked for here.
        if (outline != 0) {
            font.method_37296(text, x, y, color, outline, poseStack.method_23760().method_23761(), buffers, light);
        } else {
            font.method_22942(text, x, y, color, shadow, poseStack.method_23760().method_23761(), buffers, layer,
                    background, light);
        }
    }

    /** Emits geometry for one submit. */
    @FunctionalInterface
    @Environment(EnvType.CLIENT)
    public interface CustomGeometryRenderer {
        void render(class_4587.class_4665 pose, class_4588 consumer);
    }
}
