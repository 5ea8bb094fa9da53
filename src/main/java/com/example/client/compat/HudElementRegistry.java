package com.example.client.compat;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_2960;
import net.minecraft.class_9779;

/**
 * Registrar over Fabric API's {@link HudRenderCallback} for HUD elements.
 *
 * <p>Each element draws through a typed {@link GuiGraphicsExtractor} and its fills are flushed after
 * it runs, so its ordering does not depend on other HUD elements in the frame.
 */
@Environment(EnvType.CLIENT)
public final class HudElementRegistry {
    private HudElementRegistry() {}

    /**
     * Register a HUD element through {@link HudRenderCallback}. The element receives a typed
     * {@link GuiGraphicsExtractor} facade and the frame's {@link class_9779}; fills are flushed after
     * the element runs. The id is not used.
     */
    public static void addLast(class_2960 id, HudElement element) {
        // Each call adds a listener that is never removed; registering the same element twice
        // draws it twice per frame.
        HudRenderCallback.EVENT.register((graphics, delta) -> {
            GuiGraphicsExtractor g = GuiGraphicsExtractor.of(graphics);
            element.extractRenderState(g, delta);
            // Flushes the element's fills before the next HUD callback so its rects are not drawn
            // over later elements.
            g.flushFills();
        });
    }

    @FunctionalInterface
    @Environment(EnvType.CLIENT)
    public interface HudElement {
        void extractRenderState(GuiGraphicsExtractor graphics, class_9779 delta);
    }
}
