package com.example.client.compat;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Snapshot of a tracked entity's positional/animation state, extracted each frame by
 * {@link StateEntityRenderer#extractRenderState} and consumed by {@link StateEntityRenderer#submit}.
 */
@Environment(EnvType.CLIENT)
public class EntityRenderState {
    /**
     * World-space position interpolated between the previous and current tick by the partial tick;
     * set only by extractRenderState.
     */
    public double x;
    public double y;
    public double z;
    /** Interpolated tick counter: the entity's age in ticks plus the partial tick. */
    public float ageInTicks;
    /** Packed light coords for the entity; defaults to full-bright until the renderer sets it. */
    public int lightCoords = 15728880;
    /** Team glow outline color, or {@code 0} for no outline. */
    public int outlineColor;
}
