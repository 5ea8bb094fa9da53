package com.example.client.lasertag;

import com.example.ModLaserTag;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_5272;

/**
 * Registers the {@code minigamesarcade:laser_heat} item model property for the
 * laser gun. The gun held by the local player reports the client's heat
 * fraction; any other holder, or no holder at all, reports 0.
 */
@Environment(EnvType.CLIENT)
public final class LaserHeatProperty {

    private LaserHeatProperty() {}

    public static void register() {
        // Item model files can read this value to choose a heat-dependent appearance.
        class_5272.method_27879(
                ModLaserTag.LASER_GUN,
                class_2960.method_60655("minigamesarcade", "laser_heat"),
                (stack, level, owner, seed) -> {
                    // No holder, such as an item frame or dropped stack, always reads as cold.
                    if (owner == null) return 0f;
                    class_310 mc = class_310.method_1551();
                    // Only the local player's gun shows heat.
                    return mc.field_1724 != null && owner == mc.field_1724
                            ? ClientLaserTag.heatFraction()
                            : 0f;
                });
    }
}
