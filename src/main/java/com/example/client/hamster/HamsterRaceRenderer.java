/*
 * Draws the hamster race block on the client in two steps: extractRenderState copies the block
 * entity's phase, stake, seed, lighting, elapsed ticks and four lane records into a State, and
 * submit turns that snapshot into geometry and text. submit derives everything from the phase
 * number and the tick count t: phase 2 spends its first 30 ticks on a countdown before the run
 * clock starts, and phase 3 shows the settled result. Per-lane progress from HamsterRace is
 * computed once and reused by hamster positions, ranks, progress bars, streaks and board lines.
 * Boxes and quads are emitted by static helpers in pixel units, and text is scaled down to fit a
 * maximum width.
 */
package com.example.client.hamster;

import com.example.client.compat.BlockEntityRenderState;
import com.example.client.compat.BlockEntityRenderer;
import com.example.client.compat.CameraRenderState;
import com.example.client.compat.LightCoordsUtil;
import com.example.client.compat.ModelFeatureRenderer;
import com.example.client.compat.RenderTypes;
import com.example.client.compat.SubmitNodeCollector;
import com.example.hamster.HamsterLook;
import com.example.hamster.HamsterRace;
import com.example.hamster.HamsterRaceBlock;
import com.example.hamster.HamsterRaceBlockEntity;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_327;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4608;
import net.minecraft.class_5481;
import net.minecraft.class_5614;
import net.minecraft.class_7833;

import org.jetbrains.annotations.Nullable;

/**
 * Animated race track + scoreboard for the Hamster Race controller: four
 * pace-simulated hamsters drawn with the {@link HamsterDraw} model, start gates
 * that drop when the race begins, the main board telling the current phase, and
 * a confetti rain for the winner. Animations run off the world time.
 */
@Environment(EnvType.CLIENT)
public class HamsterRaceRenderer implements BlockEntityRenderer<HamsterRaceBlockEntity, HamsterRaceRenderer.State> {

    /** Track surface and the ends of the run (block-local units, px/16). */
    private static final float TRACK_Y = 10f;
    /**
     * Progress 0 maps to START_X and progress 1 to END_X, so hamsters move toward -X; prog 0.5
     * gives x = 60.5 + (4.2 - 60.5) * 0.5 = 32.35.
     */
    private static final float START_X = 60.5f;
    private static final float END_X = 4.2f;
    private static final float GATE_X = 57f;
    private static final float LENGTH = 64f;
    /** Hurdle x positions. */
    private static final float[] HURDLES = {44f, 20f};
    /**
     * Half-width of each hurdle's jump arc in pixels: a hamster lifts only while within 3.4 px of
     * a hurdle.
     */
    private static final float HOP_REACH = 3.4f;

    /** Lane centers along z. */
    private static final float[] LANE_Z = {2.5f, 5.95f, 9.4f, 12.85f};
    /** Per lane color. */
    private static final int[] LANE_COLORS = {0xFFFF5A6A, 0xFF4AA8FF, 0xFFFFE04A, 0xFF5CE07A};

    /**
     * Passed as the size argument of every HamsterDraw.Placement.
     */
    private static final float SIZE = 0.04875f;
    /**
     * Depth plane shared by all board text.
     */
    private static final float BOARD_Z = 14.74f;
    /**
     * Bulb count for both bulb rows; the first and last bulbs sit 61 px apart.
     */
    private static final int BULBS = 30;
    private static final int CONFETTI = 70;
    private static final int[] CONFETTI_COLORS = {
            0xFFFF5A6A, 0xFF4AA8FF, 0xFFFFE04A, 0xFF5CE07A, 0xFFFF7EB8, 0xFFFFFFFF};
    /**
     * Cycled through only in the default (idle) phase by bulb().
     */
    private static final int[] ATTRACT = {0xFFFF7EB8, 0xFF3EF0FF, 0xFFFFE04A};

    /**
     * Measures string widths so text() can shrink long strings to fit.
     */
    private final class_327 font;

    public HamsterRaceRenderer(class_5614.class_5615 context) {
        this.font = context.method_32143();
    }

    @Environment(EnvType.CLIENT)
    public static class State extends BlockEntityRenderState {
        class_2350 facing = class_2350.field_11043;
        int light = 15728880;
        float time;
        /**
         * submit treats 1 as gates/stake, 2 as countdown plus race, 3 as result, and anything else
         * as the title screen.
         */
        int phase;
        int stake;
        /** Ticks since the current phase began. */
        float t;
        /**
         * Feeds every HamsterRace call, so the same seed always replays the same race.
         */
        long seed;
        /**
         * All lane arrays are indexed 0..3 by lane; entries for lanes with used false are ignored
         * when drawing.
         */
        final boolean[] used = new boolean[4];
        final String[] name = new String[4];
        final String[] backer = new String[4];
        final HamsterLook[] look = new HamsterLook[4];
        final int[] place = new int[4];
        final int[] wins = new int[4];
    }

    @Override
    public State createRenderState() {
        return new State();
    }

    public int method_33893() {
        return 40;
    }

    @Override
    public boolean shouldRenderOffScreen() {
        return true;
    }

    @Override
    public void extractRenderState(HamsterRaceBlockEntity be, State state, float partialTick,
                                   class_243 cameraPos, ModelFeatureRenderer.@Nullable CrumblingOverlay breakProgress) {
        BlockEntityRenderer.super.extractRenderState(be, state, partialTick, cameraPos, breakProgress);
        // Falls back to the same default facing when the block state lacks the FACING property.
        state.facing = be.method_11010().method_28498(HamsterRaceBlock.FACING)
                ? be.method_11010().method_11654(HamsterRaceBlock.FACING) : class_2350.field_11043;
        state.phase = be.phase();
        state.stake = be.stake();
        state.seed = be.seed();
        if (be.method_10997() != null) {
            // Light is sampled at the position above the block and combined through
            // LightCoordsUtil.max with pack(10, 0) as a floor. If the level is null, light, time
            // and t keep whatever values the State already holds.
            state.light = LightCoordsUtil.max(
                    LightCoordsUtil.getLightCoords(be.method_10997(), be.method_11016().method_10084()),
                    LightCoordsUtil.pack(10, 0));
            // Reducing the world clock modulo 24000 keeps the value small, so adding the
            // fractional partialTick to a float keeps its precision.
            state.time = be.method_10997().method_8510() % 24000L + partialTick;
            // Clamped at 0 so a phaseStart ahead of the current clock cannot produce negative
            // elapsed time.
            state.t = Math.max(0f, be.method_10997().method_8510() - be.phaseStart() + partialTick);
        }
        // HamsterLook.unpack runs on every extraction for all four lanes, including empty ones.
        for (int i = 0; i < 4; i++) {
            HamsterRaceBlockEntity.Lane l = be.lane(i);
            state.used[i] = !l.empty();
            state.name[i] = l.name;
            state.backer[i] = l.backer;
            state.look[i] = HamsterLook.unpack(l.look);
            state.place[i] = l.place;
            state.wins[i] = l.wins;
        }
    }

    @Override
    public void submit(State state, class_4587 poseStack, SubmitNodeCollector collector, CameraRenderState camera) {
        // Maps each horizontal facing to a yaw in degrees; any other direction is treated like the
        // first case.
        float facingYaw = switch (state.facing) {
            case field_11043 -> 0f;
            case field_11034 -> 270f;
            case field_11035 -> 180f;
            case field_11039 -> 90f;
            default -> 0f;
        };
        poseStack.method_22903();
        poseStack.method_46416(0.5f, 0f, 0.5f);
        poseStack.method_22907(class_7833.field_40716.rotationDegrees(facingYaw));
        poseStack.method_46416(-0.5f, 0f, -0.5f);

        int light = state.light;
        int glow = 15728880;
        boolean racing = state.phase == 2;
        boolean result = state.phase == 3;
        // The first 30 ticks of phase 2 are the countdown, so run is negative there and reaches 0
        // at the start; off is true once the run clock is positive.
        float run = racing ? state.t - 30f : 0f;
        boolean off = racing && run > 0f;
        // Gates stand 2.2 px tall, then fall linearly over 3 run ticks to a 0.12 px floor; at run
        // = 1.5 the height is 2.2 * 0.5 = 1.1.
        float gate = switch (state.phase) {
            case 0, 1 -> 2.2f;
            case 2 -> run < 0f ? 2.2f : Math.max(0.12f, 2.2f * (1f - run / 3f));
            default -> 0.12f; // lowered
        };
        // Run tick given by HamsterRace.finishTick for index 0, the reference point for the
        // celebration timer.
        int first = HamsterRace.finishTick(state.seed, 0);
        // Ticks since that reference tick, or -1 for none yet. In the result phase the phase start
        // is counted as raceTicks + 6 run ticks, so the count carries on; with raceTicks 200,
        // first 150 and t 10, won = 66.
        float won = result ? state.t + HamsterRace.raceTicks(state.seed) + 6f - first
                : off ? run - first : -1f;

        // Positions + placings once: the overlay and the board both read them.
        float[] prog = new float[4];
        int[] rank = new int[4];
        // Highest-progress used lane; a strict comparison keeps the lower index on ties.
        int leader = -1;
        for (int i = 0; i < 4; i++) {
            prog[i] = result ? 1f : off ? HamsterRace.progress(state.seed, i, state.place[i], run) : 0f;
            if (state.used[i] && (leader < 0 || prog[i] > prog[leader])) leader = i;
        }
        // Rank is 1 plus the number of other used lanes ahead, so ties share a rank: progress 0.5,
        // 0.7, 0.5 gives ranks 2, 1, 2.
        for (int i = 0; i < 4; i++) {
            rank[i] = 1;
            for (int j = 0; j < 4; j++) {
                // Once both lanes have finished, the stored place decides the order instead of
                // progress, which is 1 for every finisher.
                boolean before = prog[j] >= 1f && prog[i] >= 1f
                        ? state.place[j] < state.place[i] : prog[j] > prog[i];
                if (j != i && state.used[j] && before) rank[i]++;
            }
        }

        // Live position of every hamster: straight line plus a jump arc near
        // each hurdle, a small bounce for the winner on the result screen.
        float[] hx = new float[4];
        float[] hy = new float[4];
        for (int i = 0; i < 4; i++) {
            hx[i] = START_X + (END_X - START_X) * prog[i];
            // Only the place-0 lane bounces on the result screen, up to 1.1 px on a sine of world
            // time.
            hy[i] = TRACK_Y + (result && state.place[i] == 0 ? Math.abs((float) Math.sin(state.time * 0.45f)) * 1.1f : 0f);
            for (float hurdle : HURDLES) {
                // Parabolic lift peaking at 2 px over the hurdle: at hx = 45.7, d = 0.5 and the
                // lift is (1 - 0.25) * 2 = 1.5.
                float d = (hx[i] - hurdle) / HOP_REACH;
                if (Math.abs(d) < 1f) hy[i] += (1f - d * d) * 2f;
            }
        }

        // --- Track: gates, running hamsters, dust ---
        collector.submitCustomGeometry(poseStack, RenderTypes.entitySolid(HamsterDraw.WHITE), (pose, vc) -> {
            // Gates are drawn for every lane, including empty ones, before the skip.
            for (int lane = 0; lane < 4; lane++) {
                float z = LANE_Z[lane];
                box(pose, vc, light, GATE_X - 0.12f, TRACK_Y, z - 1.4f, GATE_X + 0.12f, TRACK_Y + gate, z + 1.4f,
                        LANE_COLORS[lane]);
                if (!state.used[lane]) continue;

                boolean sprinting = off && prog[lane] < 1f;
                // Drives the stride animation from distance covered; adding the lane index offsets
                // the lanes so their strides do not line up.
                float phase = prog[lane] * 165f + lane;
                // Lifts under 0.3 px are not counted as jumps, and the result-screen bounce is
                // excluded.
                boolean jumping = hy[lane] > TRACK_Y + 0.3f && !result;
                // In the air the body leans ±0.3 depending on which side of the nearest hurdle it
                // is, scaled by distance over 1.5 px and capped at 1. Sprinting gives a stride
                // wobble, and the countdown a slow idle sway.
                float pitch = jumping
                        ? (hx[lane] > nearestHurdle(hx[lane]) ? 0.3f : -0.3f)
                        * Math.min(1f, Math.abs(hx[lane] - nearestHurdle(hx[lane])) / 1.5f)
                        : sprinting ? (float) Math.sin(phase) * 0.17f
                        : racing && !off ? (float) Math.sin(state.time * 1.3f + lane * 2f) * 0.05f : 0f;
                // Facing -X toward the finish line.
                HamsterDraw.Placement at = new HamsterDraw.Placement(hx[lane] / 16f, hy[lane] / 16f, z / 16f,
                        0f, -1f, SIZE, pitch);
                HamsterDraw.draw(pose, vc, light, at, state.look[lane], state.wins[lane], phase,
                        sprinting ? 1f : 0f, state.time);

                // Dust is skipped mid-jump, so no puffs appear under an airborne hamster.
                if (sprinting && !jumping) {
                    // Paw dust kicked out behind the running hamster.
                    for (int k = 0; k < 3; k++) {
                        // Each of the three puffs cycles 0..1 on stride phase, offset by thirds.
                        // At dt = 0.5 a puff sits 3.4 px behind the hamster at y 10.65 with radius
                        // 0.15.
                        float dt = (phase * 0.11f + k / 3f) % 1f;
                        float dx = hx[lane] + 2.2f + dt * 2.4f;
                        float dy = 10.15f + dt * 1f;
                        float r = 0.3f * (1f - dt);
                        float dz = z + (k - 1) * 0.5f;
                        box(pose, vc, light, dx - r, dy - r, dz - r, dx + r, dy + r, dz + r, 0xFFEAD6A6);
                    }
                }
            }
        });

        // --- Start lights, bulbs, beacons, progress bars, confetti, wreath ---
        collector.submitCustomGeometry(poseStack, RenderTypes.entitySolid(HamsterDraw.WHITE), (pose, vc) -> {
            for (int k = 0; k < 3; k++) { // start lights
                int col = 0xFF3A1418;
                // Countdown lights fill one per 10 ticks of t: k <= t/10 lights one light for t
                // 0-9, two for 10-19 and three for 20-29. All turn green for the first 25 run
                // ticks, and in phase 1 the first light blinks every 5 ticks.
                if (racing && run < 0f) col = k <= (int) (state.t / 10f) ? 0xFFFF2A3A : col;
                else if (off && run < 25f) col = 0xFF4AFF6A;
                else if (state.phase == 1 && k == 0)
                    col = (int) (state.time / 5f) % 2 == 0 ? 0xFFFFB030 : col;
                float sx = 58f - k;
                box(pose, vc, glow, sx - 0.36f, 13.68f, 0.17f, sx + 0.36f, 14.42f, 0.3f, col);
            }

            // 61 / 29 ≈ 2.10 px between bulbs, so the row spans x 1.5 to 62.5.
            float span = 61f / (BULBS - 1);
            for (int k = 0; k < BULBS; k++) {
                int col = bulb(state, k, run, off);
                float x = 1.5f + k * span;
                box(pose, vc, glow, x - 0.22f, 10.7f, 0.18f, x + 0.22f, 10.98f, 0.62f, col); // along the front edge
                box(pose, vc, glow, x - 0.22f, 18.9f, 15.05f, x + 0.22f, 19.18f, 15.5f, col); // above the board
            }

            // Finish beacons at the goal end, confetti once someone crosses.
            boolean celebrating = won >= 0f && won < 90f;
            // Beacons flash for 90 ticks after the reference finish, stay amber during the rest of
            // the race and are dark otherwise.
            int beacon = celebrating ? ((int) (state.time / 2f) % 2 == 0 ? 0xFFFFE04A : 0xFFFFFFFF)
                    : racing ? 0xFFFFA020 : 0xFF4A3A14;
            box(pose, vc, glow, 5.5f, 13.9f, 0.72f, 6.3f, 14.5f, 1.38f, beacon);
            box(pose, vc, glow, 5.5f, 13.9f, 14.2f, 6.3f, 14.5f, 14.78f, beacon);

            if (racing || result) { // progress bars on the board
                for (int i = 0; i < 4; i++) {
                    if (!state.used[i]) continue;
                    float y = 11.3f + i * 1.75f;
                    box(pose, vc, glow, 2.4f, y - 0.92f, 14.77f, 29.6f, y - 0.92f + 0.18f, 14.8f, 0xFF2A2638);
                    // Bars grow from the right end at 29.6 leftward by up to 27.2 px; fills of
                    // 0.05 px or less are not drawn.
                    float fill = 27.2f * prog[i];
                    if (fill > 0.05f) {
                        box(pose, vc, glow, 29.6f - fill, y - 0.92f, 14.75f, 29.6f, y - 0.92f + 0.18f, 14.77f, LANE_COLORS[i]);
                    }
                    // Speed streaks behind a hamster running at high pace.
                    float pace = off && prog[i] < 1f ? HamsterRace.pace(state.seed, i, state.place[i], run) : 1f;
                    // Streaks appear only above pace 1.3 and on the ground; pace 1.5 gives len =
                    // 0.2 * 9 + 1.5 = 3.3, capped at 7, and each of the three streaks is 20%
                    // shorter than the one before.
                    if (pace > 1.3f && hy[i] < TRACK_Y + 0.3f) {
                        float len = Math.min(7f, (pace - 1.3f) * 9f + 1.5f);
                        for (int k = 0; k < 3; k++) {
                            float dz = LANE_Z[i] + (k - 1) * 0.75f;
                            float dx = hx[i] + 2.9f + (k % 2) * 0.6f;
                            box(pose, vc, glow, dx, 10.9f + k * 0.45f, dz - 0.06f,
                                    dx + len * (1f - k * 0.2f), 11.0f + k * 0.45f, dz + 0.06f, LANE_COLORS[i]);
                        }
                    }
                }
            }

            // Confetti keeps drawing for as long as won is non-negative, settled on the track once
            // each piece lands.
            if (won >= 0f) for (int i = 0; i < CONFETTI; i++) {
                // hash gives 0..1, so vx ranges from -0.225 to 0.675, biased toward +X.
                float vx = (hash(i, 1) - 0.25f) * 0.9f;
                // Even pieces start at the front face and drift toward +z; odd pieces start at the
                // header top and drift toward -z.
                boolean toward = i % 2 == 0;
                float vy = 0.22f + hash(i, 2) * 0.32f;
                float vz = (toward ? 1f : -1f) * (0.05f + hash(i, 3) * 0.3f);
                float g = 0.022f;
                // Solves 14.2 + vy*t - g*t*t/2 = 10.1 for the positive root, the tick at which a
                // piece reaches the track top. With vy = 0.3, land = (0.3 + 0.52) / 0.022 ≈ 37
                // ticks.
                float land = (vy + (float) Math.sqrt(vy * vy + 2f * g * 4.1f)) / g;
                float t = Math.min(won, land); // confetti settles when it lands
                float x = 5.9f + vx * t;
                float y = 14.2f + vy * t - 0.5f * g * t * t;
                float z = (toward ? 1.05f : 14.5f) + vz * t; // from the face or the header top
                // Clamps keep pieces within the block's footprint even with large drift.
                x = Math.max(1.2f, Math.min(62.8f, x));
                z = Math.max(1.1f, Math.min(14.5f, z));
                int col = CONFETTI_COLORS[i % CONFETTI_COLORS.length];
                float s = 0.14f;
                box(pose, vc, glow, x - s, y, z - s, x + s, y + s / 2f, z + s, col);
            }

            // Result: a gold wreath frame around the winner.
            if (result) for (int lane = 0; lane < 4; lane++) {
                if (!state.used[lane] || state.place[lane] != 0) continue;
                // The frame's half-size pulses between 2.25 and 2.75 px around the winner.
                float r = 2.5f + 0.25f * (float) Math.sin(state.time * 0.3f);
                float cx = hx[lane], cz = LANE_Z[lane], cy = TRACK_Y + 0.03f;
                float top = 10.1f;
                int gold = 0xFFFFD84A;
                float th = 0.2f;
                // Four thin walls of thickness th form a square ring from just above the track to
                // y 10.1; corners are covered by the first two walls.
                box(pose, vc, glow, cx - r, cy, cz - r, cx + r, top, cz - r + th, gold);
                box(pose, vc, glow, cx - r, cy, cz + r - th, cx + r, top, cz + r, gold);
                box(pose, vc, glow, cx - r, cy, cz - r + th, cx - r + th, top, cz + r - th, gold);
                box(pose, vc, glow, cx + r - th, cy, cz - r + th, cx + r, top, cz + r - th, gold);
            }
        });

        // Live ranks above the hamsters while the race runs / the result shows.
        if (off || result) for (int i = 0; i < 4; i++) {
            // Draws 5.3 px above the hamster's current height, so the label follows jumps and
            // bounce; first place is gold.
            if (!state.used[i]) continue;
            text(poseStack, collector, String.valueOf(rank[i]), hx[i], hy[i] + 5.3f, LANE_Z[i],
                    2f, 0.2f, rank[i] == 1 ? 0xFFFFE04A : 0xFFFFFFFF);
        }

        // --- Board text ---
        String head;
        String sub = "";
        int headColor = 0xFFFFE04A;
        switch (state.phase) {
            case 1 -> {
                // Counts down in 20-tick steps toward t = 100: t 0 shows 5, t 45 shows 3, and 1
                // from t 80 on.
                int left = Math.max(1, (int) Math.ceil((100f - state.t) / 20f));
                head = class_2561.method_43469("minigamesarcade.hamster_race.board.gates", left).getString();
                sub = class_2561.method_43469("minigamesarcade.hamster_race.board.stake", state.stake).getString();
            }
            case 2 -> {
                if (run < 0f) {
                    // Whole countdown digits: run -30 shows 3, -15 shows 2 and -5 shows 1, in step
                    // with the start lights.
                    head = String.valueOf(Math.max(1, (int) Math.ceil(-run / 10f)));
                    headColor = 0xFFFF6A7A;
                } else if (run < 14f) {
                    head = class_2561.method_43471("minigamesarcade.hamster_race.board.go").getString();
                    headColor = 0xFF5CFF7A;
                } else {
                    head = class_2561.method_43471("minigamesarcade.hamster_race.board.leader").getString();
                    // Shows an empty name when no lane is used.
                    sub = leader < 0 ? "" : state.name[leader];
                    headColor = 0xFFE6ECFF;
                }
            }
            case 3 -> {
                head = class_2561.method_43471("minigamesarcade.hamster_race.board.winner").getString();
                for (int i = 0; i < 4; i++) {
                    // If several used lanes share place 0, the highest-indexed one is named.
                    if (state.used[i] && state.place[i] == 0) sub = state.name[i];
                }
                headColor = (int) (state.time / 4f) % 2 == 0 ? 0xFFFFE04A : 0xFFFFFFFF;
            }
            default -> {
                head = class_2561.method_43471("minigamesarcade.hamster_race.board.title").getString();
                sub = class_2561.method_43469("minigamesarcade.hamster_race.board.stake", state.stake).getString();
            }
        }
        // During the countdown and the first 14 run ticks the headline is enlarged and the subline
        // hidden.
        boolean big = racing && run < 14f;
        // Race-start pulse on the countdown digits.
        float beat = racing && run < 0f ? 1f + 0.25f * Math.max(0f, 1f - (state.t % 10f) / 4f) : 1f;
        // The pulse starts each 10-tick digit at 1.25 and decays to 1 over 4 ticks; at t % 10 = 2
        // the scale is 0.6 * 1.125.
        float bigScale = big ? 0.6f * beat : 0.3f;
        text(poseStack, collector, head, 48f, big ? 15.4f : 16.3f, BOARD_Z, 28f, bigScale, headColor);
        if (!big) {
            // Subline takes the leader's lane color while racing and is white otherwise.
            int subColor = result ? 0xFFFFFFFF
                    : leader >= 0 && racing ? LANE_COLORS[leader] : 0xFFFFFFFF;
            text(poseStack, collector, sub, 48f, 13.2f, BOARD_Z, 28f, 0.3f, subColor);
        }

        // Per-lane lines: names with backers, prefixed by the live rank during the race.
        for (int i = 0; i < 4; i++) {
            if (!state.used[i]) continue;
            // The backer is appended in parentheses only when non-empty; a null backer would fail
            // here.
            String line = state.backer[i].isEmpty()
                    ? state.name[i]
                    : state.name[i] + " (" + state.backer[i] + ")";
            if (off || result) line = rank[i] + ". " + line;
            // Same row formula as the progress bars, so each name sits on its own bar.
            float y = 11.3f + i * 1.75f;
            text(poseStack, collector, line, 16f, y, BOARD_Z, 27f, 0.17f, LANE_COLORS[i]);
        }

        poseStack.method_22909();
    }

    /** Bulb color for bulb k, per phase. */
    private static int bulb(State state, int k, float run, boolean off) {
        // Unlit bulb color, returned by every case that leaves a bulb dark.
        int deco = 0xFF3A2A18;
        switch (state.phase) {
            case 1 -> {
                // Every third bulb lit, rolling along the bar.
                return Math.floorMod(k + (int) (state.time / 2f), 3) == 0 ? 0xFFFFC040 : deco;
            }
            case 2 -> {
                // Before the start all bulbs blink red together every 5 ticks of t.
                if (!off) return (int) (state.t / 5f) % 2 == 0 ? 0xFFFF3040 : 0xFF5A1018; // before the start
                // Chase along the bar.
                int step = Math.floorMod(k + (int) (state.time / 1.5f), 4);
                // Four-step chase: one white and one green bulb in every four, shifting every 1.5
                // ticks.
                return step == 0 ? 0xFFFFFFFF : step == 1 ? 0xFF5CFF7A : deco;
            }
            case 3 -> {
                // Adjacent bulbs alternate gold and white, swapping every 3 ticks.
                return Math.floorMod(k + (int) (state.time / 3f), 2) == 0 ? 0xFFFFE04A : 0xFFFFFFFF;
            }
            default -> {
                // Every fourth bulb lit in a slowly changing attract color.
                int step = (int) (state.time / 6f);
                // The lit pattern shifts every 6 ticks, and step/4 advances the color every 24
                // ticks; floorMod keeps both indices non-negative.
                if (Math.floorMod(k + step, 4) == 0) {
                    return ATTRACT[Math.floorMod(k + step / 4, ATTRACT.length)];
                }
                return deco;
            }
        }
    }

    /** Position of the hurdle nearest to x (for arc + lean direction). */
    private static float nearestHurdle(float x) {
        // On equal distance the earlier hurdle in HURDLES is kept.
        float best = HURDLES[0];
        for (float h : HURDLES) if (Math.abs(x - h) < Math.abs(x - best)) best = h;
        return best;
    }

    /** Deterministic 0..1 from a confetti index (no per-frame randomness). */
    private static float hash(int i, int salt) {
        // Sine-based hash of index and salt; subtracting the floor yields the fractional part, so
        // each piece keeps a fixed velocity frame to frame.
        double s = Math.sin(i * 127.1 + salt * 311.7) * 43758.5453;
        return (float) (s - Math.floor(s));
    }

    /** Axis-aligned pixel box (16px per block) with dimmed front and back faces. */
    private static void box(class_4587.class_4665 pose, class_4588 vc, int light,
                            float x0, float y0, float z0, float x1, float y1, float z1, int color) {
        // Pixel coordinates are divided by 16 into block units before emitting.
        float a0 = x0 / 16f;
        float b0 = y0 / 16f;
        float c0 = z0 / 16f;
        float a1 = x1 / 16f;
        float b1 = y1 / 16f;
        float c1 = z1 / 16f;
        // Both z-facing sides use the color scaled to 80%; top and x sides keep the full color.
        int dim = scaleRgb(color, 0.8f);
        // Five faces are emitted: top, -z, +z, -x and +x; no bottom face is drawn.
        quad(pose, vc, light, color, 0, 1, 0, a0, b1, c0, a0, b1, c1, a1, b1, c1, a1, b1, c0);
        quad(pose, vc, light, dim, 0, 0, -1, a0, b0, c0, a0, b1, c0, a1, b1, c0, a1, b0, c0);
        quad(pose, vc, light, dim, 0, 0, 1, a0, b0, c1, a1, b0, c1, a1, b1, c1, a0, b1, c1);
        quad(pose, vc, light, color, -1, 0, 0, a0, b0, c0, a0, b0, c1, a0, b1, c1, a0, b1, c0);
        quad(pose, vc, light, color, 1, 0, 0, a1, b0, c0, a1, b1, c0, a1, b1, c1, a1, b0, c1);
    }

    /** Scales the RGB channels of a color, forcing it opaque. */
    private static int scaleRgb(int color, float f) {
        // Channels are truncated after scaling: 0x4A (74) at 0.8 becomes 59.
        int r = (int) ((color >> 16 & 0xff) * f);
        int g = (int) ((color >> 8 & 0xff) * f);
        int b = (int) ((color & 0xff) * f);
        return 0xff000000 | r << 16 | g << 8 | b;
    }

    /** Emits a quad, reversing the winding when it would face away from the normal. */
    private static void quad(class_4587.class_4665 pose, class_4588 vc, int light, int color,
                             float nx, float ny, float nz,
                             float ax, float ay, float az, float bx, float by, float bz,
                             float cx, float cy, float cz, float dx, float dy, float dz) {
        // Cross product of edges a→b and a→c gives the quad's winding normal.
        float ex = bx - ax, ey = by - ay, ez = bz - az;
        float fx = cx - ax, fy = cy - ay, fz = cz - az;
        float sx = ey * fz - ez * fy, sy = ez * fx - ex * fz, sz = ex * fy - ey * fx;
        int ov = class_4608.field_21444;
        // When that normal agrees with the given one, vertices go out a, b, c, d; otherwise d, c,
        // b, a, and each vertex keeps its own UV either way.
        if (sx * nx + sy * ny + sz * nz >= 0f) {
            vc.method_56824(pose, ax, ay, az).method_39415(color).method_22913(0f, 0f).method_22922(ov)
                    .method_60803(light).method_60831(pose, nx, ny, nz);
            vc.method_56824(pose, bx, by, bz).method_39415(color).method_22913(0f, 1f).method_22922(ov)
                    .method_60803(light).method_60831(pose, nx, ny, nz);
            vc.method_56824(pose, cx, cy, cz).method_39415(color).method_22913(1f, 1f).method_22922(ov)
                    .method_60803(light).method_60831(pose, nx, ny, nz);
            vc.method_56824(pose, dx, dy, dz).method_39415(color).method_22913(1f, 0f).method_22922(ov)
                    .method_60803(light).method_60831(pose, nx, ny, nz);
        } else {
            vc.method_56824(pose, dx, dy, dz).method_39415(color).method_22913(1f, 0f).method_22922(ov)
                    .method_60803(light).method_60831(pose, nx, ny, nz);
            vc.method_56824(pose, cx, cy, cz).method_39415(color).method_22913(1f, 1f).method_22922(ov)
                    .method_60803(light).method_60831(pose, nx, ny, nz);
            vc.method_56824(pose, bx, by, bz).method_39415(color).method_22913(0f, 1f).method_22922(ov)
                    .method_60803(light).method_60831(pose, nx, ny, nz);
            vc.method_56824(pose, ax, ay, az).method_39415(color).method_22913(0f, 0f).method_22922(ov)
                    .method_60803(light).method_60831(pose, nx, ny, nz);
        }
    }

    private void text(class_4587 poseStack, SubmitNodeCollector collector, String str, float cx, float cy, float z,
                      float maxWidth, float maxScale, int color) {
        // Null and empty strings draw nothing.
        if (str == null || str.isEmpty()) return;
        // Width is floored at 1 so the fit division never divides by zero.
        int width = Math.max(1, this.font.method_1727(str));
        // Long strings shrink to fit: width 140 with maxWidth 28 gives 0.2, below a 0.3 cap.
        float scale = Math.min(maxScale, maxWidth / width);
        poseStack.method_22903();
        poseStack.method_46416(cx / 16f, cy / 16f, z / 16f);
        poseStack.method_22907(class_7833.field_40716.rotationDegrees(180f)); // face the user
        // Divides the scale by 16 for pixel units and negates the y factor.
        poseStack.method_22905(scale / 16f, -scale / 16f, scale / 16f);
        class_5481 seq = class_2561.method_43470(str).method_30937();
        // Centered horizontally by half the measured width; the last argument is the text color
        // dimmed to 30%.
        collector.submitText(poseStack, -width / 2f, -4f, seq, false, class_327.class_6415.field_33995,
                15728880, color, 0, scaleRgb(color, 0.3f));
        poseStack.method_22909();
    }
}
