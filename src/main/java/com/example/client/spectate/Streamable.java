package com.example.client.spectate;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2338;
import net.minecraft.class_310;

import org.jetbrains.annotations.Nullable;

/**
 * A screen whose contents the client may stream to spectators.
 */
@Environment(EnvType.CLIENT)
public interface Streamable {

    /** The table whose feed this screen is, or null to stream nothing. */
    @Nullable
    class_2338 streamPos();

    /** The translation key of the block at {@link #streamPos()}, or empty if there is none. */
    default String streamGame() {
        // Returns empty when there is no table or no world loaded, so no block can be looked up.
        class_2338 pos = streamPos();
        class_310 mc = class_310.method_1551();
        if (pos == null || mc.field_1687 == null) return "";
        var state = mc.field_1687.method_8320(pos);
        return state.method_26204().method_9539();
    }

    /** Screen-space {@code x, y, w, h} of the area to capture, in GUI pixels. */
    default int[] streamRect() {
        class_310 mc = class_310.method_1551();
        // By default the whole window is captured, in scaled GUI units.
        return new int[] {0, 0, mc.method_22683().method_4486(), mc.method_22683().method_4502()};
    }
}
