/*
 * Turns a coin pusher block entity's client-side simulation into drawn geometry each frame, in two
 * stages. extractRenderState copies the display counters and flash text into a State. It blends
 * each coin from its previous snapshot, extrapolates the pusher stroke and fills State's parallel
 * arrays with table-pixel positions, heights and tilts, then appends pieces that are tipping off
 * the front. submit turns the pose stack to the block's facing and, inside one custom-geometry
 * callback, draws the shelf and every piece through the reusable Shape helper. It then draws the
 * chute head with its next piece, the aim marker, the ticket ribbon and the meter lamps, and
 * finally the header text. All geometry is authored in table pixels, divided by 16 into block
 * units, and emitted as quads whose winding is matched to the supplied normal.
 */
package com.example.client;

import com.example.arcade.CoinPusherSim;
import com.example.block.CoinPusherBlock;
import com.example.block.entity.CoinPusherBlockEntity;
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
 * Renders the coin pusher: the moving shelf, coins and gifts interpolated from
 * the client sim, the chute with its next piece, the ticket ribbon, the meter
 * lamps and the header text.
 */
@Environment(EnvType.CLIENT)
public class CoinPusherRenderer implements BlockEntityRenderer<CoinPusherBlockEntity, CoinPusherRenderer.State> {
    /**
     * Texture for the solid render type used by every quad in submit; each quad maps its full 0..1
     * UV range, and its look comes from the vertex color.
     */
    private static final class_2960 WHITE = class_2960.method_60655("minigamesarcade", "textures/misc/claw_rig.png");

    // --- Table geometry in block pixels ----------------------------------------
    private static final int MAX = 240;
    private static final float TABLE_Y = 12.6f;       // playfield surface above base
    private static final float SHELF_TOP = 14f;
    /**
     * S scales sim units to table pixels, with both axes mirrored: pixel x = X_LEFT - x * S and
     * pixel z = BACK_Z - y * S. Sim y 92 gives 15 - 12.4583 = 2.5417, which is FRONT_Z, the front
     * lip tested in extract.
     */
    private static final float X_LEFT = 14.5f, BACK_Z = 15f, S = 0.13541667f;
    private static final float FRONT_Z = 2.541666f;
    /**
     * Top of the chute head at rest; submit draws the head 1.4 px tall below it and lowers it by
     * up to 0.35 px on a kick.
     */
    private static final float CHUTE_Y = 25.9f;
    /**
     * Coin body height, rim height above the body, and the vertical step between stacked layers,
     * all in table pixels.
     */
    private static final float COIN_H = 0.4f, LIP = 0.05f, STACK = 0.46f;
    /** Edge tip-over and landing settle durations, wall clock ms. */
    private static final float TIP_MS = 420f, SETTLE_MS = 900f;
    /**
     * Tables hold SEG + 1 entries so that index i + 1 reaches the closing angle 2π, which repeats
     * angle 0, and ring loops need no wraparound.
     */
    private static final int SEG = 12;
    private static final float[] COS = new float[SEG + 1];
    private static final float[] SIN = new float[SEG + 1];
    static {
        for (int i = 0; i <= SEG; i++) {
            double a = Math.PI * 2 * i / SEG;
            COS[i] = (float) Math.cos(a);
            SIN[i] = (float) Math.sin(a);
        }
    }
    /**
     * Coin palette used by coin(): [0] rim top, [1] recess floor and bottom, [2] hub top, [3] and
     * [4] alternating outer wall segments, [3] hub wall, [4] inner rim wall.
     */
    private static final int[] BRASS = {-735656, -2908620, -468350, -4684246, -6525410};
    private static final int[] GOLDEN = {-3416, -11702, -32, -999884, -2579936};
    /**
     * Shelf top, shelf sides, and the gold strip color, which is also the chute head's top.
     */
    private static final int SHELF = -4143920, SHELF_D = -8749430, GOLD = -14020;

    /**
     * Ribbon segments alternate between these two colors by index.
     */
    private static final int TICKET_A = -28752, TICKET_B = -7512;
    // --- State ----------------------------------------------------------------

    private final class_327 font;

    public CoinPusherRenderer(class_5614.class_5615 context) {
        // Font kept for measuring and drawing the header line in text().
        this.font = context.method_32143();
    }

    @Environment(EnvType.CLIENT)
    public static class State extends BlockEntityRenderState {
        /**
         * Used when the block state has no FACING property, and as the initial value.
         */
        class_2350 facing = class_2350.field_11043;
        /**
         * Initial value only; extract overwrites it once a world is present.
         */
        int light = 15728880;
        /**
         * World time modulo 24000 plus the partial tick, in ticks; it drives every time-based
         * animation in submit.
         */
        float time;
        /**
         * Z of the shelf's front face in table pixels, taken from the extrapolated pusher stroke.
         */
        float shelfZ;
        /**
         * Number of filled slots; entries past n are left over from earlier frames and are never
         * read.
         */
        int n;
        /**
         * Table-pixel position of each piece's bottom center: x and z across the table, h as
         * height.
         */
        final float[] x = new float[MAX], z = new float[MAX], h = new float[MAX];
        /**
         * Tilts in radians about the model x and z axes, applied by Shape.place.
         */
        final float[] rx = new float[MAX], rz = new float[MAX];
        /**
         * Edge pieces pivot at their bottom on the front lip instead of about their center.
         */
        final boolean[] edge = new boolean[MAX];
        /**
         * Set for pieces rising from level 2 and for tipping pieces, so their bottom faces are
         * drawn.
         */
        final boolean[] under = new boolean[MAX];
        /**
         * Piece type as read by piece(): 2 is a gift, 1 a golden coin, anything else a brass coin.
         */
        final int[] type = new int[MAX];
        /**
         * Sim id, or -1 - slot for tipping pieces; it seeds gift wrap, gift yaw, wobble angle and
         * sparkle phase.
         */
        final int[] id = new int[MAX];
        // aim marker below the chute
        float aimX, aimZ, aimY;
        /**
         * Chute dip factor from 0 to 1, a half sine over 240 ms after the last kick.
         */
        float kick;
        /**
         * next is the type of piece hanging under the chute; pending sizes the ticket ribbon;
         * display is the won count; meter is the lit lamp count; shower > 0 selects the shower
         * display.
         */
        int next, pending, display, meter, shower;
        /** Non-empty while the header flashes an outcome. */
        String flash = "";
        int flashColor;
        boolean live;
    }

    private static float surface(int level) {
        // Level 1 is the shelf top and other levels the table surface; level 2 is positioned
        // separately in extract.
        return level == 1 ? SHELF_TOP : TABLE_Y;
    }

    @Override
    public State createRenderState() {
        return new State();
    }

    public int method_33893() {
        return 64;
    }

    // --- Extract --------------------------------------------------------------

    @Override
    public boolean shouldRenderOffScreen() {
        return true;
    }

    @Override
    public void extractRenderState(CoinPusherBlockEntity be, State s, float partialTick, class_243 camera,
                                   ModelFeatureRenderer.@Nullable CrumblingOverlay crumble) {
        // Lets the interface default fill the base render state before the coin pusher fields are
        // set.
        BlockEntityRenderer.super.extractRenderState(be, s, partialTick, camera, crumble);
        s.facing = be.method_11010().method_28498(CoinPusherBlock.FACING)
            ? be.method_11010().method_11654(CoinPusherBlock.FACING) : class_2350.field_11043;
        // n is cleared before the null-world return, so a reused state without a world draws no
        // pieces.
        s.n = 0;
        if (be.method_10997() == null) return;
        // Light is sampled at the block on the front side, the neighbor in the facing direction.
        int neighbor = LightCoordsUtil.getLightCoords(be.method_10997(), be.method_11016().method_10093(s.facing));
        // Keep the neighbor's brightness but floor it at light level 12.
        s.light = LightCoordsUtil.max(neighbor, LightCoordsUtil.pack(12, 0));
        // Example: game time 48010 with partial tick 0.5 gives time 10.5.
        s.time = (be.method_10997().method_8510() % 24000L) + partialTick;
        s.live = be.live;
        s.display = be.display;
        s.meter = be.displayMeter;
        s.shower = be.displayShower;
        s.next = be.displayNext;
        s.pending = be.displayPending;
        long nowMs = System.currentTimeMillis();
        // An empty string means no flash; submit reads isEmpty() as its flashing flag.
        s.flash = nowMs < be.flashUntil ? be.flashText : "";
        s.flashColor = be.flashColor;
        long kickAge = nowMs - be.chuteKickMs;
        // Example: an age of 120 ms gives sin(π/2) = 1 (deepest dip), and 0 or 240 ms gives 0. A
        // negative age, with the clock before the kick stamp, gives 0.
        s.kick = kickAge >= 0 && kickAge < 240 ? (float) Math.sin(Math.PI * kickAge / 240.0) : 0f;
        // Positions blend from the previous snapshot over 100 ms; the sim tick
        // is extrapolated up to 3 ticks past the last packet.
        long sinceMs = Math.max(0, nowMs - be.recvMs);
        // Example: 50 ms after a packet the blend is 0.5. When not live it is 1, so current sim
        // positions are shown directly.
        float bridge = be.live ? Math.min(1f, sinceMs / 100f) : 1f;
        // Adds one tick per 50 ms since the packet, capped at 3. For example, 80 ms adds 1.6
        // ticks; when not live, no ticks are added.
        double pt = be.simTickAtRecv + (be.live ? Math.min(sinceMs / 50.0, 3.0) : 0.0);
        double pusherU = CoinPusherSim.pusher(pt);
        s.shelfZ = BACK_Z - (float) pusherU * S;
        for (CoinPusherSim.Coin c : be.sim.coins) {
            if (s.n >= MAX - 40) break;
            // As read here, a snapshot holds [0] x, [1] y, [2] level, [3] timer and [4] layer.
            // With no snapshot the piece is drawn at its current values without blending.
            double[] pr = be.prev.get(c.id);
            double x = pr == null ? c.x : pr[0] + (c.x - pr[0]) * bridge;
            double y = pr == null ? c.y : pr[1] + (c.y - pr[1]) * bridge;
            float tx = 0, tz = 0;
            boolean isEdge = false, isUnder = false;
            float lift;
            if (c.level == 2) {
                double timer = pr == null ? be.sim.timer(c)
                    : pr[3] + (be.sim.timer(c) - pr[3]) * bridge;
                // Timer mapped to 0..1 over 6 units, clamped at both ends.
                float f = (float) Math.max(0, Math.min(1.0, timer / 6.0));
                // The rise starts from the shelf top when the pusher stroke has passed the coin's
                // y, otherwise from the table.
                float from = pusherU > c.y ? SHELF_TOP : TABLE_Y;
                // Rises toward 24.1 px as the tank timer runs, easing out near
                // the top while flipping over once.
                float u = 1f - f;
                // Example from the table (12.6): f = 0.5 gives u = 0.5 and lift = 12.6 + 11.5 *
                // 0.75 = 21.225. f = 1 reaches 24.1, and tx sweeps one full turn as u goes from 1
                // to 0.
                lift = from + (24.1f - from) * (1f - u * u);
                tx = (float) (-2 * Math.PI * u);
                tz = 0.35f * (float) Math.sin(u * Math.PI);
                // Lifted pieces are seen from below, so their bottoms are drawn.
                isUnder = true;
            } else {
                lift = surface(c.level) + c.layer * STACK;
                // The blend starts from the snapshot's level and layer; it is skipped when the
                // snapshot was on level 2 or is missing, so the piece snaps to its new height
                // instead.
                float startLift = pr == null || (int) pr[2] == 2
                    ? lift : surface((int) pr[2]) + (float) pr[4] * STACK;
                lift = startLift + (lift - startLift) * bridge;
                // Landing feedback in wall clock ms since arrival: a quick
                // bounce, then a decaying wobble whose axis turns with time and id.
                Long since = be.landedAt.get(c.id);
                if (since != null) {
                    float k = nowMs - since;
                    // Example: at k = 65 ms, b = 0.25 and the bounce adds 0.55 * 1 * 0.5625 ≈ 0.31
                    // px. The |sin| gives two humps before b reaches 1 at 260 ms.
                    float b = k / 260f;
                    if (b < 1f) lift += 0.55f * Math.abs((float) Math.sin(b * Math.PI * 2))
                        * (1f - b) * (1f - b);
                    float t = k / SETTLE_MS;
                    if (t < 1f) {
                        // Example: at t = 0 the amplitude is 0.3 rad; at t = 0.5 (450 ms) it is
                        // 0.3 * e^-2 * 0.5 ≈ 0.02.
                        float amp = 0.3f * (float) Math.exp(-4 * t) * (1f - t);
                        // The wobble angle turns 26 radians over the settle span and is offset by
                        // the id, so neighbors wobble out of phase.
                        float ang = t * 26f + c.id;
                        tx = amp * (float) Math.cos(ang);
                        tz = amp * (float) Math.sin(ang);
                    }
                }
                // Overhanging the front edge: tilt over the lip with a slight wobble.
                if (c.level == 0) {
                    double rr = c.r();
                    // Overhang in radii past the point where the coin's front rim meets y 92: 0
                    // when its edge touches the lip, 1 when its center sits on it.
                    double ov = (y - (92.0 - rr)) / rr;
                    if (ov > 0.10) {
                        float wob = (float) Math.sin(s.time * 1.9f + c.id * 1.3f);
                        // Example: ov = 0.5 with wob = 0 tilts by -atan(0.22) ≈ -0.217 rad. The
                        // wobble term grows with the overhang.
                        tx = -(float) Math.atan((ov - 0.10) * 0.55 + 0.07 * wob * ov);
                        tz = 0;
                        isEdge = true;
                    }
                }
            }
            int i = s.n++;
            // Sim coordinates become table pixels here; see S.
            s.x[i] = X_LEFT - (float) x * S;
            s.z[i] = BACK_Z - (float) y * S;
            s.h[i] = lift;
            s.rx[i] = tx; s.rz[i] = tz; s.edge[i] = isEdge; s.under[i] = isUnder;
            s.type[i] = c.type; s.id[i] = c.id;
        }
        // As read here, a tipping entry holds [0] sim x, [1] type and [3] start time in ms. An
        // entry outside its 420 ms span, or arriving with the arrays full, is skipped.
        for (double[] tp : be.tipping) {
            float t = (nowMs - (long) tp[3]) / TIP_MS;
            if (t < 0 || t >= 1 || s.n >= MAX) continue;
            int type = (int) tp[1];
            float r = (float) CoinPusherSim.radius(type) * S;
            int i = s.n++;
            s.x[i] = X_LEFT - (float) tp[0] * S;
            // Nudged toward the opening as it teeters, slightly raised.
            s.z[i] = FRONT_Z + r * 0.15f - Math.min(1f, t / 0.4f) * r * 0.5f;
            // Slow pick-up, then a quick drop onto the floor.
            float f = t < 0.3f ? 0f : (t - 0.3f) / 0.7f;
            s.h[i] = TABLE_Y - f * f * 2.8f;
            // Forward tilt grows from 0.35 rad at the start to 1.75 rad at the end.
            s.rx[i] = -(0.35f + t * 1.4f);
            s.rz[i] = 0;
            // The id is derived from the slot, giving each tipping piece its own wrap and sparkle
            // phase.
            s.edge[i] = true; s.under[i] = true; s.type[i] = type; s.id[i] = -1 - i;
        }

        // Uses the same chuteX(time) pattern as submit, so the marker stays under the drawn head.
        float chuteU = (float) CoinPusherSim.chuteX(s.time);
        s.aimX = (float) (X_LEFT - chuteU * S);
        s.aimZ = 10.802083f;
        // Sits on the shelf once the stroke passes 31, otherwise on the table, raised by a coin's
        // height plus rim plus 0.06 px.
        s.aimY = (pusherU > 31 ? SHELF_TOP : TABLE_Y) + COIN_H + LIP + 0.06f;
    }

    /**
     * Gift wraps: [0] top color, [1] side color, [2] ribbon cross and bow; piece() picks a row
     * from the id.
     */
    private static final int[][] WRAPS = {
        {-1559478, -4709318, -10166}, {-12940545, -13999424, -460552},
        {-11745190, -13330882, -1559478}, {-4952833, -7976760, -10166},
        {-34096, -3125080, -460552}, {-14020, -2581472, -1559478},
    };
    private static final float GIFT_H = 1.35f;

    @Environment(EnvType.CLIENT)
    private static final class Shape {
        final class_4587.class_4665 pose;
        final class_4588 vc;
        float yc = 1f, ys;
        int light;
        // Model → world mapping: rotate by rx then rz, then translate to (px,py,pz).
        float m00, m01, m02, m10, m11, m12, m20, m21, m22, px, py, pz;

        Shape(class_4587.class_4665 pose, class_4588 vc) {
            this.pose = pose;
            this.vc = vc;
        }

        // The rotation pivot is the piece's center, or for edge pieces its
        // bottom at the front lip. (ox,oy,oz) is the model origin relative to
        // the pivot.
        float ox, oy, oz;

        /**
         * (cu, cv, cw) is the piece's bottom center in table pixels. Normal pieces pivot half
         * their height above it, and edge pieces pivot at their bottom on FRONT_Z. Example: an
         * edge coin at cw = 2.2 gets oz = 2.2 - 2.5417 ≈ -0.34, so the tilt swings it about the
         * lip.
         */
        void place(float cu, float cv, float cw, float rx, float rz,
                   boolean edge, float height) {
            float cx2 = (float) Math.cos(rx), sx2 = (float) Math.sin(rx);
            float cz2 = (float) Math.cos(rz), sz2 = (float) Math.sin(rz);
            m00 = cz2; m01 = -sz2 * cx2; m02 = sz2 * sx2;
            m10 = sz2; m11 = cz2 * cx2;  m12 = -cz2 * sx2;
            m20 = 0;   m21 = sx2;        m22 = cx2;
            float anchorY = edge ? cv : cv + height * 0.5f;
            float anchorZ = edge ? FRONT_Z : cw;
            ox = cu - cu; oy = cv - anchorY; oz = cw - anchorZ;
            px = cu;
            py = anchorY;
            pz = anchorZ;
            // Clears any yaw left from a previous gift.
            yc = 1; ys = 0;
        }

        /** Yaw about the model's vertical axis; reset by place. */
        void yaw(float rad) {
            yc = (float) Math.cos(rad);
            ys = (float) Math.sin(rad);
        }

        /**
         * Order: yaw in model space, add the pivot offset, rotate, translate by the pivot, then
         * divide by 16 into block units.
         */
        private void at(float mx, float my, float mz, float[] out) {
            // Yaw in model space, offset from the pivot, rotate, then to blocks.
            float dx = mx * yc - mz * ys;
            float dy = my;
            float dz = mx * ys + mz * yc;
            float wx = ox + dx, wy = oy + dy, wz = oz + dz;
            out[0] = (px + m00 * wx + m01 * wy + m02 * wz) / 16f;
            out[1] = (py + m10 * wx + m11 * wy + m12 * wz) / 16f;
            out[2] = (pz + m20 * wx + m21 * wy + m22 * wz) / 16f;
        }

        /**
         * The normal gets the same yaw and rotation as the vertices, but no translation; quad then
         * matches the winding to it.
         */
        private void face(int color, float nx, float ny, float nz,
                          float[] a, float[] b, float[] c, float[] d) {
            float dx = nx * yc - nz * ys;
            float dz = nx * ys + nz * yc;
            quad(pose, vc, light, color,
                m00 * dx + m01 * ny + m02 * dz, m10 * dx + m11 * ny + m12 * dz,
                m20 * dx + m21 * ny + m22 * dz,
                a[0], a[1], a[2], b[0], b[1], b[2],
                c[0], c[1], c[2], d[0], d[1], d[2]);
        }

        // Scratch corners reused by every face to avoid per-face allocation.
        private final float[] q0 = new float[3], q1 = new float[3];
        private final float[] q2 = new float[3], q3 = new float[3];

        /**
         * Coin: outer wall, raised rim ring, recessed face and a center hub;
         * the bottom is drawn only when {@code under} is set.
         */
        void coin(float r, int[] col, boolean under) {
            // Inner rim radius is 78% of r and hub radius 36%. The rim top sits at h + LIP, the
            // recess floor at h and the hub top at h + 0.04.
            final float h = COIN_H, ri = r * 0.78f, re = r * 0.36f;
            for (int i = 0; i < SEG; i++) {
                int j = i + 1;
                float snx = (COS[i] + COS[j]) * 0.5f, snz = (SIN[i] + SIN[j]) * 0.5f;
                at(r * COS[i], 0, r * SIN[i], q0);
                at(r * COS[j], 0, r * SIN[j], q1);
                at(r * COS[j], h + LIP, r * SIN[j], q2);
                at(r * COS[i], h + LIP, r * SIN[i], q3);
                face(i % 2 == 0 ? col[3] : col[4], snx, 0, snz, q0, q1, q2, q3); // outer wall
                at(r * COS[i], h + LIP, r * SIN[i], q0);
                at(r * COS[j], h + LIP, r * SIN[j], q1);
                at(ri * COS[j], h + LIP, ri * SIN[j], q2);
                at(ri * COS[i], h + LIP, ri * SIN[i], q3);
                face(col[0], 0, 1, 0, q0, q1, q2, q3); // rim top
                at(ri * COS[i], h, ri * SIN[i], q0);
                at(ri * COS[j], h, ri * SIN[j], q1);
                at(ri * COS[j], h + LIP, ri * SIN[j], q2);
                at(ri * COS[i], h + LIP, ri * SIN[i], q3);
                face(col[4], -snx, 0, -snz, q0, q1, q2, q3); // inner rim wall
                at(ri * COS[i], h, ri * SIN[i], q0);
                at(ri * COS[j], h, ri * SIN[j], q1);
                at(re * COS[j], h, re * SIN[j], q2);
                at(re * COS[i], h, re * SIN[i], q3);
                face(col[1], 0, 1, 0, q0, q1, q2, q3); // recess floor
                at(0, h + 0.040000003f, 0, q0);
                at(re * COS[i], h + 0.040000003f, re * SIN[i], q1);
                at(re * COS[j], h + 0.040000003f, re * SIN[j], q2);
                // Passing q2 twice makes a degenerate fourth corner, so the quad draws as a single
                // hub triangle.
                face(col[2], 0, 1, 0, q0, q1, q2, q2);
                at(re * COS[i], h, re * SIN[i], q0);
                at(re * COS[j], h, re * SIN[j], q1);
                at(re * COS[j], h + 0.040000003f, re * SIN[j], q2);
                at(re * COS[i], h + 0.040000003f, re * SIN[i], q3);
                face(col[3], snx, 0, snz, q0, q1, q2, q3); // hub wall, faces the recess
                if (under) {
                    // Corners run j then i so the bottom triangle winds downward; quad would flip
                    // it anyway to match the -y normal.
                    at(0, 0, 0, q0);
                    at(r * COS[j], 0, r * SIN[j], q1);
                    at(r * COS[i], 0, r * SIN[i], q2);
                    face(col[1], 0, -1, 0, q0, q1, q2, q2);
                }
            }
        }

        /** Box in model pixels with a top color, a side color and optional bottom. */
        void cube(float nxl, float nyb, float nzn, float pxr, float ptop, float pzf,
                  int top, int side, boolean bottom) {
            float[] c0 = q0, c1 = q1, c2 = q2, c3 = q3;
            // Corner order does not matter for culling, since quad reorders each face to agree
            // with its normal.
            at(nxl, ptop, nzn, c0); at(nxl, ptop, pzf, c1);
            at(pxr, ptop, pzf, c2); at(pxr, ptop, nzn, c3);
            face(top, 0, 1, 0, c0, c1, c2, c3);
            at(nxl, nyb, nzn, c0); at(nxl, ptop, nzn, c1);
            at(pxr, ptop, nzn, c2); at(pxr, nyb, nzn, c3);
            face(side, 0, 0, -1, c0, c1, c2, c3);
            at(nxl, nyb, pzf, c0); at(pxr, nyb, pzf, c1);
            at(pxr, ptop, pzf, c2); at(nxl, ptop, pzf, c3);
            face(side, 0, 0, 1, c0, c1, c2, c3);
            at(nxl, nyb, nzn, c0); at(nxl, nyb, pzf, c1);
            at(nxl, ptop, pzf, c2); at(nxl, ptop, nzn, c3);
            face(side, -1, 0, 0, c0, c1, c2, c3);
            at(pxr, nyb, nzn, c0); at(pxr, ptop, nzn, c1);
            at(pxr, ptop, pzf, c2); at(pxr, nyb, pzf, c3);
            face(side, 1, 0, 0, c0, c1, c2, c3);
            if (bottom) {
                at(nxl, nyb, nzn, c0); at(pxr, nyb, nzn, c1);
                at(pxr, nyb, pzf, c2); at(nxl, nyb, pzf, c3);
                face(side, 0, -1, 0, c0, c1, c2, c3);
            }
        }

        /** Twelve-sided prism from y0 to y1 around the model's vertical axis. */
        void disc(float rr, float y0, float y1, int top, int top2, int side, int side2, boolean bottom) {
            float[] c0 = q0, c1 = q1, c2 = q2, c3 = q3;
            // Each of the SEG segments emits a side quad and a top triangle; colors alternate
            // between even and odd segments.
            for (int i = 0; i < SEG; i++) {
                int j = i + 1;
                float snx = (COS[i] + COS[j]) * 0.5f, snz = (SIN[i] + SIN[j]) * 0.5f;
                at(rr * COS[i], y0, rr * SIN[i], c0);
                at(rr * COS[j], y0, rr * SIN[j], c1);
                at(rr * COS[j], y1, rr * SIN[j], c2);
                at(rr * COS[i], y1, rr * SIN[i], c3);
                face(i % 2 == 0 ? side : side2, snx, 0, snz, c0, c1, c2, c3);
                at(0, y1, 0, c0);
                at(rr * COS[i], y1, rr * SIN[i], c1);
                at(rr * COS[j], y1, rr * SIN[j], c2);
                face(i % 2 == 0 ? top : top2, 0, 1, 0, c0, c1, c2, c2);
                if (bottom) {
                    at(0, y0, 0, c0);
                    at(rr * COS[j], y0, rr * SIN[j], c1);
                    at(rr * COS[i], y0, rr * SIN[i], c2);
                    face(side2, 0, -1, 0, c0, c1, c2, c2);
                }
            }
        }

        /** White star: a flat cross at height {@code dip} plus a vertical bar. */
        void sparkle(float nubHalf, float dip) {
            // Arm thickness is 12% of the half length. Each flat arm slopes 0.02 px from back to
            // front.
            float thin = nubHalf * 0.12f;
            for (int k = 0; k < 2; k++) {
                float hx = k == 0 ? nubHalf : thin;
                float hz = k == 0 ? thin : nubHalf;
                at(-hx, dip, -hz, q0);
                at(hx, dip, -hz, q1);
                at(hx, dip + 0.02f, hz, q2);
                at(-hx, dip + 0.02f, hz, q3);
                face(0xFFFFFFFF, 0, 1, 0, q0, q1, q2, q3);
            }
            at(-thin, dip - nubHalf * 0.6f, 0, q0);
            at(thin, dip - nubHalf * 0.6f, 0, q1);
            at(thin, dip + nubHalf * 0.6f, 0, q2);
            at(-thin, dip + nubHalf * 0.6f, 0, q3);
            // The same vertical bar goes out twice with opposite normals, and quad flips the
            // second, so it shows from both sides.
            face(0xFFFFFFFF, 0, 0, -1, q0, q1, q2, q3);
            face(0xFFFFFFFF, 0, 0, 1, q0, q1, q2, q3);
        }
    }

    // --- Geometry -------------------------------------------------------------

    /** Ticket ribbon: up to three flat segments out front, then a fold and
     * segments hanging down. */
    private void ribbon(class_4587.class_4665 p, class_4588 vc, int light, int segments) {
        // Segments 0..2 lie flat at y ≈ 2.95, each 0.68 long and stepping 0.74 toward negative z.
        // Segment 3 adds the upright and cap of the fold. From then on each segment hangs at z ≈
        // -2.3, stepping down: k = 5 spans y 1.72..2.40.
        final float x0 = 6.9f, x1 = 9.1f;
        for (int k = 0; k < segments; k++) {
            int col = k % 2 == 0 ? TICKET_A : TICKET_B;
            if (k < 3) {
                float zIn = 0.4f - k * 0.74f;
                box(p, vc, light, x0, 2.92f, zIn - 0.68f, x1, 2.98f, zIn, col, col, false);
            } else {
                if (k == 3) {
                    box(p, vc, light, x0, 2.95f, -1.79f, x1, 3.86f, -1.74f, col, col, false);
                    box(p, vc, light, x0, 3.82f, -2.26f, x1, 3.88f, -1.74f, col, col, false);
                }
                float yTop = 3.88f - (k - 3) * 0.74f;
                box(p, vc, light, x0, yTop - 0.68f, -2.3f, x1, yTop, -2.25f, col, col, true);
            }
        }
    }

    /** Axis-aligned box given in table pixels. */
    private static void box(class_4587.class_4665 p, class_4588 vc, int light,
                            float x0, float y0, float z0, float x1, float y1, float z1,
                            int top, int side, boolean bottom) {
        // Converts table pixels to block units.
        float n = 1 / 16f;
        float x = x0 * n, y = y0 * n, z = z0 * n, X = x1 * n, Y = y1 * n, Z = z1 * n;
        quad(p, vc, light, top, 0, 1, 0, x, Y, z, x, Y, Z, X, Y, Z, X, Y, z);
        if (bottom) quad(p, vc, light, side, 0, -1, 0, x, y, z, X, y, z, X, y, Z, x, y, Z);
        quad(p, vc, light, side, 0, 0, -1, x, y, z, x, Y, z, X, Y, z, X, y, z);
        quad(p, vc, light, side, 0, 0, 1, x, y, Z, X, y, Z, X, Y, Z, x, Y, Z);
        quad(p, vc, light, side, -1, 0, 0, x, y, z, x, y, Z, x, Y, Z, x, Y, z);
        quad(p, vc, light, side, 1, 0, 0, X, y, z, X, Y, z, X, Y, Z, X, y, Z);
    }

    /** Quad whose vertex order is flipped when needed so its winding agrees
     * with the supplied normal. */
    private static void quad(class_4587.class_4665 p, class_4588 vc, int light,
                             int color, float nx, float ny, float nz,
                             float ax, float ay, float az, float bx, float by, float bz,
                             float cx, float cy, float cz, float dx, float dy, float dz) {
        // e is the cross product (b - a) × (c - a), the geometric normal of the first triangle.
        float ex = (by - ay) * (cz - az) - (bz - az) * (cy - ay);
        float ey = (bz - az) * (cx - ax) - (bx - ax) * (cz - az);
        float ez = (bx - ax) * (cy - ay) - (by - ay) * (cx - ax);
        // Degenerate first triangle: take the winding from the second one.
        if (ex * ex + ey * ey + ez * ez < 1e-14f) {
            ex = (cy - by) * (dz - bz) - (cz - bz) * (dy - by);
            ey = (cz - bz) * (dx - bx) - (cx - bx) * (dz - bz);
            ez = (cx - bx) * (dy - by) - (cy - by) * (dx - bx);
        }
        // The normal is normalized unless it is near zero, in which case it is passed through
        // unchanged.
        float len = (float) Math.sqrt(nx * nx + ny * ny + nz * nz);
        if (len > 1e-6f) {
            nx /= len;
            ny /= len;
            nz /= len;
        }
        int overlay = class_4608.field_21444;
        // A non-negative dot product keeps a, b, c, d; a negative one emits d, c, b, a, reversing
        // the winding while each vertex keeps its own UV.
        float facing = nx * ex + ny * ey + nz * ez;
        if (facing >= 0) {
            vc.method_56824(p, ax, ay, az).method_39415(color).method_22913(0, 0).method_22922(overlay).method_60803(light).method_60831(p, nx, ny, nz);
            vc.method_56824(p, bx, by, bz).method_39415(color).method_22913(0, 1).method_22922(overlay).method_60803(light).method_60831(p, nx, ny, nz);
            vc.method_56824(p, cx, cy, cz).method_39415(color).method_22913(1, 1).method_22922(overlay).method_60803(light).method_60831(p, nx, ny, nz);
            vc.method_56824(p, dx, dy, dz).method_39415(color).method_22913(1, 0).method_22922(overlay).method_60803(light).method_60831(p, nx, ny, nz);
        } else {
            vc.method_56824(p, dx, dy, dz).method_39415(color).method_22913(1, 0).method_22922(overlay).method_60803(light).method_60831(p, nx, ny, nz);
            vc.method_56824(p, cx, cy, cz).method_39415(color).method_22913(1, 1).method_22922(overlay).method_60803(light).method_60831(p, nx, ny, nz);
            vc.method_56824(p, bx, by, bz).method_39415(color).method_22913(0, 1).method_22922(overlay).method_60803(light).method_60831(p, nx, ny, nz);
            vc.method_56824(p, ax, ay, az).method_39415(color).method_22913(0, 0).method_22922(overlay).method_60803(light).method_60831(p, nx, ny, nz);
        }
    }

    // --- Submit ---------------------------------------------------------------

    @Override
    public void submit(State s, class_4587 poseStack, SubmitNodeCollector collector,
                       CameraRenderState camera) {
        // The model faces north; the other facings turn it by multiples of 90 degrees.
        float yRot = switch (s.facing) {
            case field_11034 -> 270f; case field_11035 -> 180f; case field_11039 -> 90f; default -> 0f;
        };
        // Pushed here and popped at the end of submit, after the header text.
        poseStack.method_22903();
        poseStack.method_46416(0.5f, 0f, 0.5f);   // model is authored facing north
        poseStack.method_22907(class_7833.field_40716.rotationDegrees(yRot)); //   about the block center
        poseStack.method_46416(-0.5f, 0f, -0.5f);
        int light = s.light;
        float t = s.time;
        // Computed once and shared by the lamp chase in the callback and the header text below it.
        boolean flashing = !s.flash.isEmpty();
        collector.submitCustomGeometry(poseStack, RenderTypes.entitySolid(WHITE), (pose, vc) -> {
            // One Shape is reused for every piece in this callback.
            Shape sh = new Shape(pose, vc);

            // Pusher shelf moving with the stroke, gold strip along its front face.
            box(pose, vc, light, 1.5f, TABLE_Y, s.shelfZ, X_LEFT, SHELF_TOP, BACK_Z, SHELF, SHELF_D, false);
            box(pose, vc, light, 1.5f, 13.05f, s.shelfZ - 0.04f, X_LEFT, 13.65f, s.shelfZ, GOLD, GOLD, false);

            for (int i = 0; i < s.n; i++) {
                boolean gold = s.type[i] == 1;
                // Gold coins use a fixed light value instead of the sampled neighbor light.
                sh.light = gold ? 15728880 : light;
                float height = s.type[i] == 2 ? GIFT_H : COIN_H;
                // The piece's height only sets the pivot for normal pieces; edge pieces pivot on
                // the lip.
                sh.place(s.x[i], s.h[i] + 0.01f, s.z[i], s.rx[i], s.rz[i], s.edge[i], height);
                piece(sh, s.type[i], s.under[i], s.id[i]);
                // A sine above 0.94 covers about 11% of each cycle (2 · acos 0.94 / 2π). Each gold
                // coin sparkles that share of the time, phased by its id.
                if (gold && Math.sin(t * 0.35f + s.id[i] * 2.1f) > 0.94) {
                    sh.light = 15728880;
                    sh.sparkle(0.6703125f, 0.5f);
                }
            }

            // Coin chute head riding the shared pattern; it dips on kicks.
            float chuteU = (float) CoinPusherSim.chuteX(t);
            // cz matches aimZ from extract, so head and marker line up.
            float cx = X_LEFT - chuteU * S, cz = 10.802083f;
            float cy = CHUTE_Y - s.kick * 0.35f;
            box(pose, vc, light, cx - 0.9f, cy - 1.4f, cz - 0.7f, cx + 0.9f, cy, cz + 0.7f, GOLD, -4684246, true);
            // The next piece hangs under the head; a gift hangs lower.
            float wait = s.next == 2 ? cy - 1.4f - 0.945f : cy - 1.42f - COIN_H - LIP;
            sh.light = s.next == 1 ? 15728880 : light;
            sh.place(cx, wait, cz, 0, 0, false, COIN_H);
            piece(sh, s.next, false, 0);
            // Lamp on the head: white on a kick, blinking while idle.
            boolean blink = !s.live && (int) (t / 8f) % 2 == 0;
            int lamp = s.kick > 0 ? 0xFFFFFFFF : blink ? -9807328 : -8118;
            box(pose, vc, 15728880, cx - 0.25f, cy - 0.9f, cz - 0.74f, cx + 0.25f, cy - 0.4f, cz - 0.7f, lamp, lamp, true);

            // Aim marker on the surface below the chute.
            float aimPulse = 0.14f + 0.05f * (float) Math.sin(t * 0.8f);
            box(pose, vc, 15728880, s.aimX - aimPulse, s.aimY, s.aimZ - aimPulse,
                s.aimX + aimPulse, s.aimY + 0.03f, s.aimZ + aimPulse, -11668481, -11668481, false);

            // Example: pending 0 gives 0 segments, 1 gives 1, 4 gives 2, and 13 or more are capped
            // at 7.
            ribbon(pose, vc, light, Math.min(7, (s.pending + 1) / 2));

            // Meter lamps along the header: a chase while flashing or during a
            // shower, otherwise lit up to the meter.
            for (int k = 0; k < 15; k++) {
                // Fifteen lamps 0.8 px apart, running from x 13.65 down to 2.45.
                float x = 13.65f - k * 0.80f;
                int col;
                if (!flashing) {
                    // During a shower every third lamp is lit, and the pattern shifts by one lamp
                    // every 2 ticks. While flashing, alternate lamps take the flash color.
                    if (s.shower > 0) col = ((int) (t / 2f) + k) % 3 == 0 ? -11668481 : -12965358;
                    else col = k < s.meter ? -8118 : -12965358;
                } else col = ((int) (t / 2f) + k) % 2 == 0 ? s.flashColor : -12965358;
                box(pose, vc, 15728880, x - 0.30f, 27.5f, -0.08f, x + 0.30f, 28.1f, -0.02f,
                    col, col, true);
            }
        });

        String line;
        int color;
        // Header priority: flash text, then shower, then the won count while live, then the insert
        // prompt.
        if (flashing) {
            line = s.flash;
            color = (int) (t / 3f) % 2 == 0 ? s.flashColor : 0xFFFFFFFF;
        } else if (s.shower > 0) {
            line = class_2561.method_43471("minigamesarcade.coin_pusher.display.shower").getString();
            color = -11668481;
        } else if (s.live) {
            line = class_2561.method_43469("minigamesarcade.coin_pusher.display.won", s.display).getString();
            color = -8118;
        } else if ((int) (t / 13f) % 3 != 2) {
            line = class_2561.method_43471("minigamesarcade.coin_pusher.display.insert").getString();
            color = -38278;
        } else {
            line = "";
            color = 0x00000000; // every third period the header stays blank
        }
        // Centered on the block's x, near the top, just in front of its north face.
        if (!line.isEmpty()) text(poseStack, collector, line, 0.5f, 1.803125f, -0.00625f, color);

        poseStack.method_22909();
    }

    /** Type 2 is a gift box with a ribbon cross and bow; everything else is a
     * coin, golden for type 1.
     *
     * @param under whether the bottom faces are drawn */
    private void piece(Shape sh, int type, boolean under, int id) {
        if (type == 2) {
            // Wrap colors and rest yaw are both picked from the id.
            int[] w = WRAPS[Math.floorMod(id * 7 + 3, WRAPS.length)];
            // Yaw is (id · 37 mod 90) steps of 0.0175 rad. Example: id 3 gives 111 mod 90 = 21
            // steps, about 0.37 rad.
            float yaw = Math.floorMod(id * 37, 90) * 0.0175f;
            sh.yaw(yaw);
            final float h = GIFT_H, s = 0.8057292f, b = 0.13f;
            // The body takes 78% of the height. The lid overhangs it by 0.04 px, and the ribbon
            // bands are 2b wide and extend 0.06 px beyond the sides.
            sh.cube(-s, 0, -s, s, h * 0.78f, s, w[0], w[1], under);
            sh.cube(-s - 0.04f, h * 0.78f, -s - 0.04f, s + 0.04f, h, s + 0.04f, w[0], w[1], false);
            sh.cube(-b, 0, -s - 0.06f, b, h + 0.02f, s + 0.06f, w[2], w[2], false);
            sh.cube(-s - 0.06f, 0, -b, s + 0.06f, h + 0.03f, b, w[2], w[2], false);
            // Bow on top of the ribbon cross.
            sh.cube(-0.5f, h + 0.03f, -0.11f, -0.10f, h + 0.32f, 0.11f, w[2], w[2], false);
            sh.cube(0.10f, h + 0.03f, -0.11f, 0.5f, h + 0.32f, 0.11f, w[2], w[2], false);
            sh.cube(-0.13f, h + 0.03f, -0.13f, 0.13f, h + 0.20f, 0.13f, w[2], w[2], false);
            // Clears the yaw left on the shared Shape.
            sh.yaw(0);
            return;
        }
        sh.coin(0.7075521f, type == 1 ? GOLDEN : BRASS, under);
    }
    private void text(class_4587 poseStack, SubmitNodeCollector collector,
                      String text, float x, float y, float z, int argb) {
        // Width is at least 1, so the scale division never divides by zero on empty text.
        int width = Math.max(1, font.method_1727(text));
        // Fits the line into 0.75 block, at most 0.0085 per font unit. Example: width 60 stays at
        // 0.0085 (0.51 block), and width 120 gives 0.00625.
        float scale = Math.min(0.0085f, 0.75f / width);
        poseStack.method_22903();
        poseStack.method_46416(x, y, z);
        poseStack.method_22907(class_7833.field_40716.rotationDegrees(180f));
        // The negative y scale flips the vertical axis of the font's coordinates.
        poseStack.method_22905(scale, -scale, scale);
        class_5481 seq = class_2561.method_43470(text).method_30937();
        // Offset by half the width so the line is centered on x.
        collector.submitText(poseStack, -width / 2f, -4f, seq, false, class_327.class_6415.field_33995,
            15728880, argb, 0, NeonSignRenderer.scaleRgb(argb, 0.3f));
        poseStack.method_22909();
    }
}
