package com.example.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Neon sign helpers shared by the machine renderers.
 */
@Environment(EnvType.CLIENT)
public final class NeonSignRenderer {

    private NeonSignRenderer() {
    }

    /**
     * Scales the red, green and blue channels of a colour by {@code f}, forcing it opaque: the dim
     * outline of glowing text, or a lamp turned down. With f at most 1 each channel stays in
     * 0..255; a larger f is clamped at 255.
     */
    public static int scaleRgb(int argb, float f) {
        // The alpha of the input is dropped. Example: 0x00FF8040 at f 0.5 gives channels 127, 64
        // and 32, so 0xFF7F4020.
        int r = Math.min(255, (int) ((argb >> 16 & 0xFF) * f));
        int g = Math.min(255, (int) ((argb >> 8 & 0xFF) * f));
        int b = Math.min(255, (int) ((argb & 0xFF) * f));
        return 0xFF000000 | r << 16 | g << 8 | b;
    }
}
