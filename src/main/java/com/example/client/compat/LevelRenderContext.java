package com.example.client.compat;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_4587;

/**
 * World-render context handed to {@link LevelRenderEvents} listeners. Bundles a fresh pose stack
 * with the {@link SubmitNodeCollector} for this frame's world-space draws.
 */
@Environment(EnvType.CLIENT)
public record LevelRenderContext(class_4587 poseStack, SubmitNodeCollector submitNodeCollector) {
}
