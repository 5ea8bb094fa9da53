package com.example.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Client-side visual settings. Nothing writes them yet, so the defaults decide: the disco shows at
 * full quality with its beams on.
 */
@Environment(EnvType.CLIENT)
public final class ArcadeClientConfig {
    /**
     * Disco effect tier: 0 or below turns the light spots and the floor flash off, 1 keeps half
     * the spots and every other beam, 2 and above is full.
     */
    public static int discoQuality = 2;

    /** Whether the disco ball draws its additive light beams. */
    public static boolean discoBeams = true;

    /**
     * The class holds only static settings, and the private constructor keeps it from being
     * instantiated.
     */
    private ArcadeClientConfig() {
    }
}
