package com.example.client;

import com.example.arcade.ArcadeEconomy;
import com.example.block.ClawMachineBlock;
import com.example.block.entity.ClawMachineBlockEntity;
import com.example.client.compat.BlockEntityRenderState;
import com.example.client.compat.BlockEntityRenderer;
import com.example.client.compat.CameraRenderState;
import com.example.client.compat.ItemModelResolver;
import com.example.client.compat.ItemStackRenderState;
import com.example.client.compat.LightCoordsUtil;
import com.example.client.compat.ModelFeatureRenderer;
import com.example.client.compat.RenderTypes;
import com.example.client.compat.SubmitNodeCollector;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

import org.jetbrains.annotations.Nullable;

/**
 * Renders a claw machine's stock as item models on the pit floor, the shared claw gantry, the prize
 * the claw is carrying and a blinking sign when the machine is sold out.
 */
@Environment(net.fabricmc.api.EnvType.CLIENT)
public class ClawMachineRenderer implements BlockEntityRenderer<ClawMachineBlockEntity, ClawMachineRenderer.State> {

    private static final int CHROME = 0xFFDCDDE8;
    private static final int CHROME_D = 0xFF8E8FA6;
    private static final int STEEL = 0xFFB4B5C6;
    private static final int PINK = 0xFFFF5FD2;

    private static final long FALL_MS = 380;
    private static final int MAX = 8;
    // Pit floor height in pixels.
    private static final float FLOOR = 17f;
    // Pixel bounds of the pit that stock positions are mapped into.
    private static final float PIT_MIN = 4.2f, PIT_MAX = 11.8f;
    // Target size of a prize model in blocks.
    private static final float PRIZE_SIZE = 0.25f;
    private static final int DROP_TICKS = 24;

    /** Texture used for the gantry boxes. */
    private static final net.minecraft.class_2960 RIG =
            net.minecraft.class_2960.method_60655("minigamesarcade", "textures/misc/claw_rig.png");

    private final ItemModelResolver itemModelResolver;
    private final net.minecraft.class_327 font;
    private net.minecraft.class_1799 @Nullable [] icons; // created on first extract

    @Environment(EnvType.CLIENT)
    public static class State extends BlockEntityRenderState {
        net.minecraft.class_2350 facing = net.minecraft.class_2350.field_11043;
        int light = 15728880;
        int count;
        boolean soldOut;
        float time;
        final ItemStackRenderState[] items = new ItemStackRenderState[MAX];
        final float[] x = new float[MAX];
        final float[] z = new float[MAX];
        final float[] y = new float[MAX];
        final float[] yaw = new float[MAX];
        final float[] tilt = new float[MAX];
        final float[] scale = new float[MAX];
        final float[] offX = new float[MAX];
        final float[] offZ = new float[MAX];
        /** Thin model, laid down on its face. */
        final boolean[] flat = new boolean[MAX];

        /** The shared claw pose, or null when there is none. */
        ClawWorldState.@Nullable Pose claw;
        /** Prize carried by the claw; drawn only when hasCarried is set. */
        final ItemStackRenderState carried = new ItemStackRenderState();
        boolean hasCarried;
        float carriedX, carriedY, carriedZ;
        float carriedScale, carriedOffX, carriedOffZ;

        State() {
            for (int i = 0; i < MAX; i++) items[i] = new ItemStackRenderState();
        }
    }

    public ClawMachineRenderer(net.minecraft.class_5614.class_5615 context) {
        this.itemModelResolver = ItemModelResolver.INSTANCE;
        this.font = context.method_32143();
    }

    @Override
    public State createRenderState() {
        return new State();
    }

    public int method_33893() {
        return 32;
    }

    @Override
    public boolean shouldRenderOffScreen() {
        return true;
    }

    /** Whether a stock entry is the given prize at roughly the given position. */
    private static boolean at(ClawMachineBlockEntity.Entry entry, int prize, float x, float z) {
        return entry.prizeIndex() == prize && Math.abs(entry.x() - x) < 0.06f && Math.abs(entry.z() - z) < 0.06f;
    }

    /** Deterministic pseudo-random value in [0, 1] from three integers. */
    private static float hash(int a, int b, int c) {
        // The int multiplications wrap on overflow. That is part of the mix and gives the same
        // value on every run. Only the low 16 bits are kept, so the result runs from 0 to 1
        // inclusive.
        int h = a * 73856093 ^ b * 19349663 ^ c * 83492791;
        h ^= h >>> 13;
        h *= 1540483477;
        h ^= h >>> 15;
        return (h & 0xffff) / 65535.0f;
    }

    @Override
    public void extractRenderState(ClawMachineBlockEntity blockEntity, State state, float tickDelta,
                                   net.minecraft.class_243 cameraPos, ModelFeatureRenderer.@Nullable CrumblingOverlay breaking) {
        BlockEntityRenderer.super.extractRenderState(blockEntity, state, tickDelta, cameraPos, breaking);
        state.facing = blockEntity.method_11010().method_28498(ClawMachineBlock.FACING)
                ? blockEntity.method_11010().method_11654(ClawMachineBlock.FACING)
                : net.minecraft.class_2350.field_11043;
        state.count = 0;
        state.soldOut = blockEntity.soldOut();
        if (blockEntity.method_10997() == null) return;
        int outside = LightCoordsUtil.getLightCoords(
                blockEntity.method_10997(),
                blockEntity.method_11016().method_10093(state.facing));
        // Keep a minimum brightness so the stock stays visible.
        state.light = LightCoordsUtil.max(outside, LightCoordsUtil.pack(13, 0));

        long dayTime = blockEntity.method_10997().method_8510();
        // Day time is wrapped to one day so the float keeps precision for the blink timer.
        state.time = (dayTime % 24000L) + tickDelta;
        float age = (dayTime - blockEntity.lastRestock()) + tickDelta;
        List<ClawMachineBlockEntity.Entry> stock = blockEntity.stock();
        List<ArcadeEconomy.ClawPrize> prizes = ArcadeEconomy.clawPrizes();
        // The block position is packed to a long and truncated to an int. It only seeds the item
        // model per slot.
        int seed = (int) blockEntity.method_11016().method_10063();
        // While the claw holds a prize, hide the pile entry it was taken from, and during a slip
        // the entry it is about to land on, so the carried copy is the only one drawn.
        var world = ClawWorldState.get(blockEntity.method_11016());
        long now = ArcadeFrame.now();
        state.claw = ClawWorldState.update(world, now);
        long showT = ClawWorldState.showTime(world, now);
        boolean holding = showT >= 0 && world.prize >= 0;
        // These showT thresholds (1050 close, 1500 slip start, 1880 slip end, 2700 chute start)
        // must match extractCarried. Otherwise a prize is drawn twice or vanishes for a frame.
        boolean dropSeq = holding && showT >= 1050L;
        boolean slipSeq = holding && world.outcome == 1 && showT < 1880L;
        // At most MAX (8) entries are drawn. Skipped and empty entries don't count, so later stock
        // can fill their slots.
        for (int i = 0; i < stock.size() && state.count < MAX; i++) {
            ClawMachineBlockEntity.Entry entry = stock.get(i);
            int prizeIndex = entry.prizeIndex();
            // Negative prize indices mark empty stock slots and are skipped without using up a
            // render slot.
            if (prizeIndex < 0) continue;
            // Entries are matched by prize index and position within 0.06, not by list index.
            // After a restock or reorder, the hidden entry is still the one the claw took.
            if (dropSeq && at(entry, world.prize, world.fromX, world.fromZ)) continue;
            if (slipSeq && at(entry, world.prize, world.toX, world.toZ)) continue;
            // The icon cache is rebuilt whenever the prize list changes size. Entries are filled
            // lazily, so each prize's icon() is fetched once per cache.
            if (icons == null || icons.length != prizes.size()) {
                icons = new net.minecraft.class_1799[prizes.size()];
            }
            net.minecraft.class_1799 stack = icons[prizeIndex];
            if (stack == null) {
                stack = icons[prizeIndex] = prizes.get(prizeIndex).icon();
            }
            ItemStackRenderState item = state.items[state.count];
            item.clear();
            itemModelResolver.updateForTopItem(item, stack, net.minecraft.class_811.field_4319,
                    blockEntity.method_10997(), null, seed + i);
            // An item with no model takes no slot: count is not advanced, and the next entry
            // reuses this render state.
            if (item.isEmpty()) continue;
            // All deterministic: no level.random, nor does it depend on the machine position.
            int xi = Math.round(entry.x() * 10f), zi = Math.round(entry.z() * 10f);
            // Deposit placement in pixel-normalized x/z.
            float fx = Math.max(0f, Math.min(1f, entry.x() / 100f));
            float fz = Math.max(0f, Math.min(1f, entry.z() / 60f));
            state.x[state.count] = PIT_MAX - fx * (PIT_MAX - PIT_MIN);
            state.z[state.count] = PIT_MIN + fz * (PIT_MAX - PIT_MIN);
            state.yaw[state.count] = hash(xi, zi, prizeIndex) * 360f;
            // Scale each model by its real bounding box, and lay it down if it is thin.
            net.minecraft.class_238 b = item.getModelBoundingBox();
            double sx = b.method_17939(), sy = b.method_17940(), sz = b.method_17941();
            double span = Math.max(sx, Math.max(sy, sz));
            // A zero, tiny, NaN or infinite bounding box would make PRIZE_SIZE / span blow up.
            // Such models fall back to a fixed scale and no centering.
            boolean sane = span > 1e-3 && Double.isFinite(span);
            // Models are scaled so their largest side is 0.25 blocks, capped at 0.6x. A 1-block
            // model gets 0.25x, and a 0.2-block model gets 0.6x rather than 1.25x.
            float itemScale = sane ? (float) Math.min(0.6, PRIZE_SIZE / span) : PRIZE_SIZE;
            // A model counts as flat when its depth is under a fifth of its larger face side, like
            // a typical flat item sprite.
            boolean flatCard = sane && sz < 0.2 * Math.max(sx, sy);
            state.flat[state.count] = flatCard;
            state.scale[state.count] = itemScale;
            state.offX[state.count] = sane ? (float) -(b.field_1323 + sx / 2) : 0f;
            state.offZ[state.count] = sane ? (float) -(b.field_1321 + sz / 2) : 0f;
            float restTop;
            if (flatCard) {
                // Lift by the half-thickness plus what the tilt raises the far edge.
                state.tilt[state.count] = (hash(zi, xi, 7) - 0.5f) * 30f;
                double halfLen = Math.max(sx, sy) / 2;
                restTop = (float) ((sz / 2 + halfLen * Math.sin(Math.toRadians(Math.abs(state.tilt[state.count]))))
                        * itemScale) + 0.004f;
                // Flat cards that would share the exact same height are spread by 0, 6 or 12
                // thousandths of a block, so coplanar faces don't flicker.
                restTop += (state.count % 3) * 0.006f; // tiny ordinal gap for an exact-plane tie
                // Lateral pivot: center x/y of the real footprint.
                state.offZ[state.count] = sane ? (float) -(b.field_1322 + sy / 2) : 0f;
            } else {
                state.tilt[state.count] = (hash(zi, xi, 3) - 0.5f) * 12f;
                // Rest the model on its own bottom instead of its geometric center.
                restTop = (sane ? (float) (-b.field_1322 * itemScale) : 0.125f);
            }
            // After a restock the prizes drop onto the floor one after another.
            float settledY = FLOOR / 16f + restTop;
            // Each entry starts its drop 2 ticks after the one before it, and the drop takes
            // DROP_TICKS. Entry 3 starts at age 6 and lands at age 30.
            float t = (age - state.count * 2f) / DROP_TICKS;
            // Ease-in fall: a prize starts 0.3125 blocks (5 px) above its rest height and lands at
            // t = 1. At t = 0.5 it is still 0.25 * 5 = 1.25 px up. Before its slot starts (t <= 0)
            // it waits at the full lift.
            float fall = t >= 1f ? 0f : t <= 0f ? 1f : (1 - t) * (1 - t);
            state.y[state.count] = settledY + fall * 0.3125f;
            state.count++;
        }
        extractCarried(blockEntity, state, world, showT, prizes, seed);
    }

    /** Positions the prize held by the claw, including its slip back onto the pile and its fall into
     *  the chute after a win. */
    private void extractCarried(ClawMachineBlockEntity be, State s, ClawWorldState.Claw world, long showT,
                                List<ArcadeEconomy.ClawPrize> prizes, int seed) {
        s.hasCarried = false;
        var p = s.claw;
        // Only once the claw has closed on a valid prize.
        if (showT < 0 || world.prize < 0 || world.prize >= prizes.size() || p == null || showT < 1050L) return;
        boolean slipping = world.outcome == 1;
        boolean won = world.outcome == 2;
        float fx, fy, fz;
        if (slipping && showT >= 1500L) {
            if (showT >= 1880L) return; // Back on the pile by now.
            // k runs 0..1 over FALL_MS (380 ms). The 1500..1880 slip window is exactly one fall.
            float k = (float) (showT - 1500L) / FALL_MS;
            float fromY = ClawWorldState.showHubY(1500L) - 3.6f;
            fx = world.dropX + (ClawWorldState.pxX(world.toX) - world.dropX) * k;
            fz = world.dropZ + (ClawWorldState.pxZ(world.toZ) - world.dropZ) * k;
            // Quadratic drop from below the hub down to the floor. In the last fifth a half-sine
            // of about 0.5 px adds a small bounce, since (1 - 0.8) * 15.7 ≈ π.
            fy = fromY + (FLOOR - fromY) * k * k + (k > 0.8f ? (float) Math.sin((k - 0.8f) * 15.7f) * 0.5f : 0f);
        } else if (showT >= 2700L) {
            if (!won || showT >= 3080L) return;
            float k = (float) (showT - 2700L) / FALL_MS;
            fx = 12.75f; fz = 3.25f;
            // After a win the prize falls from 20.6 to 13.0 px at the chute in a fixed spot,
            // between 2700 and 3080 ms.
            fy = 20.6f + (13.0f - 20.6f) * k * k;
        } else {
            // NaN marks the prize as hanging, so its height is worked out below once its model
            // size is known.
            fx = p.x(); fz = p.z(); fy = Float.NaN;
        }
        if (icons == null || icons.length != prizes.size()) {
            icons = new net.minecraft.class_1799[prizes.size()];
        }
        net.minecraft.class_1799 stack = icons[world.prize];
        if (stack == null) stack = icons[world.prize] = prizes.get(world.prize).icon();
        s.carried.clear();
        itemModelResolver.updateForTopItem(s.carried, stack, net.minecraft.class_811.field_4319,
                be.method_10997(), null, seed + 99);
        if (s.carried.isEmpty()) return;
        net.minecraft.class_238 b = s.carried.getModelBoundingBox();
        double span = Math.max(b.method_17939(), Math.max(b.method_17940(), b.method_17941()));
        boolean sane = span > 1e-3 && Double.isFinite(span);
        float scale = sane ? (float) Math.min(0.6, PRIZE_SIZE / span) : PRIZE_SIZE;
        s.carriedScale = scale;
        s.carriedOffX = sane ? (float) -(b.field_1323 + b.method_17939() / 2) : 0f;
        s.carriedOffZ = sane ? (float) -(b.field_1321 + b.method_17941() / 2) : 0f;
        if (Float.isNaN(fy)) {
            // Hang the prize just below the claw head, never below the pit floor.
            float height = sane ? (float) (b.method_17940() * scale * 16.0) : 4f;
            // The prize hangs 0.2 px under the hub minus its own scaled height in pixels, but
            // never below FLOOR.
            fy = Math.max(FLOOR, p.hubY() - 0.2f - height);
        }
        s.carriedX = fx; s.carriedZ = fz;
        s.carriedY = fy / 16f + (sane ? (float) (-b.field_1322 * scale) : 0f);
        s.hasCarried = true;
    }

    /** Draws the pile, the carried prize, the gantry and the sold-out sign in the block's facing. */
    @Override
    public void submit(State s, net.minecraft.class_4587 poseStack, SubmitNodeCollector collector,
                       CameraRenderState cameraState) {
        // Models face north by default. Other facings turn the whole machine about the block
        // center.
        float yaw = switch (s.facing) {
            case field_11035 -> 180f;
            case field_11034 -> 270f;
            case field_11039 -> 90f;
            default -> 0f;
        };
        poseStack.method_22903();
        poseStack.method_46416(0.5f, 0, 0.5f);
        poseStack.method_22907(net.minecraft.class_7833.field_40716.rotationDegrees(yaw));
        poseStack.method_46416(-0.5f, 0, -0.5f);
        for (int i = 0; i < s.count; i++) {
            poseStack.method_22903();
            poseStack.method_46416(s.x[i] / 16f, s.y[i], s.z[i] / 16f);
            poseStack.method_22907(net.minecraft.class_7833.field_40716.rotationDegrees(s.yaw[i]));
            // A flat model is first tipped -90° about X so it lies face up, then tilted by its
            // random lean.
            if (s.flat[i]) poseStack.method_22907(net.minecraft.class_7833.field_40714.rotationDegrees(-90f + s.tilt[i]));
            else poseStack.method_22907(net.minecraft.class_7833.field_40714.rotationDegrees(s.tilt[i]));
            poseStack.method_22905(s.scale[i], s.scale[i], s.scale[i]);
            if (s.flat[i]) poseStack.method_46416(s.offX[i], s.offZ[i], 0);
            else poseStack.method_46416(s.offX[i], 0, s.offZ[i]);
            s.items[i].submit(poseStack, collector, s.light, net.minecraft.class_4608.field_21444, 0);
            poseStack.method_22909();
        }
        if (s.hasCarried) {
            poseStack.method_22903();
            poseStack.method_46416(s.carriedX / 16f, s.carriedY, s.carriedZ / 16f);
            poseStack.method_22907(net.minecraft.class_7833.field_40716.rotationDegrees(20f));
            poseStack.method_22905(s.carriedScale, s.carriedScale, s.carriedScale);
            poseStack.method_46416(s.carriedOffX, 0, s.carriedOffZ);
            s.carried.submit(poseStack, collector, s.light, net.minecraft.class_4608.field_21444, 0);
            poseStack.method_22909();
        }
        if (s.claw != null) claw(poseStack, collector, s.claw, s.light);
        if (s.soldOut) {
            // Blink between red and amber every 10 ticks.
            boolean on = ((int) (s.time / 10f)) % 2 == 0;
            text(poseStack, collector, net.minecraft.class_2561.method_43471("minigamesarcade.claw.sold_out_sign").getString(),
                    0.5f, 1.40625f, 0.10625f, on ? 0xFFFF3B3B : 0xFFFFB300);
        }
        poseStack.method_22909();
    }

    /** The gantry: rail, carriage, cable and a head with four two-segment prongs that open with the pose. */
    private void claw(net.minecraft.class_4587 poseStack, SubmitNodeCollector collector, ClawWorldState.Pose p, int light) {
        // Cross rail and the carriage riding on it.
        box(poseStack, collector, light, 2.3f, 26.3f, p.z() - 0.5f, 13.7f, 26.9f, p.z() + 0.5f, STEEL);
        box(poseStack, collector, light, p.x() - 1.0f, 25.6f, p.z() - 1.0f, p.x() + 1.0f, 26.6f, p.z() + 1.0f, PINK);
        poseStack.method_22903();
        poseStack.method_46416(p.x() / 16.0f, 1.6f, p.z() / 16.0f);
        // Swing of the hanging head.
        poseStack.method_22907(net.minecraft.class_7833.field_40718.rotationDegrees(p.swingX()));
        poseStack.method_22907(net.minecraft.class_7833.field_40714.rotationDegrees(-p.swingZ()));
        // Cable from the carriage down to the head.
        float cableLength = 25.6f - (p.hubY() + 1.0f);
        box(poseStack, collector, light, -0.15f, -cableLength, -0.15f, 0.15f, 0.0f, 0.15f, CHROME_D);
        poseStack.method_46416(0.0f, -(25.6f - p.hubY()) / 16.0f, 0.0f);
        // Head body and its trim band.
        box(poseStack, collector, light, -0.75f, 0.0f, -0.75f, 0.75f, 1.0f, 0.75f, CHROME);
        box(poseStack, collector, light, -0.85f, 0.6f, -0.85f, 0.85f, 0.85f, 0.85f, PINK);
        // Prongs spread from 8° when closed to 38° when fully open.
        float fold = 8.0f + 30.0f * p.open();
        for (int q = 0; q < 4; q++) {
            poseStack.method_22903();
            poseStack.method_22907(net.minecraft.class_7833.field_40716.rotationDegrees(q * 90f + 45f));
            poseStack.method_46416(0.034375f, 0.0f, 0.0f); // prong hinge at the head's corner
            poseStack.method_22907(net.minecraft.class_7833.field_40718.rotationDegrees(fold));
            box(poseStack, collector, light, -0.22f, -1.7f, -0.22f, 0.22f, 0.0f, 0.22f, CHROME); // segment 1
            poseStack.method_46416(0.0f, -0.10625f, 0.0f); // to the end of segment 1
            poseStack.method_22907(net.minecraft.class_7833.field_40718.rotationDegrees(-50f));
            box(poseStack, collector, light, -0.2f, -1.3f, -0.2f, 0.2f, 0.0f, 0.2f, CHROME); // segment 2, bent inward
            poseStack.method_22909();
        }
        poseStack.method_22909();
    }

    /** Draws an axis-aligned box given in pixels with the rig texture, tinted with the given color. */
    private void box(net.minecraft.class_4587 poseStack, SubmitNodeCollector collector, int light,
                     float ax, float ay, float az, float bx, float by, float bz, int color) {
        float x0 = ax / 16.0f, y0 = ay / 16.0f, z0 = az / 16.0f;
        float x1 = bx / 16.0f, y1 = by / 16.0f, z1 = bz / 16.0f;
        collector.submitCustomGeometry(poseStack, RenderTypes.entitySolid(RIG), (pose, vc) -> {
            quad(pose, vc, light, color, 0, 1, 0, x0, y1, z0, x0, y1, z1, x1, y1, z1, x1, y1, z0); // top
            quad(pose, vc, light, color, 0, -1, 0, x0, y0, z0, x1, y0, z0, x1, y0, z1, x0, y0, z1); // bottom
            quad(pose, vc, light, color, 0, 0, -1, x0, y0, z0, x0, y1, z0, x1, y1, z0, x1, y0, z0); // north
            quad(pose, vc, light, color, 0, 0, 1, x0, y0, z1, x1, y0, z1, x1, y1, z1, x0, y1, z1); // south
            quad(pose, vc, light, color, -1, 0, 0, x0, y0, z0, x0, y0, z1, x0, y1, z1, x0, y1, z0); // west
            quad(pose, vc, light, color, 1, 0, 0, x1, y0, z0, x1, y1, z0, x1, y1, z1, x1, y0, z1); // east
        });
    }

    private static void quad(net.minecraft.class_4587.class_4665 pose, net.minecraft.class_4588 vc, int light,
                             int color, float nx, float ny, float nz,
                             float x0, float y0, float z0, float x1, float y1, float z1,
                             float x2, float y2, float z2, float x3, float y3, float z3) {
        // Geometric normal of the vertices; if it disagrees with the given normal, emit the
        // vertices in reverse order so the face points the intended way.
        float gx = (y1 - y0) * (z2 - z0) - (z1 - z0) * (y2 - y0);
        float gy = (z1 - z0) * (x2 - x0) - (x1 - x0) * (z2 - z0);
        float gz = (x1 - x0) * (y2 - y0) - (y1 - y0) * (x2 - x0);
        int overlay = net.minecraft.class_4608.field_21444;
        // Vertex order sets which side faces out. If the winding disagrees with the given normal,
        // the order is reversed so the face still points the way nx, ny, nz say.
        if (gx * nx + gy * ny + gz * nz >= 0) {
            vc.method_56824(pose, x0, y0, z0).method_39415(color).method_22913(0, 0).method_22922(overlay).method_60803(light).method_60831(pose, nx, ny, nz);
            vc.method_56824(pose, x1, y1, z1).method_39415(color).method_22913(0, 1).method_22922(overlay).method_60803(light).method_60831(pose, nx, ny, nz);
            vc.method_56824(pose, x2, y2, z2).method_39415(color).method_22913(1, 1).method_22922(overlay).method_60803(light).method_60831(pose, nx, ny, nz);
            vc.method_56824(pose, x3, y3, z3).method_39415(color).method_22913(1, 0).method_22922(overlay).method_60803(light).method_60831(pose, nx, ny, nz);
        } else {
            vc.method_56824(pose, x3, y3, z3).method_39415(color).method_22913(1, 0).method_22922(overlay).method_60803(light).method_60831(pose, nx, ny, nz);
            vc.method_56824(pose, x2, y2, z2).method_39415(color).method_22913(1, 1).method_22922(overlay).method_60803(light).method_60831(pose, nx, ny, nz);
            vc.method_56824(pose, x1, y1, z1).method_39415(color).method_22913(0, 1).method_22922(overlay).method_60803(light).method_60831(pose, nx, ny, nz);
            vc.method_56824(pose, x0, y0, z0).method_39415(color).method_22913(0, 0).method_22922(overlay).method_60803(light).method_60831(pose, nx, ny, nz);
        }
    }

    private void text(net.minecraft.class_4587 poseStack, SubmitNodeCollector collector, String value,
                      float x, float y, float z, int color) {
        int w = Math.max(1, font.method_1727(value));
        // Shrink long text so it fits the sign width.
        float scale = Math.min(0.012f, 0.6875f / w);
        poseStack.method_22903();
        poseStack.method_46416(x, y, z);
        poseStack.method_22907(net.minecraft.class_7833.field_40716.rotationDegrees(180f));
        // Negative Y flips the font's downward y axis upright.
        poseStack.method_22905(scale, -scale, scale);
        // Full-bright text with a dimmed outline of the same color.
        net.minecraft.class_5481 text = net.minecraft.class_2561.method_43470(value).method_30937();
        collector.submitText(poseStack, -w / 2f, -4, text, false, net.minecraft.class_327.class_6415.field_33995,
                15728880, color, 0, NeonSignRenderer.scaleRgb(color, 0.3f));
        poseStack.method_22909();
    }
}
