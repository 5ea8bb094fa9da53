package com.example.client.prize;

import com.example.client.compat.CameraRenderState;
import com.example.client.compat.EntityRenderState;
import com.example.client.compat.ItemModelResolver;
import com.example.client.compat.ItemStackRenderState;
import com.example.client.compat.StateEntityRenderer;
import com.example.client.compat.SubmitNodeCollector;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1297;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_4587;
import net.minecraft.class_4608;
import net.minecraft.class_5617;
import net.minecraft.class_7833;
import net.minecraft.class_811;

import org.jetbrains.annotations.Nullable;

/**
 * One generic renderer for toy entities drawn as an item model. A toy is just: an item to show,
 * a scale, and a per-frame pose function (lift off the ground, tilt, squash) — the look is the
 * item's own model. Build one instance per type with a small {@link Pose} lambda.
 */
@Environment(EnvType.CLIENT)
public class ToyRenderer<T extends class_1297> extends StateEntityRenderer<T, ToyRenderer.State> {
    private final ItemModelResolver itemModelResolver = ItemModelResolver.INSTANCE;
    private final class_1792 item;
    /**
     * Built lazily once from item and reused across frames and entities of this type.
     */
    @Nullable private class_1799 stack;
    private final float scale;
    private final Pose<T> pose;

    /** Per-frame transform driver: fill lift, tilt and squash; yaw is pre-filled from the entity. */
    @Environment(EnvType.CLIENT)
    public interface Pose<T> {
        /**
         * Called after defaults are reset each frame, so a pose only needs to set what it changes.
         */
        void apply(T entity, State state, float partial);
    }

    @Environment(EnvType.CLIENT)
    public static class State extends EntityRenderState {
        final ItemStackRenderState item = new ItemStackRenderState();
        float yaw, lift, tiltX, tiltZ, squash = 1.0f;
    }

    public ToyRenderer(class_5617.class_5618 context, class_1792 item, float scale, Pose<T> pose) {
        super(context);
        this.item = item;
        this.scale = scale;
        this.pose = pose;
        // Shadow radius follows the toy's scale: a scale of 1 gives 0.5.
        this.field_4673 = scale * 0.5f;
    }

    @Override
    public State createRenderState() {
        return new State();
    }

    @Override
    public void extractRenderState(T entity, State state, float partial) {
        super.extractRenderState(entity, state, partial);
        state.item.clear();
        if (this.stack == null) this.stack = new class_1799(this.item);
        this.itemModelResolver.updateForTopItem(state.item, this.stack, class_811.field_4315,
                entity.method_37908(), null, entity.method_5628());
        state.yaw = entity.method_5705(partial);
        // Resetting every field each frame keeps a pose that sets nothing from inheriting values
        // from the previous frame or another entity.
        state.lift = 0.0f;
        state.tiltX = 0.0f;
        state.tiltZ = 0.0f;
        state.squash = 1.0f;
        this.pose.apply(entity, state, partial);
    }

    @Override
    public void submit(State state, class_4587 poseStack, SubmitNodeCollector collector, CameraRenderState camera) {
        poseStack.method_22903();
        poseStack.method_46416(0.0f, state.lift, 0.0f);
        // Rotating by 180 minus yaw turns the item model's front to the entity's facing.
        poseStack.method_22907(class_7833.field_40716.rotationDegrees(180.0f - state.yaw));
        // Tilts come after the lift and before the scale, so they pivot at the toy's base and are
        // not distorted by the squash.
        poseStack.method_22907(class_7833.field_40714.rotationDegrees(state.tiltX));   // tilt around the toy's origin
        poseStack.method_22907(class_7833.field_40718.rotationDegrees(state.tiltZ));
        poseStack.method_22905(this.scale, this.scale * state.squash, this.scale); // squash scales the height only
        // Applied after scaling, so the half-block raise is in item units and the model's bottom
        // rests on the ground at any scale.
        poseStack.method_46416(0.0f, 0.5f, 0.0f);   // raise the item so it rests on the origin
        state.item.submit(poseStack, collector, state.lightCoords, class_4608.field_21444, state.outlineColor);
        poseStack.method_22909();
        super.submit(state, poseStack, collector, camera);
    }
}
