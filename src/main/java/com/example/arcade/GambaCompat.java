package com.example.arcade;

import net.minecraft.class_2561;
import net.minecraft.class_3222;

/**
 * Bridge to an optional case-opening mod that rewards big arcade wins with a case. No such mod is
 * integrated, so the bridge is inactive and its bonus gives nothing.
 */
public final class GambaCompat {
    private GambaCompat() {
    }

    /** The win that earned a bonus. */
    public enum Occasion {
        JACKPOT,
        TOP_TIER
    }

    public static boolean active() {
        // Always false, since no case mod is integrated.
        return false;
    }

    /** The case for a big win. With no case mod integrated there is nothing to hand out. */
    public static void bonus(class_3222 player, Occasion occasion, boolean free, class_2561 title) {
    }
}
