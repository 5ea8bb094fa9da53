/*
 * Draws a hamster entity on the client in two stages. extractRenderState copies the entity's look,
 * win count, yaw and walk-animation values into a reusable State each frame, and submit reads only
 * that State. submit turns the pose by the yaw, tilts it further when sitting, and hands custom
 * geometry to the collector for HamsterDraw to fill, then lets the base renderer add its own
 * parts.
 */
package com.example.client.hamster;

import com.example.client.compat.CameraRenderState;
import com.example.client.compat.EntityRenderState;
import com.example.client.compat.RenderTypes;
import com.example.client.compat.StateEntityRenderer;
import com.example.client.compat.SubmitNodeCollector;
import com.example.hamster.HamsterEntity;
import com.example.hamster.HamsterLook;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_3532;
import net.minecraft.class_4587;
import net.minecraft.class_5617;
import net.minecraft.class_7833;

@Environment(EnvType.CLIENT)
public class HamsterRenderer extends StateEntityRenderer<HamsterEntity, HamsterRenderer.State> {
    /**
     * 0.0625 is 1/16; it is handed to HamsterDraw as the last argument of every Placement built
     * here.
     */
    private static final float PX = 0.0625F;

    @Environment(EnvType.CLIENT)
    public static class State extends EntityRenderState {
        /**
         * Holds PLAIN only until the first extractRenderState call overwrites it, which every
         * frame does.
         */
        HamsterLook look = HamsterLook.PLAIN;
        float yaw;
        float run;
        float move;
        boolean sitting;
        int wins;
    }

    public HamsterRenderer(class_5617.class_5618 context) {
        super(context);
        field_4673 = 0.18F;
    }

    @Override
    public State createRenderState() {
        return new State();
    }

    @Override
    public void extractRenderState(HamsterEntity entity, State state, float partialTick) {
        super.extractRenderState(entity, state, partialTick);
        state.look = entity.look();
        state.wins = entity.wins();
        state.yaw = class_3532.method_17821(partialTick, entity.field_6220, entity.field_6283);
        // run is a phase clock scaled by 2.2. move is scaled by 1.6 and capped at 1, so an input
        // of 0.5 gives 0.8, and anything from 0.625 up gives full tilt 1.
        state.run = entity.field_42108.method_48572(partialTick) * 2.2f;
        state.move = Math.min(1f, entity.field_42108.method_48570(partialTick) * 1.6f);
        state.sitting = entity.method_6172();
    }

    @Override
    public void submit(State state, class_4587 poseStack, SubmitNodeCollector collector, CameraRenderState camera) {
        poseStack.method_22903();
        poseStack.method_22907(class_7833.field_40716.rotationDegrees(-state.yaw));
        // The -24 degree turn sits between two opposite z offsets (-0.1, then +0.1), so it pivots
        // about that point rather than the model origin.
        if (state.sitting) {
            poseStack.method_46416(0f, 0f, -0.1f);
            poseStack.method_22907(class_7833.field_40714.rotationDegrees(-24f));
            poseStack.method_46416(0f, 0f, 0.1f);
        }
        // Copied into locals so the geometry lambda captures plain values instead of reaching back
        // into the pose stack.
        int light = state.lightCoords;
        HamsterDraw.Placement at = new HamsterDraw.Placement(0, 0, 0, 1f, 0f, PX);
        // While sitting, move is passed as 0, which in HamsterShape cancels both the leg swing and
        // the body lift, since each is multiplied by move.
        collector.submitCustomGeometry(poseStack, RenderTypes.entitySolid(HamsterDraw.WHITE),
                (pose, vc) -> HamsterDraw.draw(pose, vc, light, at,
                        state.look, state.wins, state.run, state.sitting ? 0f : state.move, state.ageInTicks));
        // Closes the pose opened at the top before super.submit runs, so the yaw and sit tilt do
        // not carry into what the base renderer draws.
        poseStack.method_22909();
        super.submit(state, poseStack, collector, camera);
    }
}
