/*
 * Draws a green cartoon hand at the entity, a cord from it back to its owner, and any item the
 * entity holds. extractRenderState copies the entity's phase and HELD stack into the state. When
 * an owner exists, it also stores the cord's start point as an offset from the entity, with NaN in
 * ox marking no owner. submit draws the cord in the untransformed pose first, then turns the pose
 * so the hand faces along the owner-to-hand direction. It applies a jiggle or finger flap
 * depending on the phase and draws the held item inside that same frame. box, cord and hand all
 * build their geometry from two-sided quads.
 */
package com.example.client.prize;

import com.example.client.compat.CameraRenderState;
import com.example.client.compat.EntityRenderState;
import com.example.client.compat.ItemModelResolver;
import com.example.client.compat.ItemStackRenderState;
import com.example.client.compat.RenderTypes;
import com.example.client.compat.StateEntityRenderer;
import com.example.client.compat.SubmitNodeCollector;
import com.example.prize.StickyHandEntity;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1297;
import net.minecraft.class_1799;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4604;
import net.minecraft.class_4608;
import net.minecraft.class_5617;
import net.minecraft.class_7833;
import net.minecraft.class_811;

/**
 * The sticky hand: a green hand facing away from its owner, on a sagging cord back to the owner's
 * hand, carrying any item it has grabbed. Never frustum-culled.
 */
@Environment(EnvType.CLIENT)
public class StickyHandRenderer extends StateEntityRenderer<StickyHandEntity, StickyHandRenderer.State> {
    private static final class_2960 WHITE = class_2960.method_60655("minigamesarcade", "textures/misc/claw_rig.png");
    /**
     * Palm and finger color; the wrist uses the darker shade, and box derives side, top and bottom
     * tints from either one.
     */
    private static final int GREEN = 0xFF3ED65E;
    private static final int GREEN_DARK = 0xFF27A845;
    private static final int CORD = 0xFF4BE36D;
    /**
     * Number of straight pieces the sagging cord is split into; more pieces give a smoother curve.
     */
    private static final int CORD_SEGMENTS = 14;

    private final ItemModelResolver itemModelResolver = ItemModelResolver.INSTANCE;

    @Environment(EnvType.CLIENT)
    public static class State extends EntityRenderState {
        /**
         * Reused item render state; extractRenderState clears it each time before refilling it,
         * and submit skips the item while it stays empty.
         */
        final ItemStackRenderState held = new ItemStackRenderState();
        float ox = Float.NaN;     // entity→cord-start offset; NaN = no owner
        /**
         * oy and oz are set together with ox, and submit ignores them while ox is NaN.
         */
        float oy, oz;
        /**
         * Copied from entity.phase(); submit reads 0, 1 and any other value as three looks: 0
         * flaps the fingers and barely sags the cord, 1 jiggles the hand and sags most, and others
         * sag moderately.
         */
        int phase;
    }

    public StickyHandRenderer(class_5617.class_5618 context) {
        super(context);
        this.field_4673 = 0.0f;
    }

    @Override
    public State createRenderState() {
        return new State();
    }

    /**
     * Returning true for every frustum and camera position keeps the entity drawn; the cord it
     * draws reaches back to the owner, who can be far from the entity's own position.
     */
    @Override
    public boolean method_3933(StickyHandEntity entity, class_4604 frustum,
                                double camX, double camY, double camZ) {
        // never culled
        return true;
    }

    @Override
    public void extractRenderState(StickyHandEntity entity, State state, float partialTick) {
        super.extractRenderState(entity, state, partialTick);
        state.phase = entity.phase();
        // Clearing before the conditional fill means an empty HELD stack leaves nothing behind
        // from an earlier extraction.
        state.held.clear();
        class_1799 held = entity.method_5841().method_12789(StickyHandEntity.HELD);
        if (!held.method_7960()) {
            this.itemModelResolver.updateForTopItem(state.held, held, class_811.field_4318,
                    entity.method_37908(), null, entity.method_5628());
        }
        class_1297 owner = entity.owner();
        // Without an owner, only the NaN marker is set and the other offset fields keep their old
        // values, since submit never reads them in that case.
        if (owner == null) {
            state.ox = Float.NaN;
            return;
        }
        class_243 hand = StickyHandRenderer.cordStart(owner, partialTick);
        // Stored as an offset from the entity, so cord can draw from the local origin to this
        // point without needing world positions.
        state.ox = (float) (hand.field_1352 - state.x);
        state.oy = (float) (hand.field_1351 - state.y);
        state.oz = (float) (hand.field_1350 - state.z);
    }

    /**
     * Returns the cord start in world coordinates: in the first-person case a point built from the
     * owner's look direction, otherwise whatever StickyHandEntity.handPos gives.
     */
    private static class_243 cordStart(class_1297 owner, float partialTick) {
        class_310 mc = class_310.method_1551();
        if (owner == mc.method_1560() && mc.field_1690.method_31044().method_31034()) {
            // first-person owner: the cord starts in front of the eye, offset right and down
            class_243 look = owner.method_5828(partialTick);
            // right is look crossed with world up, and up is right crossed with look, both
            // normalized; together they form a frame that puts the start 0.6 ahead, 0.3 to the
            // right and 0.28 below the method_5836 position.
            class_243 right = look.method_1036(new class_243(0.0, 1.0, 0.0)).method_1029();
            class_243 up = right.method_1036(look).method_1029();
            return owner.method_5836(partialTick)
                    .method_1019(look.method_1021(0.6)).method_1019(right.method_1021(0.3)).method_1019(up.method_1021(-0.28));
        }
        return StickyHandEntity.handPos(owner, partialTick);
    }

    @Override
    public void submit(State state, class_4587 poseStack, SubmitNodeCollector collector, CameraRenderState camera) {
        int light = state.lightCoords;

        // ---- cord: from the hand back to the owner, sagging more or less by phase ----
        float dirX = 0.0f, dirY = 0.0f, dirZ = 1.0f; // default when there is no owner
        // NaN never equals itself, so isNaN is the dependable test for the no-owner marker.
        if (!Float.isNaN(state.ox)) {
            // Negating the offset gives the direction from the owner toward the hand, which is the
            // way the hand faces.
            dirX = -state.ox;
            dirY = -state.oy;
            dirZ = -state.oz;
            float len = class_3532.method_15355(dirX * dirX + dirY * dirY + dirZ * dirZ);
            // Normalizing only above 0.001 avoids dividing by a near-zero length when the hand
            // sits on the cord start; the tiny raw vector still feeds atan2 below.
            if (len > 0.001f) {
                dirX /= len; dirY /= len; dirZ /= len;
            }
            // Sag grows with cord length up to 6: a cord of length 3 in phase 1 drops 0.35 * 0.5 =
            // 0.175 at its middle, and any cord of 6 or longer drops the full 0.35.
            float sag = (state.phase == 0 ? 0.02f
                    : state.phase == 1 ? 0.35f : 0.12f)
                    * Math.min(1.0f, len / 6.0f);
            // The cord is submitted before the rotations below, so its offsets stay in the same
            // unrotated frame they were measured in.
            float ox = state.ox, oy = state.oy, oz = state.oz;
            collector.submitCustomGeometry(poseStack, RenderTypes.entitySolid(WHITE),
                    (pose, vc) -> cord(pose, vc, ox, oy, oz, sag, light));
        }

        // ---- hand: a flat chunky paw facing away from the owner ----
        float yaw = (float) Math.toDegrees(Math.atan2(dirX, dirZ));
        // yaw is 0 along +z, and pitch is the angle above the horizontal; the default direction
        // (0, 0, 1) gives 0 for both, and a hand straight above its owner, direction (0, 1, 0),
        // gives pitch 90.
        float pitch = (float) Math.toDegrees(Math.atan2(dirY, Math.sqrt(dirX * dirX + dirZ * dirZ)));
        poseStack.method_22903();
        poseStack.method_22907(class_7833.field_40716.rotationDegrees(yaw));
        poseStack.method_22907(class_7833.field_40714.rotationDegrees(-pitch));

        // Phase 1 pulses width and height between 0.88 and 1.12 while depth is fixed at 0.65; the
        // held item below inherits this scale.
        if (state.phase == 1) {
            float jiggle = 1.0f + 0.12f * (float) Math.sin(state.ageInTicks * 2.4f);
            poseStack.method_22905(jiggle, jiggle, 0.65f); // flattened, pulsing jiggle
        }

        // Only phase 0 flaps, by up to 12 degrees either way; hand halves this value and spreads
        // it outward from each finger's base angle.
        float flex = state.phase == 0
                ? (float) Math.sin(state.ageInTicks * 1.9f) * 12.0f : 0.0f;
        collector.submitCustomGeometry(poseStack, RenderTypes.entitySolid(WHITE),
                (pose, vc) -> hand(pose, vc, flex, light));
        // The item is drawn inside the hand's rotation and scale, offset 0.04 up and 0.06 forward
        // and shrunk to 0.7 of that.
        if (!state.held.isEmpty()) {
            poseStack.method_22903();
            poseStack.method_46416(0.0f, 0.04f, 0.06f);
            poseStack.method_22905(0.7f, 0.7f, 0.7f);
            state.held.submit(poseStack, collector, light, class_4608.field_21444, state.outlineColor);
            poseStack.method_22909();
        }

        // Closes the bracket opened before the yaw rotation, so super.submit receives the pose as
        // it came in.
        poseStack.method_22909();
        super.submit(state, poseStack, collector, camera);
    }

    // ---- hand: palm slab + wrist + 4 fingers + thumb, flap angle while in phase 0 ----
    private static void hand(class_4587.class_4665 pose, class_4588 vc, float flapDeg, int light) {
        // palm
        box(pose, vc, -0.10f, -0.08f, -0.025f, 0.10f, 0.10f, 0.025f, GREEN, light);
        // darker wrist
        box(pose, vc, -0.035f, -0.15f, -0.030f, 0.035f, -0.08f, 0.030f, GREEN_DARK, light);
        // fingers: base (x, y), angle from straight up (degrees, + = toward +x), length
        float[][] fingers = {{-0.075f, 0.10f, -14, 0.09f}, {-0.025f, 0.10f, -4, 0.11f},
                {0.025f, 0.10f, 4, 0.11f}, {0.075f, 0.10f, 14, 0.09f},
                {0.10f, -0.01f, 62, 0.08f}};   // the thumb
        // Each finger's angle is its base plus half the flap times the sign of the base: with flap
        // 12, the finger at -4 moves to -10 and the thumb at 62 to 68, so the fingers fan out on
        // both sides.
        for (float[] f : fingers) {
            float ang = (float) Math.toRadians(f[2] + Math.signum(f[2]) * flapDeg * 0.5f);
            // sin gives the x step and cos the y step, so angle 0 points along +y and positive
            // angles lean toward +x.
            float dx = (float) Math.sin(ang), dy = (float) Math.cos(ang);
            float len = f[3];
            // chunky segments
            float w = 0.021f;
            // Each finger is three axis-aligned boxes, each covering the extent of one third of
            // the finger line widened by ww (0.021, or 0.02835 at the tip), so angled fingers
            // appear as stepped blocks.
            for (int k = 0; k < 3; k++) {
                float t0 = k / 3.0f * len, t1 = (k + 1) / 3.0f * len;
                float x0 = f[0] + dx * t0, y0 = f[1] + dy * t0;
                float x1 = f[0] + dx * t1, y1 = f[1] + dy * t1;
                float ww = k == 2 ? w * 1.35f : w; // fattened tip
                box(pose, vc, Math.min(x0, x1) - ww, Math.min(y0, y1) - 0.004f, -0.018f,
                        Math.max(x0, x1) + ww, Math.max(y0, y1) + 0.004f, 0.018f, GREEN, light);
            }
        }
    }

    // ---- cord: straight segments with a parabolic sag ----
    private static void cord(class_4587.class_4665 pose, class_4588 vc, float ox, float oy, float oz,
            float sag, int light) {
        // Half-width of the cord strips, so each strip is 0.028 across.
        float half = 0.014f;
        // t runs from 0 at the entity origin to 1 at the owner offset; the factor 4 t (1 - t) is 1
        // at t = 0.5 and 0.75 at t = 0.25, so the midpoint hangs exactly sag below the straight
        // line.
        for (int i = 0; i < CORD_SEGMENTS; i++) {
            float t0 = i / (float) CORD_SEGMENTS, t1 = (i + 1) / (float) CORD_SEGMENTS;
            // downward parabolic sag, peaked at the middle, zero at both ends
            float x0 = ox * t0, y0 = oy * t0 - sag * 4 * t0 * (1 - t0), z0 = oz * t0;
            float x1 = ox * t1, y1 = oy * t1 - sag * 4 * t1 * (1 - t1), z1 = oz * t1;
            // two crossed quads facing local y and x so the cord shows from most angles
            quad(pose, vc, CORD, light, 0, 1, 0, x0 - half, y0, z0, x1 - half, y1, z1, x1 + half, y1, z1, x0 + half, y0, z0);
            quad(pose, vc, CORD, light, 1, 0, 0, x0, y0 - half, z0, x1, y1 - half, z1, x1, y1 + half, z1, x0, y0 + half, z0);
        }
    }

    // ====== vertex helpers ======

    private static void box(class_4587.class_4665 pose, class_4588 vc, float x0, float y0, float z0,
            float x1, float y1, float z1, int color, int light) {
        // Faces along ±z keep the base color, ±x faces use 0.85, the top 1.1 and the bottom 0.7,
        // giving fixed shading on top of the light value.
        int side = shade(color, 0.85f);
        int bottom = shade(color, 0.7f);
        quad(pose, vc, color, light, 0, 0, 1, x0, y0, z1, x1, y0, z1, x1, y1, z1, x0, y1, z1);
        quad(pose, vc, color, light, 0, 0, -1, x0, y0, z0, x0, y1, z0, x1, y1, z0, x1, y0, z0);
        quad(pose, vc, side, light, 1, 0, 0, x1, y0, z0, x1, y1, z0, x1, y1, z1, x1, y0, z1);
        quad(pose, vc, side, light, -1, 0, 0, x0, y0, z0, x0, y0, z1, x0, y1, z1, x0, y1, z0);
        quad(pose, vc, shade(color, 1.1f), light, 0, 1, 0, x0, y1, z0, x0, y1, z1, x1, y1, z1, x1, y1, z0);
        quad(pose, vc, bottom, light, 0, -1, 0, x0, y0, z0, x1, y0, z0, x1, y0, z1, x0, y0, z1);
    }

    /**
     * Scales each RGB channel by k with truncation and caps it at 255, keeping alpha: GREEN's
     * green channel, 214, becomes 235 at 1.1 and 149 at 0.7.
     */
    private static int shade(int argb, float k) {
        int r = Math.min(255, (int) (((argb >> 16) & 0xFF) * k));
        int g = Math.min(255, (int) (((argb >> 8) & 0xFF) * k));
        int b = Math.min(255, (int) ((argb & 0xFF) * k));
        return (argb & 0xFF000000) | (r << 16) | (g << 8) | b;
    }

    private static void quad(class_4587.class_4665 pose, class_4588 vc, int color, int light,
            float nx, float ny, float nz,
            float x0, float y0, float z0, float x1, float y1, float z1,
            float x2, float y2, float z2, float x3, float y3, float z3) {
        // The same two-sided quad as in the slinky renderer: four vertices with the normal, then
        // the same four in reverse order with the negated normal.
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
