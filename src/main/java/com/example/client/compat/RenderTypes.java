package com.example.client.compat;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1921;
import net.minecraft.class_2960;

/**
 * Accessors for the vanilla render types ({@link class_1921}) the mod uses, kept in one place so
 * the vanilla factory calls are isolated to this file.
 */
@Environment(EnvType.CLIENT)
public final class RenderTypes {
    private RenderTypes() {}

    /** Text render type for the given texture. */
    public static class_1921 text(class_2960 texture) {
        // Each accessor forwards to a vanilla render type factory; changing the factory here
        // changes it for every caller.
        return class_1921.method_23028(texture);
    }

    /** Opaque solid entity textured geometry. */
    public static class_1921 entitySolid(class_2960 texture) {
        // Solid geometry with no alpha blending.
        return class_1921.method_23572(texture);
    }

    /** Translucent entity textured geometry. */
    public static class_1921 entityTranslucent(class_2960 texture) {
        // Blended geometry for textures with partial alpha.
        return class_1921.method_23580(texture);
    }

    /** Armor cutout render type with culling disabled. */
    public static class_1921 armorCutoutNoCull(class_2960 texture) {
        // Cutout alpha, with back faces drawn as well.
        return class_1921.method_25448(texture);
    }

    /** Energy-swirl render type with the given u/v scroll offset. */
    public static class_1921 energySwirl(class_2960 texture, float u, float v) {
        // The u and v offsets scroll the texture, so callers typically advance them each frame for
        // motion.
        return class_1921.method_23018(texture, u, v);
    }

    /** Eyes (emissive) render type for the given texture. */
    public static class_1921 eyes(class_2960 texture) {
        // Emissive layer drawn bright regardless of light.
        return class_1921.method_23026(texture);
    }

    /** Lightning render type. */
    public static class_1921 lightning() {
        // Untextured, so no texture argument is taken.
        return class_1921.method_23593();
    }
}
