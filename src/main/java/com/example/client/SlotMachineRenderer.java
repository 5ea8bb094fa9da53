/*
 * Draws an animated slot-machine cabinet for one block entity in two phases. extractRenderState
 * copies the block entity's bet, stops, win data and timing into a reusable State and derives the
 * reel scroll positions, lever swing and display flags from the world time. submit then reads only
 * that State: it rotates everything by the block's facing and emits reel drums and paytable icons
 * from the reel texture, and lamps, payline markers, button, edge strips, status lamp and coin
 * shower as tinted cuboids. It then draws the swinging handle in its own transform and the display
 * and paytable text.
 */
package com.example.client;

import com.example.arcade.ArcadeEconomy;
import com.example.arcade.SlotReels;
import com.example.block.SlotMachineBlock;
import com.example.block.entity.SlotMachineBlockEntity;
import com.example.client.compat.BlockEntityRenderState;
import com.example.client.compat.BlockEntityRenderer;
import com.example.client.compat.CameraRenderState;
import com.example.client.compat.LightCoordsUtil;
import com.example.client.compat.ModelFeatureRenderer;
import com.example.client.compat.RenderTypes;
import com.example.client.compat.SubmitNodeCollector;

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
 * Renders the slot machine: three reel drums behind the glass, the cabinet
 * lights, payline markers, the pull handle, a coin shower on wins and the
 * display and paytable text.
 */
@Environment(EnvType.CLIENT)
public class SlotMachineRenderer implements BlockEntityRenderer<SlotMachineBlockEntity, SlotMachineRenderer.State> {
    /**
     * Plain texture for every cuboid; the per-vertex colors passed to box and quad give each part
     * its color.
     */
    private static final class_2960 WHITE = class_2960.method_60655("minigamesarcade", "textures/misc/claw_rig.png");
    /**
     * Symbol strip texture: symbol n occupies the V band n/6 to (n+1)/6, so it holds six symbols
     * stacked vertically.
     */
    private static final class_2960 REEL = class_2960.method_60655("minigamesarcade", "textures/misc/slot_reel.png");

    // Reel window geometry in model px.
    private static final float REEL_X = 13.45f, REEL_W = 3.4f, REEL_GAP = 0.35f;
    /**
     * CY is the window's center height in model px; SYM_H converts drum displacement measured in
     * symbols into model px.
     */
    private static final float CY = 20.4f, SYM_H = 3.4f;
    /**
     * DRUM_R is the drum radius in symbols, and VISIBLE clips slices to ±1.5 symbols around the
     * window center, so three rows show. DRUM_Z is the drum face's depth in px at the center row.
     */
    private static final float DRUM_R = 1.5f, DRUM_Z = 1.0f, VISIBLE = 1.5f;
    /**
     * Each symbol is bent onto the drum as this many flat strips; the value also sets how many
     * symbols past the first the reel loop draws.
     */
    private static final int SLICES = 5;
    // Spin timing in ticks; CRUISE is symbols per tick.
    private static final float WIND_UP = 5f, BRAKE = 9f, CRUISE = 0.85f;
    /**
     * SETTLE is both the length of the post-stop bounce and how long reel animation continues
     * after the last reel stops; SHOW_RESULT is how many ticks the result display stays up.
     */
    private static final float SETTLE = 12f, SHOW_RESULT = 90f;
    /**
     * Color of an unlit lamp in the flashing patterns.
     */
    private static final int LAMP_OFF = 0xFF3A2A12;
    private static final float PANEL_Z = -1.24f;
    private final class_327 font;

    /**
     * Per-frame snapshot filled by extractRenderState; pos holds fractional reel positions in
     * symbols, rest the landed symbol index per reel, lever a 0..1 swing, spun and since the ticks
     * since spin start and since the result, and lineKind the win kind per payline.
     */
    @Environment(EnvType.CLIENT)
    public static class State extends BlockEntityRenderState {
        class_2350 facing = class_2350.field_11043;
        float time;
        final float[] pos = new float[3]; // current scroll position in symbols
        final int[] rest = new int[3];
        boolean spinning, showing;
        int bet = 1, win, kind, lines = 1;
        final int[] lineKind = new int[SlotReels.LINES.length];
        float lever, spun, since;
        boolean tease, nearMiss;
    }

    /**
     * The font is kept for both measuring text width and drawing it in text().
     */
    public SlotMachineRenderer(class_5614.class_5615 context) {
        this.font = context.method_32143();
    }

    @Override
    public State createRenderState() {
        return new State();
    }

    public int method_33893() {
        return 48;
    }

    @Override
    public boolean shouldRenderOffScreen() {
        return true;
    }

    /** Distance rolled by tick t: accelerate, cruise, then brake to land on total at stop. */
    private static float rolled(float t, float stop, float total) {
        // Returning total exactly once stop is reached lands the reel precisely on its target
        // symbol.
        if (t >= stop) return total;
        float in = Math.min(WIND_UP, stop * 0.3f), out = Math.min(BRAKE, stop * 0.5f);
        float v = total / (stop - in * 0.5f - out * 0.5f);
        // Acceleration: speed grows linearly from 0 to v over the first `in` ticks.
        if (t < in) return v * t * t / (2 * in);
        // Cruise: the wind-up's distance v*in/2 plus constant speed since then.
        if (t < stop - out) return v * in * 0.5f + v * (t - in);
        float left = stop - t;
        // Brake mirrors the wind-up backwards from stop, so speed falls to zero exactly at total.
        return total - v * left * left / (2 * out);
    }

    @Override
    public void extractRenderState(
        SlotMachineBlockEntity be, State state, float partialTick, class_243 cameraPos, ModelFeatureRenderer.@Nullable CrumblingOverlay breakProgress
    ) {
        BlockEntityRenderer.super.extractRenderState(be, state, partialTick, cameraPos, breakProgress);
        // Falls back to field_11043 when the block state has no FACING property, so yaw is still
        // defined.
        state.facing = be.method_11010().method_28498(SlotMachineBlock.FACING)
            ? be.method_11010().method_11654(SlotMachineBlock.FACING) : class_2350.field_11043;
        state.bet = be.bet();
        state.win = be.lastWin();
        state.kind = be.lastKind();
        state.spinning = be.spinning();
        state.lines = SlotReels.lines(be.bet());
        for (int l = 0; l < SlotReels.LINES.length; l++) state.lineKind[l] = be.lineWin(l);
        // At rest each reel sits exactly on its stop symbol; the spin branch below overwrites pos
        // only while animating.
        for (int i = 0; i < 3; i++) {
            state.rest[i] = be.stop(i);
            state.pos[i] = be.stop(i);
        }
        // Cleared each frame so that a frame with no world, or one outside the spin window, shows
        // the handle up and no result.
        state.lever = 0;
        state.showing = false;
        if (be.method_10997() == null) return;
        long gameTime = be.method_10997().method_8510();
        // Wrapping the game time keeps the float small enough that adding the fractional
        // partialTick still changes it, which the sine-based lamp animations rely on.
        state.time = gameTime % 24000L + partialTick;

        // Ticks since the spin began, including the partial tick; it is negative if spinStart lies
        // ahead of the current time.
        float t = gameTime - be.spinStart() + partialTick;
        int last = be.stopAt(2);
        // Animates while spinning and for SETTLE ticks past the last reel's stop, so the final
        // bounce finishes even after spinning() turns false.
        if (t >= 0 && (be.spinning() || t < last + SETTLE)) {
            for (int i = 0; i < 3; i++) {
                float stop = be.stopAt(i);
                // Symbols to travel, plus the whole turns that fit the cruise speed.
                int base = Math.floorMod(be.stop(i) - be.from(i), 24);
                // Same effective full-speed duration that rolled() divides by.
                float eff = stop - Math.min(WIND_UP, stop * 0.3f) * 0.5f - Math.min(BRAKE, stop * 0.5f) * 0.5f;
                // Adds whole turns so the cruise speed ends up near CRUISE, with at least one. For
                // stop=40, eff=33: 0.85*33=28.05, minus base 7 is 21.05, /24 rounds to 1, so the
                // reel travels 31 symbols.
                int turns = Math.max(1, Math.round((CRUISE * eff - base) / 24f));
                // The result can exceed 24; symbol lookup and row math take it modulo the strip.
                float p = be.from(i) + rolled(t, stop, base + turns * 24f);
                float after = t - stop;
                // Overshoot of at most 0.16 symbols, oscillating at 1.1 rad per tick and decaying
                // by e^(-0.5) per tick.
                if (after > 0 && after < SETTLE) // decaying detent bounce
                    p += 0.16f * (float) (Math.sin(after * 1.1) * Math.exp(-after * 0.5));
                state.pos[i] = p;
            }
            // Lever eases out to fully pulled in 6 ticks (t=3 gives 0.75), then eases back over 12
            // ticks, reaching 0 at t=18.
            if (t < 6) { float a = t / 6; state.lever = 1 - (1 - a) * (1 - a); }
            else if (t < 18) { float a = (t - 6) / 12; state.lever = (1 - a) * (1 - a); }
        }

        float since = gameTime - be.resultTick() + partialTick;
        // The result display runs for SHOW_RESULT ticks after resultTick and only when the reels
        // are no longer spinning.
        state.showing = !be.spinning() && since >= 0 && since < SHOW_RESULT;
        state.since = since;
        state.spun = t;
        boolean matched = SlotReels.tease(be.stop(0), be.stop(1));
        // Tease applies only while spinning and once reel 1 has reached its stop tick, with the
        // first two stops passing SlotReels.tease.
        state.tease = be.spinning() && matched && t >= be.stopAt(1);
        // A near miss needs a shown result with kind at most 2, the same tease match, and reel 0's
        // stop symbol not being symbol 0.
        state.nearMiss = state.showing && matched && be.lastKind() <= 2 && SlotReels.symbol(0, be.stop(0)) != 0;
    }

    @Override
    public void submit(State s, class_4587 m, SubmitNodeCollector collector, CameraRenderState camera) {
        // Yaw per facing; the facing turn below pivots around the block's center column at x, z =
        // 0.5.
        float facingYaw = switch (s.facing) {
            case field_11034 -> 270;
            case field_11035 -> 180;
            case field_11039 -> 90;
            default -> 0;
        };
        m.method_22903();
        m.method_46416(0.5f, 0f, 0.5f);
        m.method_22907(class_7833.field_40716.rotationDegrees(facingYaw));
        m.method_46416(-0.5f, 0f, -0.5f);
        float t = s.time;
        // A win is drawn only while the result is showing and its kind is nonzero.
        boolean won = s.showing && s.kind != 0;
        // Winning cells pulse between 0.64 and 1.0 brightness.
        float pulse = 0.82f + 0.18f * (float) Math.sin(t * 0.9f);
        // Cells that belong to a winning line.
        boolean[][] litCell = new boolean[3][3];
        // Each payline marks the cells of its first winReels reels; LINES holds a row of -1..1 per
        // reel, hence the +1 index.
        if (won) for (int l = 0; l < SlotReels.LINES.length; l++)
            for (int i = 0; i < SlotReels.winReels(s.lineKind[l]); i++)
                litCell[i][SlotReels.LINES[l][i] + 1] = true;
        // (A) Three reel drums, clipped to the window, plus the paytable icons.
        int bright = 0x00F000F0;
        collector.submitCustomGeometry(m, RenderTypes.entitySolid(REEL), (pose, vc) -> {
            for (int reel = 0; reel < 3; reel++) {
                // Reels are laid out right to left: reel 0 spans x 13.45 to 10.05, reel 1 9.7 to
                // 6.3, reel 2 5.95 to 2.55.
                float xl = REEL_X - reel * (REEL_W + REEL_GAP), xr = xl - REEL_W;
                float pos = s.pos[reel];
                // Starts two symbols below the current one so partial symbols at both window edges
                // are covered.
                int first = (int) Math.floor(pos) - 2;
                for (int j = first; j <= first + SLICES; j++) {
                    // Symbol j spans yc+0.5 down to yc-0.5 in symbol units, with 0 at the window
                    // center.
                    float yc = j - pos; // offset of symbol j from the window center
                    int sym = SlotReels.symbol(reel, j);
                    // Row of j relative to the resting symbol, wrapped to -1..22; only -1, 0 and 1
                    // are the three visible rows. For example, j = rest-2 gives floorMod(-1,24)-1
                    // = 22 and is excluded.
                    int row = Math.floorMod(j - s.rest[reel] + 1, 24) - 1;
                    // Also requires the symbol to sit within 0.4 of its row, so a symbol bouncing
                    // away from its cell is not highlighted.
                    boolean lit = row <= 1 && litCell[reel][row + 1] && Math.abs(yc - row) < 0.4f;
                    float mul = won ? (lit ? pulse : 0.5f) : 1f; // dim cells outside a winning line
                    for (int n = 0; n < SLICES; n++) {
                        float s0 = n / (float) SLICES, s1 = (n + 1) / (float) SLICES;
                        float y0 = yc + 0.5f - s0, y1 = yc + 0.5f - s1;
                        // Slice fully outside the window: skip; otherwise clip to its edges.
                        if (y1 >= VISIBLE || y0 <= -VISIBLE) continue;
                        // Clipping moves the texture coordinate by the same amount as y, since one
                        // symbol is one unit of both; y0 = 1.7 gives s0 += 0.2.
                        if (y0 > VISIBLE) { s0 += y0 - VISIBLE; y0 = VISIBLE; }
                        if (y1 < -VISIBLE) { s1 -= -VISIBLE - y1; y1 = -VISIBLE; }
                        // Arc length over radius gives the angle on the drum; with VISIBLE equal
                        // to DRUM_R the window edges sit at ±1 rad.
                        float a0 = y0 / DRUM_R, a1 = y1 / DRUM_R;
                        float c0 = (float) Math.cos(a0), c1 = (float) Math.cos(a1);
                        // Height from sin and depth from 1-cos of the angle. At the top edge (a=1)
                        // y = 20.4+1.5*0.841*3.4 ≈ 24.69 px and z ≈ 1+1.5*0.460*3.4 ≈ 3.34 px; at
                        // the center it is CY and DRUM_Z.
                        float py0 = (CY + DRUM_R * (float) Math.sin(a0) * SYM_H) / 16f;
                        float py1 = (CY + DRUM_R * (float) Math.sin(a1) * SYM_H) / 16f;
                        float pz0 = (DRUM_Z + DRUM_R * (1 - c0) * SYM_H) / 16f;
                        float pz1 = (DRUM_Z + DRUM_R * (1 - c1) * SYM_H) / 16f;
                        // Brightness 0.3+0.7*cos²: 1.0 at the center, about 0.50 at the window
                        // edges, then times the win dimming.
                        int col0 = grey((0.3f + 0.7f * c0 * c0) * mul);
                        int col1 = grey((0.3f + 0.7f * c1 * c1) * mul);
                        // Expects sym in 0..5 so the band stays inside the six-symbol strip
                        // texture.
                        float v0 = (sym + s0) / 6f, v1 = (sym + s1) / 6f;
                        final int ov = class_4608.field_21444;
                        // Shaded by the slice's angle on the drum.
                        vc.method_56824(pose, xl / 16, py1, pz1).method_39415(col1).method_22913(0, v1).method_22922(ov).method_60803(bright).method_60831(pose, 0, 0, -1);
                        vc.method_56824(pose, xr / 16, py1, pz1).method_39415(col1).method_22913(1, v1).method_22922(ov).method_60803(bright).method_60831(pose, 0, 0, -1);
                        vc.method_56824(pose, xr / 16, py0, pz0).method_39415(col0).method_22913(1, v0).method_22922(ov).method_60803(bright).method_60831(pose, 0, 0, -1);
                        vc.method_56824(pose, xl / 16, py0, pz0).method_39415(col0).method_22913(0, v0).method_22922(ov).method_60803(bright).method_60831(pose, 0, 0, -1);
                    }
                }
            }
            // Paytable symbol icons on the lower panel.
            for (int index = 0; index < 6; index++) {
                // Two columns of three icons, each 1.6 px square, stepping down 1.85 px per row;
                // the payout text below uses the same rows with y at each icon's center.
                float x1 = index < 3 ? 13.2f : 7.6f, y1 = 11.5f - (index % 3) * 1.85f; // model px
                // Icons run from symbol 5 down to 0, matching the payout loop's SLOT_PAYS[8-k] for
                // the same index.
                int sym = 5 - index;
                float v0 = sym / 6f, v1 = (sym + 1) / 6f;
                final int ov = class_4608.field_21444;
                float z = -0.0775f; // already in block units
                vc.method_56824(pose, x1 / 16, (y1 - 1.6f) / 16, z).method_39415(0xFFFFFFFF).method_22913(0, v1).method_22922(ov).method_60803(bright).method_60831(pose, 0, 0, -1);
                vc.method_56824(pose, (x1 - 1.6f) / 16, (y1 - 1.6f) / 16, z).method_39415(0xFFFFFFFF).method_22913(1, v1).method_22922(ov).method_60803(bright).method_60831(pose, 0, 0, -1);
                vc.method_56824(pose, (x1 - 1.6f) / 16, y1 / 16, z).method_39415(0xFFFFFFFF).method_22913(1, v0).method_22922(ov).method_60803(bright).method_60831(pose, 0, 0, -1);
                vc.method_56824(pose, x1 / 16, y1 / 16, z).method_39415(0xFFFFFFFF).method_22913(0, v0).method_22922(ov).method_60803(bright).method_60831(pose, 0, 0, -1);
            }
        });

        // (B) Cabinet lights and moving parts.
        collector.submitCustomGeometry(m, RenderTypes.entitySolid(WHITE), (pose, vc) -> {
            // B0. Marquee lights along the cabinet top.
            for (int index = 0; index < 9; index++) {
                // Nine lamps from x 13.0 down to 3.0.
                float lx = 13.0f - index * 1.25f;
                int col;
                if (won)
                    col = ((int) (t / 2) + index) % 2 == 0 ? (s.kind >= 6 ? 0xFFFFFFFF : 0xFFFFE04A) : LAMP_OFF;
                else if (s.spinning)
                    col = Math.floorMod((int) (t / 1.5f) - index, 3) == 0 ? 0xFFFF5FD2 : LAMP_OFF;
                else
                    col = Math.floorMod((int) (t / 10f) + index, 4) == 0 ? 0xFFFFE04A : 0xFF6A5220;
                box(pose, vc, bright, lx - 0.3f, 25.9f, 0.45f, lx + 0.3f, 26.5f, 0.6f, col, col, true);
            }
            // B1. Payline markers beside the reels, dimmed mid-spin; on a win,
            //     flashing lines through the winning cells.
            for (int line = 0; line < Math.min(3, s.lines); line++) {
                float ry = rowY(SlotReels.LINES[line][0]);
                int col = s.spinning ? NeonSignRenderer.scaleRgb(LINE_COLORS[line], 0.5f) : LINE_COLORS[line];
                box(pose, vc, bright, 13.47f, ry - 0.2f, 0.42f, 13.73f, ry + 0.2f, 0.5f, col, col, true);
                box(pose, vc, bright, 2.27f, ry - 0.2f, 0.42f, 2.53f, ry + 0.2f, 0.5f, col, col, true);
            }
            // Winning lines flash on for 3 ticks and off for 3.
            if (won && (int) (t / 3f) % 2 == 0)
                for (int line = 0; line < SlotReels.LINES.length; line++) {
                    int reels = SlotReels.winReels(s.lineKind[line]);
                    if (reels == 0) continue;
                    // Runs from reel 0's right edge to the left edge of the last winning reel: 3
                    // reels give xb = 13.45-3*3.75+0.35 = 2.55, 1 reel gives 10.05.
                    float z = 0.05625f, xa = REEL_X, xb = REEL_X - reels * (REEL_W + REEL_GAP) + REEL_GAP;
                    // Rise per px taken from the row difference between reel 0 and reel 2 across
                    // two reel pitches (7.5 px).
                    float pitch = REEL_W + REEL_GAP, slope = (rowY(SlotReels.LINES[line][2])
                            - rowY(SlotReels.LINES[line][0])) / (2 * pitch);
                    // Starting half a reel (1.7 px) right of reel 0's center puts the line exactly
                    // on rowY of reel 0's row at that center; h is half the line's thickness.
                    float ya = rowY(SlotReels.LINES[line][0]) - slope * 1.7f,
                            yb = ya + slope * (xa - xb), h = 0.09f;
                    quad(pose, vc, bright, LINE_COLORS[line], 0, 0, -1,
                        xa / 16, (ya - h) / 16, z, xa / 16, (ya + h) / 16, z,
                        xb / 16, (yb + h) / 16, z, xb / 16, (yb - h) / 16, z);
                }
            // B2. Side lamp columns.
            for (int index = 0; index < 6; index++) {
                // Six lamps per side from y 16.7 to 24.2; while teasing the chasing lamp turns
                // red.
                float ly = 16.7f + index * 1.5f;
                int col;
                if (won)
                    col = ((int) (t / 2) + index) % 2 == 0 ? (s.kind >= 6 ? 0xFFFFFFFF : 0xFFFFE04A) : LAMP_OFF;
                else if (s.spinning)
                    col = Math.floorMod((int) (t / 1.5f) + index, 3) == 0 ? (s.tease ? 0xFFFF4A5E : 0xFFFF5FD2) : LAMP_OFF;
                else
                    col = Math.floorMod((int) (t / 10f) - index, 4) == 0 ? 0xFFFFE04A : 0xFF6A5220;
                box(pose, vc, bright, 14.3f, ly, 0.45f, 14.8f, ly + 0.5f, 0.6f, col, col, true);
                box(pose, vc, bright, 1.2f, ly, 0.45f, 1.7f, ly + 0.5f, 0.6f, col, col, true);
            }
            // B3. Bet indicator pips.
            for (int index = 0; index < 3; index++) {
                float px = 13.0f - index * 0.8f;
                int col = index < s.bet ? 0xFFFFE04A : 0xFF2A2230;
                // Pips up to the bet are lit yellow at full light; the rest are dark and use
                // reduced light.
                box(pose, vc, index < s.bet ? bright : LightCoordsUtil.pack(8, 8), px - 0.25f,
                    13.6f, 0.45f, px + 0.25f, 13.76f, 0.9f, col, col, false);
            }
            // B4. Spin button, pressed in at the start of a spin.
            float press = s.spinning && s.spun < WIND_UP ? 0.22f * (1 - s.spun / WIND_UP) : 0;
            float breathe = 0.65f + 0.35f * (float) Math.sin(t * 0.3f);
            int spin = s.spinning ? 0xFF5A1420 : NeonSignRenderer.scaleRgb(0xFF39FF6A, breathe);
            box(pose, vc, s.spinning ? LightCoordsUtil.pack(8, 8) : bright,
                6.5f, 13.72f, -1f, 9.5f, 14.12f - press, 0.2f, spin, NeonSignRenderer.scaleRgb(spin, 0.7f), false);

            // B5. Rainbow edge strips, red while teasing.
            float speed = won ? 0.09f : s.spinning ? 0.05f : 0.012f;
            for (int index = 0; index < 10; index++) {
                float hue = t * speed + index * 0.06f, val = won ? 1f
                    : 0.6f + 0.4f * (float) Math.sin(t * (s.spinning ? 0.6f : 0.12f) - index * 0.9f);
                int col = s.tease ? NeonSignRenderer.scaleRgb(0xFFFF3A4E, val)
                    : ArcadeFrame.hsv(hue - (float) Math.floor(hue), 0.75f, val);
                // The first four strips are 2.57 px tall from y 1.5 at depth -1.75; the other six
                // are 2.12 px tall from 13.9 to 26.62 at depth 0.35.
                float y0 = index < 4 ? 1.5f + index * 2.57f : 13.9f + (index - 4) * 2.12f;
                float y1 = index < 4 ? y0 + 2.57f : y0 + 2.12f;
                float z0 = index < 4 ? -1.75f : 0.35f;
                box(pose, vc, bright, 0.35f, y0, z0, 0.9f, y1, z0 + 0.55f, col, col, false);
                box(pose, vc, bright, 15.1f, y0, z0, 15.65f, y1, z0 + 0.55f, col, col, false);
            }

            // B6. Status lamp on top of the cabinet.
            int lamp;
            if (won) lamp = (int) (t / 2) % 2 == 0 ? (s.kind >= 6 ? 0xFFFF2A3E : 0xFFFFE04A) : 0xFFFFFFFF;
            else if (s.spinning) lamp = (int) (t / 4) % 2 == 0 ? 0xFFFFB02A : 0xFF7A4A10;
            else lamp = NeonSignRenderer.scaleRgb(0xFFFFB02A, 0.35f + 0.25f * (float) Math.sin(t * 0.1f));
            // Base plate under the lamp, then lamp body and cap in the status color.
            box(pose, vc, LightCoordsUtil.pack(12, 12), 6.9f, 32f, 6.9f, 9.1f, 32.25f, 9.1f, 0xFFE4E6F0, 0xFFA0A4B4, false);
            box(pose, vc, bright, 7.2f, 32.25f, 7.2f, 8.8f, 33.4f, 8.8f, lamp, lamp, false);
            box(pose, vc, bright, 7.45f, 33.4f, 7.45f, 8.55f, 33.75f, 8.55f, lamp, lamp, false);

            // B7. Coin shower on a win, one coin released per payout interval.
            if (won && s.win > 0) {
                int coins = ArcadeEconomy.slotCoins(s.win);
                // Spacing coin releases evenly over the payout time means the last coin starts as
                // the counted-up display reaches the full win.
                float gap = (float) ArcadeEconomy.slotPayoutTicks(s.win) / coins;
                for (int index = 0; index < coins; index++) {
                    float age = s.since - index * gap;
                    // Later coins have younger ages, so once one has not yet been released none
                    // after it have either.
                    if (age < 0) break;
                    // Hash-like pseudo-random values in [0,1) per coin index, so each coin keeps
                    // the same drift every frame.
                    float h1 = frac((float) Math.sin(index * 12.9898 + 1.7) * 43758.5453f);
                    float h2 = frac((float) Math.sin(index * 78.233 + 4.1) * 12345.678f);
                    // Landed coins pile up 0.2 px higher for every five coins.
                    float rest = 2.8f + (index / 5) * 0.2f, cy, hw, hh, hd;
                    // Falls from 4.7 px on a parabola and reaches the 2.8 px rest at age ≈ 3.7;
                    // after that it bounces with height decaying to zero by age 10.
                    float fall = 4.7f - 0.14f * age * age;
                    cy = fall > rest ? fall : rest + 0.35f * (float) Math.abs(Math.sin((age - 4.0f) * 1.1))
                        * Math.max(0, 1.0f - (age - 4.0f) / 6.0f);
                    // A falling coin flips between edge-on and flat every half tick; landed coins
                    // lie flat.
                    boolean edge = fall > rest && ((int) (age * 2) + index) % 2 == 0;
                    hw = 0.45f; hh = edge ? 0.45f : 0.11f; hd = edge ? 0.11f : 0.45f;
                    // Over the first 4 ticks each coin drifts up to 3.6 px sideways from x 8 and 1
                    // to 2.5 px forward from the front.
                    box(pose, vc, bright, 8.0f + (h1 - 0.5f) * 7.2f * Math.min(1, age / 4.0f) - hw, cy,
                        -1.54f - Math.min(1, age / 4.0f) * (1.0f + h2 * 1.5f) - hd,
                        8.0f + (h1 - 0.5f) * 7.2f * Math.min(1, age / 4.0f) + hw, cy + hh * 2, -1.54f - Math.min(1, age / 4.0f) * (1.0f + h2 * 1.5f) + hd,
                        0xFFFFE680, 0xFFE0A830, true);
                }
            }
        });

        // (C) Handle, swung down by the lever pull.
        m.method_22903();
        // The handle pivots at this point; a full pull (lever 1) swings it 72 degrees.
        m.method_46416(-0.10625f, 1.1375f, 0.5f);
        m.method_22907(class_7833.field_40714.rotationDegrees(-72f * s.lever));
        int light = LightCoordsUtil.pack(12, 12);
        collector.submitCustomGeometry(m, RenderTypes.entitySolid(WHITE), (pose, vc) -> {
            // Hub, shaft, collar and knob in handle-local px, with the shaft rising 8.6 px from
            // the pivot.
            box(pose, vc, light, 0.36f, -0.4f, -0.4f, 0.85f, 0.4f, 0.4f, 0xFFB8BCC8, 0xFF8A8E9A, true);
            box(pose, vc, light, -0.36f, 0f, -0.36f, 0.36f, 8.6f, 0.36f, 0xFFD8DAE6, 0xFFA0A4B4, true);
            box(pose, vc, light, -0.52f, 7.9f, -0.52f, 0.52f, 8.6f, 0.52f, 0xFFFFE04A, 0xFFD9A63A, true);
            box(pose, vc, light, -1.15f, 8.6f, -1.15f, 1.15f, 10.5f, 1.15f, 0xFFFF4A5E, 0xFFC8142E, true);
            box(pose, vc, light, -0.8f, 10.5f, -0.8f, 0.8f, 10.95f, 0.8f, 0xFFFF8A96, 0xFFE8283A, false);
            box(pose, vc, light, -0.8f, 8.15f, -0.8f, 0.8f, 8.6f, 0.8f, 0xFFE8283A, 0xFFA01024, true);
        });
        m.method_22909();

        // (D) Display message.
        String line; int color;
        // The message precedence is spinning, then a win, then a loss result, then idle.
        if (s.spinning) {
            line = class_2561.method_43471(s.tease ? "minigamesarcade.slot.display.tease" : "minigamesarcade.slot.display.spinning").getString();
            color = s.tease && (int) (t / 3) % 2 == 0 ? 0xFFFFFFFF : 0xFFFF7AD0;
        } else if (won) {
            // The amount counts up over the payout time; for example, a win of 20 with 40 payout
            // ticks shows 5 at since=10.
            int shown = Math.round(s.win * Math.min(1, s.since / ArcadeEconomy.slotPayoutTicks(s.win)));
            String key = s.kind == 8 ? "minigamesarcade.slot.display.jackpot" : s.kind == 7 ? "minigamesarcade.slot.display.mega"
                : s.kind == 6 ? "minigamesarcade.slot.display.big" : s.kind >= 3 ? "minigamesarcade.slot.display.nice" : "minigamesarcade.slot.display.win";
            line = class_2561.method_43469(key, shown).getString();
            color = (int) (t / 3) % 2 == 0 ? 0xFFFFE04A : 0xFFFFFFFF;
        } else if (s.showing) {
            line = class_2561.method_43471(s.nearMiss ? "minigamesarcade.slot.display.close" : "minigamesarcade.slot.display.lose").getString();
            color = 0xFFFF6A7A;
        } else {
            // When idle, the text alternates every 40 ticks between the active-lines message and
            // the pull prompt.
            line = (int) (t / 40f) % 2 == 0
                ? class_2561.method_43471("minigamesarcade.slot.display.lines." + s.lines).getString()
                : class_2561.method_43471("minigamesarcade.slot.display.pull").getString();
            color = 0xFF4DF3FF;
        }
        text(m, collector, line, 8f, 14.86f, 0.55f, 10.6f, 0.125f, color);
        // Paytable payouts, one per symbol icon; the cherry row is a separate line.
        for (int k = 0; k < 6; k++) {
            float x = k < 3 ? 9.8f : 4.2f, y = 10.7f - (k % 3) * 1.85f;
            // k = 0..5 reads SLOT_PAYS indices 8 down to 3, beside icons for symbols 5 down to 0;
            // the top entry is drawn in yellow.
            int pays = ArcadeEconomy.SLOT_PAYS[8 - k];
            text(m, collector, String.valueOf(pays), x, y, -1.26f, 3.0f, 0.15f, k == 0 ? 0xFFFFE04A : 0xFFFFFFFF);
        }
        // The cherry row combines SLOT_PAYS[1] and [2] into one translated line.
        String cherries = class_2561.method_43469("minigamesarcade.slot.paytable_cherry", ArcadeEconomy.SLOT_PAYS[1], ArcadeEconomy.SLOT_PAYS[2]).getString();
        text(m, collector, cherries, 8f, 5.9f, -1.26f, 10f, 0.085f, 0xFFFF9AB0);

        m.method_22909();
    }

    /**
     * Indexed by payline number in the win-line drawing, so SlotReels.LINES must not have more
     * than these five entries.
     */
    private static final int[] LINE_COLORS = {0xFFFFE04A, 0xFF4DF3FF, 0xFFFF5FD2, 0xFF5CFF7A, 0xFFFF9A3A};

    /**
     * Same angle mapping as the drum slices, so markers line up with symbol centers: row 1 gives
     * 20.4+1.5*sin(0.667)*3.4 ≈ 23.55 px, and row -1 gives ≈ 17.25.
     */
    private static float rowY(int row) {
        return CY + DRUM_R * (float) Math.sin(row / DRUM_R) * SYM_H;
    }

    private static float frac(float v) {
        return v - (float) Math.floor(v);
    }

    /**
     * Clamps to 0..255 and returns an opaque grey; 0.504 maps to 128.
     */
    private static int grey(float f) {
        int g = Math.max(0, Math.min(255, (int) (f * 255)));
        return 0xFF000000 | g << 16 | g << 8 | g;
    }

    /** Solid cuboid from corners in model px (divided by 16); the bottom face is optional. */
    private static void box(
        class_4587.class_4665 pose, class_4588 vc, int light,
        float x0, float y0, float z0, float x1, float y1, float z1,
        int top, int side, boolean bottom
    ) {
        float a = x0 / 16, b = y0 / 16, c = z0 / 16, d = x1 / 16, e = y1 / 16, f = z1 / 16;
        quad(pose, vc, light, top, 0, 1, 0, a, e, c, a, e, f, d, e, f, d, e, c);
        if (bottom) quad(pose, vc, light, side, 0, -1, 0, a, b, c, d, b, c, d, b, f, a, b, f);
        quad(pose, vc, light, side, 0, 0, -1, a, b, c, a, e, c, d, e, c, d, b, c);
        quad(pose, vc, light, side, 0, 0, 1, a, b, f, d, b, f, d, e, f, a, e, f);
        quad(pose, vc, light, side, -1, 0, 0, a, b, c, a, b, f, a, e, f, a, e, c);
        quad(pose, vc, light, side, 1, 0, 0, d, b, c, d, e, c, d, e, f, d, b, f);
    }

    /** Emits a quad, flipping winding so it faces along the given normal. */
    private static void quad(
        class_4587.class_4665 pose, class_4588 vc, int light, int color,
        float nx, float ny, float nz,
        float x0, float y0, float z0, float x1, float y1, float z1,
        float x2, float y2, float z2, float x3, float y3, float z3
    ) {
        // Cross product of the edges p1-p0 and p2-p0; when it points against the requested normal
        // the vertices are emitted in reverse, so the caller's corner order does not matter.
        float cx = (y1 - y0) * (z2 - z0) - (z1 - z0) * (y2 - y0);
        float cy = (z1 - z0) * (x2 - x0) - (x1 - x0) * (z2 - z0);
        float cz = (x1 - x0) * (y2 - y0) - (y1 - y0) * (x2 - x0);
        final int ov = class_4608.field_21444;
        if (cx * nx + cy * ny + cz * nz >= 0) {
            vc.method_56824(pose, x0, y0, z0).method_39415(color).method_22913(0, 0).method_22922(ov).method_60803(light).method_60831(pose, nx, ny, nz);
            vc.method_56824(pose, x1, y1, z1).method_39415(color).method_22913(0, 1).method_22922(ov).method_60803(light).method_60831(pose, nx, ny, nz);
            vc.method_56824(pose, x2, y2, z2).method_39415(color).method_22913(1, 1).method_22922(ov).method_60803(light).method_60831(pose, nx, ny, nz);
            vc.method_56824(pose, x3, y3, z3).method_39415(color).method_22913(1, 0).method_22922(ov).method_60803(light).method_60831(pose, nx, ny, nz);
        } else {
            vc.method_56824(pose, x3, y3, z3).method_39415(color).method_22913(1, 0).method_22922(ov).method_60803(light).method_60831(pose, nx, ny, nz);
            vc.method_56824(pose, x2, y2, z2).method_39415(color).method_22913(1, 1).method_22922(ov).method_60803(light).method_60831(pose, nx, ny, nz);
            vc.method_56824(pose, x1, y1, z1).method_39415(color).method_22913(0, 1).method_22922(ov).method_60803(light).method_60831(pose, nx, ny, nz);
            vc.method_56824(pose, x0, y0, z0).method_39415(color).method_22913(0, 0).method_22922(ov).method_60803(light).method_60831(pose, nx, ny, nz);
        }
    }

    /** Centered text, scaled to fit maxWidth, at the given position in model px. */
    private void text(class_4587 m, SubmitNodeCollector collector, String str, float x, float y, float z, float maxWidth, float maxScale, int color) {
        // Returning early on an empty string avoids submitting an empty text node.
        if (str.isEmpty()) return;
        // The floor of 1 avoids dividing by zero in the fit scale.
        int width = Math.max(1, font.method_1727(str));
        // Fit example: width 80 with maxWidth 10.6 gives 0.1325, capped to maxScale 0.125, then
        // divided by 16.
        float sc = Math.min(maxScale, maxWidth / width) / 16.0f; // model px → block units
        m.method_22903();
        m.method_46416(x / 16, y / 16, z / 16);
        m.method_22907(class_7833.field_40716.rotationDegrees(180));
        // The 180-degree turn and the negative y scale make the glyphs read correctly on the
        // cabinet face.
        m.method_22905(sc, -sc, sc);
        class_5481 seq = class_2561.method_43470(str).method_30937();
        // Shifting x by half the width centers the line on the given point; the last color
        // argument is the text color scaled to 0.3.
        collector.submitText(m, -width / 2.0f, -4.0f, seq, false, class_327.class_6415.field_33995, 0xF000F0, color, 0, NeonSignRenderer.scaleRgb(color, 0.3f));
        m.method_22909();
    }
}
