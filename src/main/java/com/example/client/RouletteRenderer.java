package com.example.client;

import com.example.arcade.RouletteRules;
import com.example.block.RouletteTableBlock;
import com.example.block.entity.RouletteBlockEntity;
import com.example.client.compat.BlockEntityRenderState;
import com.example.client.compat.BlockEntityRenderer;
import com.example.client.compat.CameraRenderState;
import com.example.client.compat.LightCoordsUtil;
import com.example.client.compat.ModelFeatureRenderer;
import com.example.client.compat.RenderTypes;
import com.example.client.compat.SubmitNodeCollector;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_327;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4608;
import net.minecraft.class_5481;
import net.minecraft.class_5614;
import net.minecraft.class_7833;

import org.jetbrains.annotations.Nullable;

/**
 * Renders the roulette table. This class draws:
 * <ul>
 *   <li>the <b>wheel</b>: wooden rim, gold rail, ball track, the spinning number ring (37 slices),
 *       the stepped cone and the four hub fins, all rotating with the wheel angle;</li>
 *   <li>the <b>ivory ball</b>, running ahead of its pocket during SPINNING, then dropping off the
 *       track into the pocket ring with a few small hops, and resting in its pocket otherwise;</li>
 *   <li>a <b>layered chip stack</b> on every spot with a bet, gold once ≥10;</li>
 *   <li>a lit <b>winning-number marker</b>;</li>
 *   <li>a <b>status text</b> — the betting countdown (urgent when ≤3 s) and pot while BETTING,
 *       "spinning" while spinning, and the result number once landed, with the recent-numbers
 *       strip below.</li>
 * </ul>
 */
@Environment(EnvType.CLIENT)
public class RouletteRenderer implements BlockEntityRenderer<RouletteBlockEntity, RouletteRenderer.State> {

    private static final class_2960 WHITE = class_2960.method_60655("minigamesarcade", "textures/misc/claw_rig.png");

    private static final int FULL_BRIGHT = 0xF000F0;

    // ── table geometry (block pixels; divided by 16 for the quads below) ─────────────────────
    private static final float CX = 8F, CZ = 7.4F;   // wheel centre
    private static final float RIM_R = 6.6F, RIM_Y = 13.4F;           // outer rim
    private static final float TRACK_R = 6.2F;                        // ball track
    private static final float RING_R = 5.3F, RING_Y = 12.5F;         // spinning number-ring plane
    private static final float CONE_R = 3.5F;                         // cone base
    private static final float POCKET_R = 4.45F;                      // radius where the ball rests
    private static final float SLICE = (float) (Math.PI * 2D / 37D);
    private static final float WHEEL_SPEED = 0.035F;                  // rad/tick
    private static final float BALL_LEAD = 44F;                       // radians the ball starts ahead of its pocket
    private static final float WHEEL_SCALE = 1.15F;

    // ── table palette ─────────────────────────────────────────────────────────────────────────
    private static final int RED = 0xFFD8283A, BLACK = 0xFF1A1820, GREEN = 0xFF2EA858;
    private static final int WOOD = 0xFF8A4A22, WOOD_D = 0xFF5A2C12;
    private static final int GOLD = 0xFFFFC93C;

    private final class_327 font;

    public RouletteRenderer(class_5614.class_5615 context) {
        this.font = context.method_32143();
    }

    /** Per-frame snapshot of the block entity, with the wheel angle and ball position computed once. */
    @Environment(EnvType.CLIENT)
    public static class State extends BlockEntityRenderState {
        class_2350 facing = class_2350.field_11043;
        int light = FULL_BRIGHT;
        float time;          // world time + partial tick — lights/marker/status pulses
        float wheel;         // ring + cone + fins continuous rotation
        boolean ball;
        float ballAngle;     // angle around the wheel centre, wheel rotation included
        float ballR;
        float ballY;
        int phase, number = -1, seconds, players, pot;
        String history = "";
        final int[] chips = new int[49];
    }

    @Override public State createRenderState() { return new State(); }

    public int method_33893() { return 48; }

    @Override public boolean shouldRenderOffScreen() { return true; }

    /** Wheel rotation in radians for a given world time and partial tick. */
    public static float wheelAngle(long gameTime, float partialTick) {
        // The tick count wraps every 100000 ticks so the float product keeps its precision. The
        // angle restarts from 0 at each wrap: 100000 × 0.035 = 3500 rad, which is not a whole
        // number of turns.
        return ((gameTime % 100_000L) + partialTick) * WHEEL_SPEED;
    }

    /** Height of the ball on the track for a given radius: a linear ramp from the pocket ring
     *  (Y=12.55) up to the rim (Y=13.4). */
    private static float trackY(float r) {
        // The clamp keeps the ball from sinking below the pocket ring or rising above the rim when
        // r leaves the track band.
        float t = Math.max(0F, Math.min(1F, (r - RING_R) / (TRACK_R - RING_R)));
        // The span 0.8499996 is 13.4 − 12.55. So r ≤ RING_R gives 12.55, and r ≥ TRACK_R gives
        // 13.4, the rim height.
        return 12.55F + t * 0.8499996F;
    }

    @Override
    public void extractRenderState(RouletteBlockEntity blockEntity, State state, float partialTick,
                                   class_243 cameraPos, ModelFeatureRenderer.@Nullable CrumblingOverlay breakProgress) {
        BlockEntityRenderer.super.extractRenderState(blockEntity, state, partialTick, cameraPos, breakProgress);

        state.facing = blockEntity.method_11010().method_28498(RouletteTableBlock.FACING)
            ? blockEntity.method_11010().method_11654(RouletteTableBlock.FACING) : class_2350.field_11043;
        state.phase = blockEntity.phase();
        state.number = blockEntity.number();
        state.players = blockEntity.players();
        state.pot = blockEntity.pot();
        // Each of the 49 spot stakes is copied so the render lambdas never read the block entity.
        for (int i = 0; i < 49; i++) state.chips[i] = blockEntity.chips(i);
        // The state object is reused between frames, so the ball flag is cleared before each fill.
        state.ball = false;

        // With no level, light, time, wheel and ball keep their defaults or previous values, and
        // the ball stays hidden.
        if (blockEntity.method_10997() == null) return;

        // Light from the block above, never darker than block light 10.
        state.light = LightCoordsUtil.max(
            LightCoordsUtil.getLightCoords(blockEntity.method_10997(), blockEntity.method_11016().method_10084()),
            LightCoordsUtil.pack(10, 0));

        long gameTime = blockEntity.method_10997().method_8510();
        // The time is wrapped per day to keep float precision. It drives only short pulses, so the
        // jump at the wrap is harmless.
        state.time = gameTime % 24000L + partialTick; // wrapped per day to keep float precision
        state.wheel = wheelAngle(gameTime, partialTick);
        // This rounds the remaining ticks up to whole seconds. 21 ticks left shows 2, 20 shows 1,
        // 1 shows 1, and 0 or overdue shows 0.
        state.seconds = (int) Math.max(0L, (blockEntity.phaseEnd() - gameTime + 19) / 20);

        List<Integer> hist = blockEntity.history();
        StringBuilder sb = new StringBuilder();
        // At most 7 recent numbers are shown, separated by two spaces. An empty history gives an
        // empty string, which text() skips.
        for (int i = 0; i < Math.min(7, hist.size()); i++) sb.append(i == 0 ? "" : "  ").append(hist.get(i));
        state.history = sb.toString();

        // ── ball kinematics ─────────────────────────────────────────────────────────────────────
        if (state.number < 0) return;
        // The +0.5 puts the ball in the middle of its slice. Pocket index 3 sits at 3.5 × SLICE.
        float pocketAngle = (RouletteRules.pocket(state.number) + 0.5F) * SLICE;
        state.ball = true;
        if (state.phase == RouletteBlockEntity.SPINNING) {
            // u runs 0→1 over the 130-tick spin. The ball's lead over its pocket shrinks
            // quadratically; from u=0.62 it eases inward off the track into the pocket ring.
            float u = Math.max(0F, Math.min(1F, (gameTime - blockEntity.phaseStart() + partialTick) / 130F));
            // The lead shrinks quadratically. It is 44 rad (about 7 turns) at u=0, 44 × 0.25 = 11
            // rad at u=0.5, and 0 at u=1, so the ball lands exactly on its pocket.
            state.ballAngle = state.wheel + pocketAngle + BALL_LEAD * (1F - u) * (1F - u);
            // The drop runs from u=0.62 to u=0.88 (a span of 0.26) and is clamped to 1 after that.
            // For example, u=0.75 gives drop 0.5.
            float drop = u < 0.62F ? 0F : Math.min(1F, (u - 0.62F) / 0.26F);
            // Smoothstep easing: drop 0 → 0, 0.5 → 0.5, 1 → 1, with zero slope at both ends so the
            // ball leaves and settles gently.
            float ease = drop * drop * (3F - 2F * drop);
            // The radius moves from 5.8 on the track to POCKET_R 4.45. At ease 0.5 it is 5.125.
            state.ballR = 5.8F + (POCKET_R - 5.8F) * ease;
            // small damped hops while the ball settles
            float bounce = (u > 0.7F && u < 0.97F)
                ? 0.5F * (float) Math.abs(Math.sin((u - 0.7F) * 46F)) * (0.97F - u) / 0.27F : 0F;
            state.ballY = trackY(state.ballR) + bounce;
        } else { // otherwise the ball rests in its pocket
            state.ballAngle = state.wheel + pocketAngle;
            state.ballR = POCKET_R;
            state.ballY = 12.55F;
        }
    }

    @Override
    public void submit(State state, class_4587 poseStack, SubmitNodeCollector collector, CameraRenderState camera) {
        float facingYaw = switch (state.facing) {
            case field_11034 -> 270F;
            case field_11035 -> 180F;
            case field_11039 -> 90F;
            default -> 0F;
        };
        poseStack.method_22903();
        poseStack.method_46416(0.5F, 0F, 0.5F);
        // The rotation is about the block centre (0.5, 0.5), so the table turns in place to match
        // its facing.
        poseStack.method_22907(class_7833.field_40716.rotationDegrees(facingYaw));
        poseStack.method_46416(-0.5F, 0F, -0.5F);

        final int light = state.light;
        final float t = state.time;
        final boolean resting = state.phase == RouletteBlockEntity.RESULT;

        // ── the wheel, scaled up about its centre ─────────────────────────────────────────────
        poseStack.method_22903();
        // These three steps scale about a pivot. The pixel point (8, 11, 7.4), which is the wheel
        // centre at the rim base, becomes (0.5, 0.6875, 0.4625) in block units. It is moved onto
        // (0.5, 0.84375, 0.5) and only the offsets from it are scaled.
        poseStack.method_46416(0.5F, 0.84375F, 0.5F);
        poseStack.method_22905(WHEEL_SCALE, 1.1F, WHEEL_SCALE);
        poseStack.method_46416(-0.5F, -0.6875F, -0.4625F);
        collector.submitCustomGeometry(poseStack, RenderTypes.entitySolid(WHITE),
            (pose, vc) -> {
                // rim wall, gold rail and sloped ball track
                int seg = 24;
                float step = (float) (Math.PI * 2D / seg);
                for (int i = 0; i < seg; i++) {
                    float a0 = i * step;
                    float a1 = a0 + step;
                    int wood = i % 2 == 0 ? WOOD : 0xFF7E4220;
                    wall(pose, vc, light, a0, a1, RIM_R, 11F, RIM_Y, wood);
                    ring(pose, vc, light, a0, a1, RIM_R, RIM_Y, TRACK_R, RIM_Y, GOLD);
                    ring(pose, vc, light, a0, a1, TRACK_R, RIM_Y, RING_R, 12.55F, i % 2 == 0 ? WOOD_D : 0xFF4E2610);
                }
                // spinning number ring — 37 slices, the winning one flashing once landed
                for (int i = 0; i < 37; i++) {
                    int n = RouletteRules.WHEEL[i];
                    int col = n == 0 ? GREEN : RouletteRules.red(n) ? RED : BLACK;
                    // The winning slice flashes, switching every 3 ticks, and only in the resting
                    // phase.
                    boolean glowing = resting && n == state.number && ((int) (t / 3F)) % 2 == 0;
                    int l = glowing ? FULL_BRIGHT : light;
                    // A 0.012 rad inset on each side leaves gaps through which the backing disc
                    // shows.
                    float a0 = state.wheel + i * SLICE + 0.012F;
                    float a1 = state.wheel + (i + 1) * SLICE - 0.012F;
                    ring(pose, vc, l, a0, a1, RING_R, RING_Y, 4.75F, RING_Y, glowing ? 0xFFFFFFFF : col);
                    ring(pose, vc, l, a0, a1, 4.75F, RING_Y, CONE_R, RING_Y,
                        glowing ? GOLD : NeonSignRenderer.scaleRgb(col, 0.72F));
                }
                // backing disc just below the number ring, showing through the gaps between slices
                for (int j = 0; j < seg; j++)
                    ring(pose, vc, light, j * step, j * step + step, RING_R, 12.47F, CONE_R, 12.47F, 0xFFD9A63A);
                // stepped cone — one wooden band + gold cap per segment
                final int spokes = 12;
                float spokeStep = (float) (Math.PI * 2D / spokes);
                for (int i = 0; i < spokes; i++) {
                    float a0 = state.wheel + i * spokeStep;
                    ring(pose, vc, light, a0, a0 + spokeStep, CONE_R, 12.52F, 0.9F, 13.30F,
                        i % 2 == 0 ? WOOD : WOOD_D);
                    ring(pose, vc, light, a0, a0 + spokeStep, 0.9F, 13.30F, 0F, 13.90F, GOLD);
                }
                // four hub fins
                final float finR = 2.6F, finTail = 0.3F, hubY = 13.72F;
                for (int i = 0; i < 4; i++) {
                    float a = state.wheel + i * (float) (Math.PI / 2D);
                    ring(pose, vc, light, a - 0.07F, a + 0.07F, finR, hubY, finTail, hubY, 0xFFFFE8A0);
                    ring(pose, vc, light, a - 0.16F, a + 0.16F, 2.9F, 13.75F, 2.5F, 13.75F, GOLD);
                }
                // ivory ball
                if (state.ball) {
                    float bx = CX + state.ballR * (float) Math.cos(state.ballAngle);
                    float bz = CZ + state.ballR * (float) Math.sin(state.ballAngle);
                    float r = 0.24F;
                    int bl = LightCoordsUtil.max(light, LightCoordsUtil.pack(13, 0));
                    box(pose, vc, bl, bx - r, state.ballY, bz - r, bx + r, state.ballY + 0.48F,
                        bz + r, 0xFFFFFFFF, 0xFFD8D8E4);
                }
            });
        poseStack.method_22909();

        // ── chip stacks on each spot with a bet ──────────────────────────────────────────────
        collector.submitCustomGeometry(poseStack, RenderTypes.entitySolid(WHITE),
            (pose, vc) -> {
                for (int i = 0; i < 49; i++) {
                    int stake = state.chips[i];
                    // Once landed, only stacks on spots that win for the result are drawn.
                    if (stake <= 0 || (resting && !RouletteRules.wins(i, state.number))) continue;
                    float cx = spotX(i), cz = spotZ(i);
                    // The tower height is 1 + stake/2, capped at 7. For example, stake 1 gives 1
                    // layer, 4 gives 3, and 12 or more gives 7.
                    final int towerH = Math.min(7, 1 + stake / 2);
                    // colour by stake: red <3, blue 3-5, green 6-9, gold >=10
                    int body = stake >= 10 ? GOLD : stake >= 6 ? 0xFF3AB85A : stake >= 3 ? 0xFF2A6AE8 : 0xFFE8283A;
                    // winning stacks are lit once landed
                    int cl = resting ? FULL_BRIGHT : light;
                    // Layers alternate between the stake colour and white, each 0.15 px tall,
                    // starting at 13.52.
                    for (int layer = 0; layer < towerH; layer++) {
                        float y0 = 13.52F + layer * 0.15F;
                        box(pose, vc, cl, cx - 0.33F, y0, cz - 0.33F, cx + 0.33F, y0 + 0.15F,
                            cz + 0.33F, layer % 2 == 0 ? body : 0xFFF4F4F4,
                            layer % 2 == 0 ? NeonSignRenderer.scaleRgb(body, 0.75F) : 0xFFD0D0D8);
                    }
                }

                // ── bobbing winning marker on the winning spot: base, shaft, cap ─────────────
                if (resting && state.number >= 0) {
                    float mx = spotX(state.number), mz = spotZ(state.number) + 0.55F;
                    // The bob is |sin|, so the marker only rises above its rest height, by at most
                    // 0.12 px.
                    float bob = 0.12F * (float) Math.abs(Math.sin(t * 0.25F));
                    final int ml = FULL_BRIGHT;
                    box(pose, vc, ml, mx - 0.30F, 13.52F + bob, mz - 0.30F, mx + 0.30F, 13.80F + bob, mz + 0.30F, 0xFFFFE04A, 0xFFD9A63A);
                    box(pose, vc, ml, mx - 0.16F, 13.80F + bob, mz - 0.16F, mx + 0.16F, 14.70F + bob, mz + 0.16F, 0xFFFFFFFF, 0xFFE8E8F0);
                    box(pose, vc, ml, mx - 0.26F, 14.70F + bob, mz - 0.26F, mx + 0.26F, 15.10F + bob, mz + 0.26F, 0xFFFFE04A, 0xFFD9A63A);
                }
            });

        // ── status text ───────────────────────────────────────────────────────────────────────
        final String primary; final String secondary; final int topCol;
        if (state.phase == RouletteBlockEntity.BETTING) {
            primary = class_2561.method_43469("minigamesarcade.roulette.board.betting", state.seconds).getString();
            secondary = class_2561.method_43469("minigamesarcade.roulette.board.pot",
                state.players, state.pot).getString();
            // The countdown colour blinks every 4 ticks once 3 seconds or fewer remain.
            topCol = state.seconds <= 3 && ((int) (t / 4F)) % 2 == 0 ? 0xFFFF6A7A : 0xFF5CFF7A;
        } else if (state.phase == RouletteBlockEntity.SPINNING) {
            primary = class_2561.method_43471("minigamesarcade.roulette.board.spinning").getString();
            secondary = state.history;
            topCol = 0xFFFF7AD0;
        } else if (resting) {
            primary = numberName(state.number);
            secondary = state.history;
            topCol = ((int) (t / 3F)) % 2 == 0 ? numberColor(state.number) : 0xFFFFFFFF; // pulse
        } else { // IDLE
            // The idle board alternates every 30 ticks between the idle text and the last number.
            // With no number yet it shows only the idle text.
            primary = (((int) (t / 30F)) % 2 != 0 && state.number >= 0)
                ? numberName(state.number)
                : class_2561.method_43471("minigamesarcade.roulette.board.idle").getString();
            secondary = state.history;
            topCol = 0xFFFFE04A;
        }
        text(poseStack, collector, primary, 24F, 22.75F, 13.42F, 9.8F, 0.26F, topCol);
        text(poseStack, collector, secondary, 24F, 20.2F, 13.42F, 9.8F, 0.15F, 0xFFB8C0D8);
        poseStack.method_22909();
    }

    // ── spot → board positions ────────────────────────────────────────────────────────────────

    // board-space centre of each betting spot
    private static float viewX(int i) {
        if (i == 0) return 2.1F;                               // zero
        // Numbers 1–36 use 12 one-wide columns. Numbers 1, 2 and 3 share column 0 at x = 2.7 + 0.5
        // = 3.2, and 34–36 share column 11 at 14.2.
        if (i < 37) return COL_X0 + ((i - 1) / 3) + 0.5F;     // 1-wide number columns left→right
        if (i >= 46) return 15.25F;                            // right-hand column
        if (i >= 43) return COL_X0 + (i - 43) * 4F + 2F;       // three 4-wide dozens
        // This maps the six outside-bet indices 37–42 onto their left-to-right board slots.
        int col = switch (i) { case 37 -> 2; case 38 -> 3; case 39 -> 4; case 40 -> 1; case 41 -> 0; default -> 5; };
        return COL_X0 + col * 2F + 1F;                         // six 2-wide outside bets
    }

    private static float viewY(int i) {
        if (i == 0) return 7.45F;
        // The row is 2 − (i−1)%3. Number 1 gets row 2 (y = 4 + 4.6 + 1.15 = 9.75) and number 3
        // gets row 0 (y = 5.15).
        if (i < 37) return ODD_Y0 + (2 - (i - 1) % 3) * ROW + 1.15F; // n%3==1 on the bottom row
        if (i >= 46) return ODD_Y0 + (2 - (i - 46)) * ROW + 1.15F;
        return i >= 43 ? 11.7F : 13.3F;
    }

    /**
     * Board coordinates are mirrored into block pixels, so board x grows in the opposite direction
     * to block x.
     */
    private static float spotX(int i) { return 32F - viewX(i); }

    private static float spotZ(int i) { return 16F - viewY(i); }

    private static final float COL_X0 = 2.7F, ODD_Y0 = 4.0F, ROW = 2.3F;

    public static int numberColor(int n) {
        return n == 0 ? 0xFF5CFF7A : RouletteRules.red(n) ? 0xFFFF5A6A : 0xFFE6ECFF;
    }

    public static String numberName(int n) {
        if (n < 0) return "";
        String key = n == 0 ? "minigamesarcade.roulette.green"
            : RouletteRules.red(n) ? "minigamesarcade.roulette.red" : "minigamesarcade.roulette.black";
        return n + " " + class_2561.method_43471(key).getString();
    }

    /** An annular sector from radius r0 at height y0 to radius r1 at height y1, facing up. */
    private static void ring(class_4587.class_4665 pose, class_4588 vc, int light,
                             float a0, float a1, float r0, float y0, float r1, float y1, int argb) {
        float c0 = (float) Math.cos(a0), s0 = (float) Math.sin(a0);
        float c1 = (float) Math.cos(a1), s1 = (float) Math.sin(a1);
        quad(pose, vc, light, argb,
            0, 1, 0,
            (CX + r0 * c0) / 16F, y0 / 16F, (CZ + r0 * s0) / 16F,
            (CX + r0 * c1) / 16F, y0 / 16F, (CZ + r0 * s1) / 16F,
            (CX + r1 * c1) / 16F, y1 / 16F, (CZ + r1 * s1) / 16F,
            (CX + r1 * c0) / 16F, y1 / 16F, (CZ + r1 * s0) / 16F);
    }

    /** A vertical band of the cylinder wall at radius r, facing outward. */
    private static void wall(class_4587.class_4665 pose, class_4588 vc, int light,
                             float a0, float a1, float r, float baseY, float topY, int argb) {
        float c0 = (float) Math.cos(a0), s0 = (float) Math.sin(a0);
        float c1 = (float) Math.cos(a1), s1 = (float) Math.sin(a1);
        quad(pose, vc, light, argb,
            (c0 + c1) * 0.5F, 0, (s0 + s1) * 0.5F,
            (CX + r * c0) / 16F, baseY / 16F, (CZ + r * s0) / 16F,
            (CX + r * c1) / 16F, baseY / 16F, (CZ + r * s1) / 16F,
            (CX + r * c1) / 16F, topY / 16F, (CZ + r * s1) / 16F,
            (CX + r * c0) / 16F, topY / 16F, (CZ + r * s0) / 16F);
    }

    /** Axis-aligned box without a bottom face: top in one colour, the four sides in another. */
    private static void box(class_4587.class_4665 pose, class_4588 vc, int light,
                            float x0, float y0, float z0, float x1, float y1, float z1, int base, int accent) {
        x0 /= 16F; y0 /= 16F; z0 /= 16F; x1 /= 16F; y1 /= 16F; z1 /= 16F;
        quad(pose, vc, light, base, 0, 1, 0, x0, y1, z0, x0, y1, z1, x1, y1, z1, x1, y1, z0);
        quad(pose, vc, light, accent, 0, 0, -1, x0, y0, z0, x0, y1, z0, x1, y1, z0, x1, y0, z0);
        quad(pose, vc, light, accent, 0, 0, 1, x0, y0, z1, x1, y0, z1, x1, y1, z1, x0, y1, z1);
        quad(pose, vc, light, accent, -1, 0, 0, x0, y0, z0, x0, y0, z1, x0, y1, z1, x0, y1, z0);
        quad(pose, vc, light, accent, 1, 0, 0, x1, y0, z0, x1, y1, z0, x1, y1, z1, x1, y0, z1);
    }

    /** Emits one quad, choosing the vertex order so the winding agrees with the given normal
     *  (falling back to the fourth corner when the first three are collinear). */
    private static void quad(class_4587.class_4665 pose, class_4588 vc, int light, int argb,
                             float nx, float ny, float nz,
                             float x0, float y0, float z0, float x1, float y1, float z1,
                             float x2, float y2, float z2, float x3, float y3, float z3) {
        float cx = (y1 - y0) * (z2 - z0) - (z1 - z0) * (y2 - y0);
        float cy = (z1 - z0) * (x2 - x0) - (x1 - x0) * (z2 - z0);
        float cz = (x1 - x0) * (y2 - y0) - (y1 - y0) * (x2 - x0);
        // When the first three corners are (nearly) collinear their cross product cannot give the
        // winding, so the fourth corner is used instead.
        if (cx * cx + cy * cy + cz * cz < 1e-14F) {
            cx = (y1 - y0) * (z3 - z0) - (z1 - z0) * (y3 - y0);
            cy = (z1 - z0) * (x3 - x0) - (x1 - x0) * (z3 - z0);
            cz = (x1 - x0) * (y3 - y0) - (y1 - y0) * (x3 - x0);
        }
        float nl = (float) Math.sqrt(nx * nx + ny * ny + nz * nz);
        // The normal is normalised only when its length is non-zero, which avoids a division by
        // zero. A zero normal is passed through unchanged.
        if (nl > 1e-6F) { nx /= nl; ny /= nl; nz /= nl; }
        int overlay = class_4608.field_21444;
        // A positive dot product means the corners already wind with the normal. Otherwise they
        // are emitted in reverse so the face is not culled from the intended side.
        if (cx * nx + cy * ny + cz * nz >= 0F) {
            vc.method_56824(pose, x0, y0, z0).method_39415(argb).method_22913(0F, 0F).method_22922(overlay).method_60803(light).method_60831(pose, nx, ny, nz);
            vc.method_56824(pose, x1, y1, z1).method_39415(argb).method_22913(0F, 1F).method_22922(overlay).method_60803(light).method_60831(pose, nx, ny, nz);
            vc.method_56824(pose, x2, y2, z2).method_39415(argb).method_22913(1F, 1F).method_22922(overlay).method_60803(light).method_60831(pose, nx, ny, nz);
            vc.method_56824(pose, x3, y3, z3).method_39415(argb).method_22913(1F, 0F).method_22922(overlay).method_60803(light).method_60831(pose, nx, ny, nz);
        } else {
            vc.method_56824(pose, x3, y3, z3).method_39415(argb).method_22913(1F, 0F).method_22922(overlay).method_60803(light).method_60831(pose, nx, ny, nz);
            vc.method_56824(pose, x2, y2, z2).method_39415(argb).method_22913(1F, 1F).method_22922(overlay).method_60803(light).method_60831(pose, nx, ny, nz);
            vc.method_56824(pose, x1, y1, z1).method_39415(argb).method_22913(0F, 1F).method_22922(overlay).method_60803(light).method_60831(pose, nx, ny, nz);
            vc.method_56824(pose, x0, y0, z0).method_39415(argb).method_22913(0F, 0F).method_22922(overlay).method_60803(light).method_60831(pose, nx, ny, nz);
        }
    }

    /** Full-bright centred text, scaled down to fit the given width but never above the given scale. */
    private void text(class_4587 poseStack, SubmitNodeCollector collector, String s,
                      float x, float y, float z, float width, float maxScale, int argb) {
        // Empty strings are skipped, which also covers numberName for a negative number and an
        // empty history.
        if (s.isEmpty()) return;
        // At least 1 pixel is assumed, so the width/pixels division cannot divide by zero.
        int pixels = Math.max(1, font.method_1727(s));
        // The text shrinks to fit the width but never exceeds maxScale. For example, 49 px
        // of text in width 9.8 gives 0.2, which is below 0.26, so 0.2 is used.
        float scale = Math.min(maxScale, width / pixels) / 16F;
        poseStack.method_22903();
        poseStack.method_46416(x / 16F, y / 16F, z / 16F);
        poseStack.method_22907(class_7833.field_40716.rotationDegrees(180F));
        // The negative Y scale turns text glyphs upright, since glyph Y grows downward.
        poseStack.method_22905(scale, -scale, scale);
        class_5481 sequence = class_2561.method_43470(s).method_30937();
        // Shifting left by half the width centres the text on x. The −4 offset roughly
        // centres it vertically.
        collector.submitText(poseStack, -pixels / 2F, -4F, sequence, false,
            class_327.class_6415.field_33995, FULL_BRIGHT, argb, 0, NeonSignRenderer.scaleRgb(argb, 0.30F));
        poseStack.method_22909();
    }

}
