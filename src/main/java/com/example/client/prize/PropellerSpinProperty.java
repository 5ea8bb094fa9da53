package com.example.client.prize;

import com.example.prize.ModPrizes;

import java.util.Map;
import java.util.WeakHashMap;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_156;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_5272;
import net.minecraft.class_638;

import org.jetbrains.annotations.Nullable;

/**
 * The propeller beanie's "propeller_spin" item property: a phase in [0,1)
 * that advances by speed times real seconds and wraps. It spins at the idle
 * rate without a wearer, faster when worn on the head, and fastest while the
 * wearer falls.
 */
@Environment(EnvType.CLIENT)
public final class PropellerSpinProperty {
    private static final float IDLE = 1.2f;
    private static final float WORN = 2.5f;
    private static final float FALLING = 14f;

    /** Per-wearer phase and last sample time; weak keys so wearers aren't retained. */
    private static final Map<Object, double[]> PHASES = new WeakHashMap<>();
    private static final Object NO_OWNER = new Object();

    private PropellerSpinProperty() {}

    public static void register() {
        class_5272.method_27879(ModPrizes.PROPELLER_BEANIE,
                class_2960.method_60655("minigamesarcade", "propeller_spin"),
                PropellerSpinProperty::get);
    }

    private static float get(class_1799 stack, @Nullable class_638 level, @Nullable class_1309 wearer, int seed) {
        float speed = IDLE;
        // Counts as worn only when this exact stack is in the head slot, so a held beanie spins at
        // the idle rate.
        if (wearer != null && wearer.method_6118(class_1304.field_6169) == stack) {
            // Counts as falling only when airborne, moving down faster than 0.05, and not in
            // water.
            boolean falling = !wearer.method_24828()
                    && wearer.method_18798().field_1351 < -0.05
                    && !wearer.method_5799();
            speed = falling ? FALLING : WORN;
        }
        long now = class_156.method_658();
        double[] p = PHASES.computeIfAbsent(wearer != null ? wearer : NO_OWNER,
                k -> new double[] { 0.0, now });
        // Clamp dt to [0, 0.25] s so a long gap can't jump the phase.
        double dt = Math.min(0.25, Math.max(0, (now - p[1]) / 1000.0));
        p[1] = now;
        // Wrapping to [0,1) keeps the value inside the property's range; for example 0.9 + 0.3
        // gives 0.2.
        p[0] = (p[0] + dt * speed) % 1.0;
        return (float) p[0];
    }
}
