package com.example.client.compat;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_243;
import net.minecraft.class_2586;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_827;

import org.jetbrains.annotations.Nullable;

/**
 * Block-entity renderer split into per-frame state extraction ({@link #extractRenderState}) and
 * state-driven geometry submission ({@link #submit}). It is a vanilla {@link class_827}, so it
 * registers through the usual renderer factories and keeps vanilla's render distance
 * ({@code method_33893}).
 *
 * <p>{@link #method_3569} collapses the two back into immediate emission.
 */
@Environment(EnvType.CLIENT)
public interface BlockEntityRenderer<T extends class_2586, S extends BlockEntityRenderState> extends class_827<T> {

    /** Allocate a fresh render-state snapshot. */
    S createRenderState();

    /**
     * Populate {@code state} from {@code blockEntity} (called once per frame). The default fills the
     * base state: the light at the block entity. {@code cameraPos} is the world-space camera
     * position; {@code crumbling} is always {@code null} on 1.21.1.
     */
    default void extractRenderState(T blockEntity, S state, float partialTick, class_243 cameraPos,
                                    ModelFeatureRenderer.@Nullable CrumblingOverlay crumbling) {
        // With no world the light stays at the full-bright default.
        if (blockEntity.method_10997() != null) {
            state.lightCoords = LightCoordsUtil.getLightCoords(blockEntity.method_10997(), blockEntity.method_11016());
        }
    }

    /** Submit the geometry for {@code state}, in block-local space: the pose starts at the block's origin. */
    void submit(S state, class_4587 poseStack, SubmitNodeCollector submitNodeCollector, CameraRenderState camera);

    /** Whether to keep rendering while the block's own box is outside the view. */
    default boolean shouldRenderOffScreen() {
        // False keeps vanilla's culling: the renderer stops once its block box leaves the view.
        return false;
    }

    /**
     * Vanilla render entry point. Builds a fresh state, extracts it with the camera position,
     * applies the packed light, then submits through a {@link SubmitNodeCollector} wrapping the
     * buffers. The overlay is not used: each renderer picks its own.
     */
    @Override
    default void method_3569(T blockEntity, float tickDelta, class_4587 matrices, class_4597 vertexConsumers,
                             int light, int overlay) {
        // A new state per call, so nothing is carried between frames.
        S state = createRenderState();
        // Read fresh from the game renderer's camera on every call.
        class_243 cameraPos = class_310.method_1551().field_1773.method_19418().method_19326();
        extractRenderState(blockEntity, state, tickDelta, cameraPos, null);
        // Set after extraction so the dispatcher's light wins over whatever extraction wrote.
        state.lightCoords = light;
        // Shared and overwritten on every call, so submit must not keep the position beyond the
        // call.
        CameraRenderState camera = CameraRenderState.INSTANCE;
        camera.pos = cameraPos;
        // The pose stack is passed as the dispatcher gave it, already at the block's origin.
        submit(state, matrices, SubmitNodeCollector.of(vertexConsumers), camera);
    }

    /** Vanilla's rendersOutsideBoundingBox, answered by {@link #shouldRenderOffScreen}. */
    @Override
    default boolean method_3563(T blockEntity) {
        return shouldRenderOffScreen();
    }
}
