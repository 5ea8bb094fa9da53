package com.example.client.compat;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_4587;

/**
 * Holder for the model-feature types the renderers name. Only {@link CrumblingOverlay} is used.
 */
@Environment(EnvType.CLIENT)
public final class ModelFeatureRenderer {
    /**
     * Never built; it only holds the nested type.
     */
    private ModelFeatureRenderer() {}

    /**
     * Block-breaking progress drawn over a block entity. The vanilla bridge never builds one and
     * passes {@code null}: 1.21.1 draws the crumbling itself by wrapping the buffers.
     */
    @Environment(EnvType.CLIENT)
    public record CrumblingOverlay(int progress, class_4587.class_4665 cameraPose) {
    }
}
