package com.example.client.compat;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1011;

/**
 * ARGB pixel access on a {@link class_1011}, which stores ABGR on 1.21.1: red and blue are swapped
 * on the way in and out.
 */
@Environment(EnvType.CLIENT)
public final class Pixels {
    private Pixels() {}

    public static void set(class_1011 img, int x, int y, int argb) {
        // Converted to the image's order on the way in.
        img.method_4305(x, y, swapRedBlue(argb));
    }

    public static int get(class_1011 img, int x, int y) {
        // Converted back to ARGB on the way out.
        return swapRedBlue(img.method_4315(x, y));
    }

    private static int swapRedBlue(int c) {
        // Alpha and green stay; red and blue trade places. Example: 0xFF112233 becomes 0xFF332211,
        // and the swap undoes itself.
        return (c & 0xFF00FF00) | (c >> 16 & 0xFF) | (c & 0xFF) << 16;
    }
}
