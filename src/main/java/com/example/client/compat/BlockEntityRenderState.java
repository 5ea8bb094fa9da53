package com.example.client.compat;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Snapshot of a block entity's per-frame state, filled by
 * {@link BlockEntityRenderer#extractRenderState} and consumed by {@link BlockEntityRenderer#submit}.
 * Renderers subclass it with their own fields.
 */
@Environment(EnvType.CLIENT)
public class BlockEntityRenderState {
    /**
     * Packed light coords at the block entity; full-bright until filled. The vanilla bridge sets it
     * to the light the dispatcher passes, after extraction.
     */
    public int lightCoords = 15728880;
}
