package com.example.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2338;

/**
 * Per-machine sound settings. For now only the tag that machine sounds carry, so a setting can
 * find the sounds of one machine.
 */
@Environment(EnvType.CLIENT)
public final class ArcadeSoundSettings {

    private ArcadeSoundSettings() {
    }

    /** A sound instance that belongs to one arcade machine. */
    public interface Tagged {
        /** What kind of machine sound this is; 2 is the disco ball's shimmer. */
        int arcadeKind();

        /** The position of the machine playing it. */
        class_2338 arcadePos();
    }
}
