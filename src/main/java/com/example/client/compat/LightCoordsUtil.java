package com.example.client.compat;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1920;
import net.minecraft.class_2338;
import net.minecraft.class_761;
import net.minecraft.class_765;

/**
 * Packed light coordinates: block light in bits 4..7, sky light in bits 20..23, the layout the
 * lightmap reads.
 */
@Environment(EnvType.CLIENT)
public final class LightCoordsUtil {
    private LightCoordsUtil() {}

    /** Packs block and sky light levels (0..15 each). */
    public static int pack(int block, int sky) {
        return class_765.method_23687(block, sky);
    }

    /**
     * Per-channel maximum: the brighter block light and the brighter sky light of the two, so a
     * floor such as {@code pack(9, 0)} raises block light without touching sky light.
     */
    public static int max(int a, int b) {
        // Example: max(pack(12, 3), pack(9, 15)) gives pack(12, 15).
        int block = Math.max(a >> 4 & 0xF, b >> 4 & 0xF);
        int sky = Math.max(a >> 20 & 0xF, b >> 20 & 0xF);
        return pack(block, sky);
    }

    /** The light the world gives the block at {@code pos}, as the world renderer computes it. */
    public static int getLightCoords(class_1920 level, class_2338 pos) {
        return class_761.method_23794(level, pos);
    }
}
