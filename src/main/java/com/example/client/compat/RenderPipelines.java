package com.example.client.compat;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Pipeline tokens passed to the {@link GuiGraphicsExtractor} blits. On 1.21.1 the blit picks its
 * own shader and blending, so the token only names the intent.
 */
@Environment(EnvType.CLIENT)
public final class RenderPipelines {
    /** Textured GUI quads with alpha blending. */
    public static final RenderPipelines GUI_TEXTURED = new RenderPipelines();

    /**
     * Private, so GUI_TEXTURED is the only instance and tokens compare by identity.
     */
    private RenderPipelines() {}
}
