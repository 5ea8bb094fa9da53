/*
 * Draws a stack of rainbow rings that moves from one point to another in a staggered, flipping
 * wave. extractRenderState reads the FROM, TO and STEP_START values from the entity's tracked data
 * and stores both points as offsets from state.x, state.y and state.z. It also turns the step
 * start into a progress from 0 to 1 and works out a facing yaw. submit then places each ring on
 * its own eased arc for that progress and emits its geometry through ring, which builds a flat
 * faceted annulus out of two-sided quads.
 */
package com.example.client.prize;

import com.example.client.compat.CameraRenderState;
import com.example.client.compat.EntityRenderState;
import com.example.client.compat.RenderTypes;
import com.example.client.compat.StateEntityRenderer;
import com.example.client.compat.SubmitNodeCollector;
import com.example.prize.SlinkyEntity;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;
import net.minecraft.class_3532;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4608;
import net.minecraft.class_5617;
import net.minecraft.class_7833;

import org.joml.Vector3fc;

/**
 * A slinky stepping from its FROM point to its TO point: the rings flip over one after another
 * along an arc, stacked at both ends, in rainbow colors. Once the step is done the rings sway gently.
 */
@Environment(EnvType.CLIENT)
public class SlinkyRenderer extends StateEntityRenderer<SlinkyEntity, SlinkyRenderer.State> {
    private static final class_2960 WHITE = class_2960.method_60655("minigamesarcade", "textures/misc/claw_rig.png");
    /**
     * Ring count; the stagger in submit divides by it, so any count keeps the whole wave inside
     * progress 0..1.
     */
    private static final int RINGS = 16;
    /**
     * Vertical slot for each ring in a stack; the drawn ring is only 0.8 of this thick (see ring),
     * which leaves a small gap between stacked rings.
     */
    private static final float RING_H = 0.028f;
    /**
     * Outer and inner radius of each annulus; the ring has top, bottom and outer rim faces but no
     * inner wall.
     */
    private static final float R_OUT = 0.14f;
    private static final float R_IN = 0.10f;
    /**
     * ARGB colors, all fully opaque; submit gives each run of three consecutive rings one color,
     * so 16 rings use all six entries and the last color appears only on ring 15.
     */
    private static final int[] RAINBOW = {0xFFE8344A, 0xFFFF9A2E, 0xFFFFE04A, 0xFF5CE07A, 0xFF4AA8FF, 0xFFB46CFF};

    @Environment(EnvType.CLIENT)
    public static class State extends EntityRenderState {
        /**
         * Endpoints are offsets from the entity position; progress starts at 1, so a state not yet
         * filled shows every ring at rest on the TO end.
         */
        float fx, fy, fz, tx, ty, tz, progress = 1.0f, yaw;
    }

    public SlinkyRenderer(class_5617.class_5618 context) {
        super(context);
        this.field_4673 = 0.15f;
    }

    @Override
    public State createRenderState() {
        return new State();
    }

    @Override
    public void extractRenderState(SlinkyEntity entity, State state, float partial) {
        super.extractRenderState(entity, state, partial);
        Vector3fc from = entity.method_5841().method_12789(SlinkyEntity.FROM);
        Vector3fc to = entity.method_5841().method_12789(SlinkyEntity.TO);
        // Subtracting the state position makes FROM and TO local to the pose that submit starts
        // from, so rings are translated by these offsets directly.
        state.fx = (float) (from.x() - state.x);
        state.fy = (float) (from.y() - state.y);
        state.fz = (float) (from.z() - state.z);
        state.tx = (float) (to.x() - state.x);
        state.ty = (float) (to.y() - state.y);
        state.tz = (float) (to.z() - state.z);
        long t0 = entity.method_5841().method_12789(SlinkyEntity.STEP_START);
        double gt = entity.method_37908().method_8510() + partial;
        // A negative STEP_START means no step is running and forces progress to 1; otherwise
        // progress is elapsed time over 12, passed to method_15350 with bounds 0 and 1, so gt 6
        // past t0 gives 0.5.
        state.progress = t0 < 0 ? 1.0f : (float) class_3532.method_15350((gt - t0) / 12.0, 0.0, 1.0);
        float dx = state.tx - state.fx;
        float dz = state.tz - state.fz;
        // Yaw faces from FROM toward TO in the horizontal plane, 0 along +z; when the points lie
        // within 0.01 of each other horizontally, the atan2 direction is unreliable, so the
        // entity's own method_36454 angle is used instead.
        state.yaw = dx * dx + dz * dz > 1.0e-4f
                ? (float) Math.toDegrees(Math.atan2(dx, dz)) : entity.method_36454();
    }

    @Override
    public void submit(State state, class_4587 poseStack, SubmitNodeCollector collector, CameraRenderState camera) {
        // Arc height above the straight path grows with the height difference: a drop of 1 gives
        // 0.35 + 0.4 = 0.75 at the midpoint of each ring's move.
        float arc = 0.35f + 0.4f * Math.abs(state.fy - state.ty);
        for (int i = 0; i < RINGS; i++) {
            // wave: ring i+1 starts moving before ring i has fully arrived (0.45 window, 0.55 stagger)
            float delay = ((RINGS - 1 - i) / (float) RINGS) * 0.55f;
            float t = class_3532.method_15363((state.progress - delay) / 0.45f, 0.0f, 1.0f);
            float e = t * t * (3.0f - 2.0f * t);                        // smoothstep
            float startY = state.fy + i * RING_H;
            // Ring i starts at height i in the FROM stack and ends at height 15 - i in the TO
            // stack, so the stack arrives upside down with ring 15 at the bottom.
            float endY = state.ty + (RINGS - 1 - i) * RING_H;
            float px0 = state.fx + (state.tx - state.fx) * e;
            // The sine term is zero at e = 0 and e = 1 and peaks at e = 0.5, lifting the ring by
            // the full arc in mid-flight.
            float py0 = startY + (endY - startY) * e
                    + (float) Math.sin(Math.PI * e) * arc;
            float pz0 = state.fz + (state.tz - state.fz) * e;
            int color = RAINBOW[(i / 3) % RAINBOW.length];
            poseStack.method_22903();
            // Adding RING_H / 2 centres the ring in its slot, because ring builds its geometry
            // symmetric around y = 0.
            poseStack.method_46416(px0, py0 + RING_H / 2f, pz0);
            poseStack.method_22907(class_7833.field_40716.rotationDegrees(state.yaw));
            poseStack.method_22907(class_7833.field_40714.rotationDegrees(180.0f * e)); // flip over during the step
            if (state.progress >= 1.0f) {                               // sway once landed
                // The sway phase shifts by 0.4 per ring index, so the stack ripples rather than
                // swinging as one, with at most 2.5 degrees either way.
                poseStack.method_22907(class_7833.field_40718.rotationDegrees((float) Math.sin(state.ageInTicks * 0.15f + i * 0.4f) * 2.5f));
            }
            // The light value is copied into a local so the geometry lambda captures a plain value
            // instead of the state object.
            int light = state.lightCoords;
            collector.submitCustomGeometry(poseStack, RenderTypes.entitySolid(WHITE),
                    (pose, vc) -> ring(pose, vc, color, light));
            poseStack.method_22909();
        }
        super.submit(state, poseStack, collector, camera);
    }

    // ---- flat faceted ring (R_IN..R_OUT), 8 facets: top, bottom and outer wall ----
    private static void ring(class_4587.class_4665 pose, class_4588 vc, int color, int light) {
        // Half thickness is 0.4 of RING_H, so each ring is 0.0224 thick inside its 0.028 slot.
        float hh = RING_H * 0.4f;
        int n = 8;
        for (int i = 0; i < n; i++) {
            // Each facet spans 45 degrees; the corner directions at a0 and a1 give the four
            // vertices of that facet's top, bottom and wall quads.
            double a0 = Math.PI * 2 * i / n;
            double a1 = Math.PI * 2 * (i + 1) / n;
            float c0 = (float) Math.cos(a0), s0 = (float) Math.sin(a0);
            float c1 = (float) Math.cos(a1), s1 = (float) Math.sin(a1);
            for (float yy : new float[]{hh, -hh}) {                     // top and bottom
                // The normal points up for the top face and down for the bottom face; quad adds
                // the reverse side of each.
                quad(pose, vc, color, light, 0, yy > 0 ? 1 : -1, 0,
                        c0 * R_IN, yy, s0 * R_IN, c0 * R_OUT, yy, s0 * R_OUT,
                        c1 * R_OUT, yy, s1 * R_OUT, c1 * R_IN, yy, s1 * R_IN);
            }
            // The wall normal is the average of the two corner directions and points out through
            // the facet's middle; its length is cos(22.5 degrees), about 0.924, not 1.
            quad(pose, vc, color, light, (c0 + c1) * 0.5f, 0, (s0 + s1) * 0.5f,   // outer wall
                    c0 * R_OUT, -hh, s0 * R_OUT, c1 * R_OUT, -hh, s1 * R_OUT,
                    c1 * R_OUT, hh, s1 * R_OUT, c0 * R_OUT, hh, s0 * R_OUT);
        }
    }

    private static void quad(class_4587.class_4665 pose, class_4588 vc, int color, int light,
            float nx, float ny, float nz,
            float x0, float y0, float z0, float x1, float y1, float z1,
            float x2, float y2, float z2, float x3, float y3, float z3) {
        // Each quad is written twice: first the four corners in order with the given normal, then
        // in reverse order with the negated normal, which adds a back face so the surface shows
        // from either side; the corners get UVs (0,0), (0,1), (1,1), (1,0).
        int ov = class_4608.field_21444;
        vc.method_56824(pose, x0, y0, z0).method_39415(color).method_22913(0, 0).method_22922(ov).method_60803(light).method_60831(pose, nx, ny, nz);
        vc.method_56824(pose, x1, y1, z1).method_39415(color).method_22913(0, 1).method_22922(ov).method_60803(light).method_60831(pose, nx, ny, nz);
        vc.method_56824(pose, x2, y2, z2).method_39415(color).method_22913(1, 1).method_22922(ov).method_60803(light).method_60831(pose, nx, ny, nz);
        vc.method_56824(pose, x3, y3, z3).method_39415(color).method_22913(1, 0).method_22922(ov).method_60803(light).method_60831(pose, nx, ny, nz);
        vc.method_56824(pose, x3, y3, z3).method_39415(color).method_22913(1, 0).method_22922(ov).method_60803(light).method_60831(pose, -nx, -ny, -nz);
        vc.method_56824(pose, x2, y2, z2).method_39415(color).method_22913(1, 1).method_22922(ov).method_60803(light).method_60831(pose, -nx, -ny, -nz);
        vc.method_56824(pose, x1, y1, z1).method_39415(color).method_22913(0, 1).method_22922(ov).method_60803(light).method_60831(pose, -nx, -ny, -nz);
        vc.method_56824(pose, x0, y0, z0).method_39415(color).method_22913(0, 0).method_22922(ov).method_60803(light).method_60831(pose, -nx, -ny, -nz);
    }
}
