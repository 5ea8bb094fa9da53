package com.example.client.compat;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1059;
import net.minecraft.class_1297;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_5617;
import net.minecraft.class_897;

/**
 * Entity renderer split into per-frame state extraction ({@link #extractRenderState}) and
 * state-driven geometry submission ({@link #submit}).
 *
 * <p>{@link #method_3936} collapses the two back into immediate emission.
 */
@Environment(EnvType.CLIENT)
public abstract class StateEntityRenderer<T extends class_1297, S extends EntityRenderState>
        extends class_897<T> {

    protected StateEntityRenderer(class_5617.class_5618 context) {
        super(context);
    }

    /** Allocate a fresh render-state snapshot. */
    public abstract S createRenderState();

    /** Populate {@code state} from {@code entity}'s mutable fields (called once per frame). */
    public void extractRenderState(T entity, S state, float partialTick) {
        // Interpolates from the previous-tick position to the current one: partialTick 0.25, prev
        // 10 and current 14 gives 11.
        state.x = class_3532.method_16436(partialTick, entity.field_6038, entity.method_23317());
        state.y = class_3532.method_16436(partialTick, entity.field_5971, entity.method_23318());
        state.z = class_3532.method_16436(partialTick, entity.field_5989, entity.method_23321());
        // Adds the partial tick to the integer tick age so animations stay smooth between ticks;
        // age 40 at partial 0.5 gives 40.5.
        state.ageInTicks = entity.field_6012 + partialTick;
        // Only glowing entities get an outline color; all others get 0, which means no outline.
        state.outlineColor = entity.method_5851() ? entity.method_22861() : 0;
    }

    /**
     * Submit this entity's geometry to {@code submitNodeCollector}.
     * Default no-op; subclasses override to emit geometry.
     */
    public void submit(S state, class_4587 poseStack, SubmitNodeCollector submitNodeCollector,
                       CameraRenderState camera) {
    }

    /**
     * Vanilla render entry point. Builds a fresh state, extracts it, applies the packed light and
     * camera position, then submits through a {@link SubmitNodeCollector} wrapping the buffers.
     */
    public void method_3936(T entity, float entityYaw, float partialTick,
                            class_4587 poseStack, class_4597 buffers, int packedLight) {
        // A new state is allocated every render call, so nothing is carried between frames.
        S state = createRenderState();
        extractRenderState(entity, state, partialTick);
        // Set after extraction so the vanilla light value overrides both the default and anything
        // extractRenderState wrote.
        state.lightCoords = packedLight;
        // The camera state is a shared singleton that is mutated here, so its position is only
        // valid during this call.
        CameraRenderState camera = CameraRenderState.INSTANCE;
        // Takes the position from the active game renderer's camera on each render.
        camera.pos = class_310.method_1551().field_1773.method_19418().method_19326();
        submit(state, poseStack, SubmitNodeCollector.of(buffers), camera);
    }

    /**
     * Subclasses that draw their own textures need not override this; the atlas default only
     * satisfies the vanilla contract.
     */
    @Override
    public class_2960 method_3931(T entity) {
        // Default placeholder texture; subclasses may override.
        return class_1059.field_5275;
    }
}
