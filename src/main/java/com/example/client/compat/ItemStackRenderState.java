package com.example.client.compat;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1087;
import net.minecraft.class_1799;
import net.minecraft.class_2350;
import net.minecraft.class_238;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_5819;
import net.minecraft.class_777;
import net.minecraft.class_811;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * A resolved item model ready to draw: the stack, its display mode and the baked model that
 * {@link ItemModelResolver} picked. Reusable: {@link #clear} empties it for the next resolve.
 */
@Environment(EnvType.CLIENT)
public class ItemStackRenderState {
    /** Vertex data of a baked quad: 8 ints a vertex, x, y and z first as float bits. */
    private static final int VERTEX_STRIDE = 8;

    /**
     * Starts as the empty stack rather than null.
     */
    private class_1799 stack = class_1799.field_8037;
    private class_811 mode;
    private class_1087 model;

    public ItemStackRenderState() {}

    /** Resets to empty. */
    public void clear() {
        stack = class_1799.field_8037;
        mode = null;
        model = null;
    }

    /** True when nothing was resolved. */
    public boolean isEmpty() {
        return model == null;
    }

    /**
     * Package-private: only ItemModelResolver fills it.
     */
    void set(class_1799 stack, class_811 mode, class_1087 model) {
        this.stack = stack;
        this.mode = mode;
        this.model = model;
    }

    /**
     * Draws the model with its display transform for the resolved mode, through the item
     * renderer. {@code outlineColor} is not used: 1.21.1 takes outlines from the outline buffer.
     */
    public void submit(class_4587 poseStack, SubmitNodeCollector collector, int light, int overlay, int outlineColor) {
        // An empty state draws nothing.
        if (isEmpty()) return;
        class_310.method_1551().method_1480().method_23179(stack, mode, false, poseStack, collector.buffers(),
                light, overlay, model);
    }

    /**
     * The box around every quad vertex of the model, in the frame {@link #submit} draws in: the
     * mode's display transform applied to the vertex moved by -0.5 on each axis, as the item
     * renderer centres the model. A model without quads (or an empty state) gives an empty box at
     * the origin.
     */
    public class_238 getModelBoundingBox() {
        if (isEmpty()) return new class_238(0, 0, 0, 0, 0, 0);
        class_4587 transform = new class_4587();
        // Loads the display transform for the resolved mode, right-handed, into the matrix.
        model.method_4709().method_3503(mode).method_23075(false, transform);
        Matrix4f m = transform.method_23760().method_23761();
        Vector3f min = new Vector3f(Float.POSITIVE_INFINITY);
        Vector3f max = new Vector3f(Float.NEGATIVE_INFINITY);
        // A fixed seed, so a model with random quads gives the same box on every call.
        class_5819 random = class_5819.method_43049(42L);
        // The six culled faces, then the unculled quads (null side).
        class_2350[] sides = {class_2350.field_11033, class_2350.field_11036, class_2350.field_11043,
                class_2350.field_11035, class_2350.field_11039, class_2350.field_11034, null};
        for (class_2350 side : sides) {
            for (class_777 quad : model.method_4707(null, side, random)) {
                int[] data = quad.method_3357();
                // Needs x, y and z in range; a trailing partial vertex is skipped.
                for (int i = 0; i + 2 < data.length; i += VERTEX_STRIDE) {
                    Vector3f v = m.transformPosition(new Vector3f(Float.intBitsToFloat(data[i]) - 0.5F,
                            Float.intBitsToFloat(data[i + 1]) - 0.5F, Float.intBitsToFloat(data[i + 2]) - 0.5F));
                    min.min(v);
                    max.max(v);
                }
            }
        }
        // No vertex was seen, so min still holds +infinity.
        if (min.x > max.x) return new class_238(0, 0, 0, 0, 0, 0);
        return new class_238(min.x, min.y, min.z, max.x, max.y, max.z);
    }
}
