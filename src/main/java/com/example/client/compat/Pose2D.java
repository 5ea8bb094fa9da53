package com.example.client.compat;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_4587;
import net.minecraft.class_7833;

/**
 * 2D pose over the GUI's {@link class_4587}. Every operation mutates that same matrix stack, so
 * fills queued by {@link GuiGraphicsExtractor} (which read its top entry) see the current pose.
 */
@Environment(EnvType.CLIENT)
public final class Pose2D {
    /**
     * Held by reference, so every change here lands in the caller's stack as well.
     */
    private final class_4587 matrices;

    public Pose2D(class_4587 matrices) {
        this.matrices = matrices;
    }

    public void pushMatrix() {
        // Each push needs a matching popMatrix, or later GUI draws inherit this pose.
        matrices.method_22903();
    }

    public void popMatrix() {
        matrices.method_22909();
    }

    /** Moves the origin in GUI pixels; z is left alone. */
    public void translate(float x, float y) {
        matrices.method_46416(x, y, 0F);
    }

    /** Scales x and y; z keeps scale 1 so the GUI depth order is unchanged. */
    public void scale(float sx, float sy) {
        matrices.method_22905(sx, sy, 1F);
    }

    /** Rotates about the screen's z axis by {@code radians} (clockwise on screen, y being down). */
    public void rotate(float radians) {
        matrices.method_22907(class_7833.field_40718.rotation(radians));
    }
}
