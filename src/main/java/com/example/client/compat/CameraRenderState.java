package com.example.client.compat;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_243;

/**
 * The camera as seen by {@code submit}. One shared instance: the vanilla bridges write the camera
 * position into it before each submit, so it is only valid during that call.
 */
@Environment(EnvType.CLIENT)
public final class CameraRenderState {
    /**
     * The only instance; every bridge call writes into it.
     */
    public static final CameraRenderState INSTANCE = new CameraRenderState();

    /** World-space camera position. */
    public class_243 pos = class_243.field_1353;

    /**
     * Private, so INSTANCE is the only camera state.
     */
    private CameraRenderState() {}
}
