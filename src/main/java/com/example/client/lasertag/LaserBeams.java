/*
 * Keeps a short-lived static list of laser beams and draws every live one each frame through the
 * render event hooked up by register. add appends a beam, evicting the oldest at the cap, and
 * starts the impact effect; tick prunes beams past their lifetime. render snapshots the list,
 * offsets endpoints by the camera position, and emits glow and core ribbons plus muzzle and impact
 * flares whose width and alpha follow beam age. quad writes each face in both windings.
 */
package com.example.client.lasertag;

import com.example.client.compat.LevelRenderContext;
import com.example.client.compat.LevelRenderEvents;
import com.example.client.compat.RenderTypes;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4588;

/**
 * World-space laser beams: each beam is drawn as a camera-facing
 * <b>ribbon</b> with a wide colored glow and a thin white-hot core, so it
 * reads as energy rather than a line. A brief flare pops at the muzzle and
 * at the impact point.
 */
@Environment(EnvType.CLIENT)
public final class LaserBeams {

    @Environment(EnvType.CLIENT)
    private record Beam(class_243 from, class_243 to, int color, boolean hit, long bornMs) {}

    private static final List<Beam> BEAMS = new ArrayList<>();
    /**
     * A beam lives 320 ms; render maps its age to t in 0..1, so at 160 ms t is 0.5 and the squared
     * fade is 0.25.
     */
    private static final long LIFE_MS = 320L;
    /**
     * Beams are appended in order, so index 0 is the oldest and is dropped first once 64 are
     * stored; the list never grows past 64.
     */
    private static final int MAX = 64;

    private LaserBeams() {}

    static void register() {
        LevelRenderEvents.COLLECT_SUBMITS.register(LaserBeams::render);
    }

    static void clear() {
        BEAMS.clear();
    }

    static void add(int shooter, class_243 from, class_243 to, int color, boolean hit, boolean local) {
        if (BEAMS.size() >= MAX) BEAMS.remove(0);
        // Wall-clock timestamp, compared with the same clock in tick and render.
        BEAMS.add(new Beam(from, to, color, hit, System.currentTimeMillis()));
        // Impact effect where the beam ends.
        ClientLaserTag.impact(to, hit);
    }

    static void tick() {
        long now = System.currentTimeMillis();
        // render also skips any beam with t above 1, so a beam that outlives a late tick still
        // stops drawing on time.
        BEAMS.removeIf(b -> now - b.bornMs > LIFE_MS);
    }

    private static void render(LevelRenderContext ctx) {
        if (BEAMS.isEmpty()) return;
        class_310 mc = class_310.method_1551();
        class_243 cam = mc.field_1773.method_19418().method_19326();
        long now = System.currentTimeMillis();
        // The copy is what the geometry callback iterates, so add or tick changing BEAMS
        // afterwards does not alter what it draws.
        List<Beam> live = new ArrayList<>(BEAMS);

        class_4587 ps = ctx.poseStack();
        ps.method_22903();
        ctx.submitNodeCollector().submitCustomGeometry(ps, RenderTypes.lightning(), (p, vc) -> {
            for (Beam b : live) {
                float t = (now - b.bornMs) / (float) LIFE_MS;
                // A negative t only arises if the wall clock moves backwards after the beam was
                // stored.
                if (t < 0 || t > 1) continue;
                float fade = 1f - t;
                fade *= fade; // hold bright, then taper
                class_243 a = b.from.method_1020(cam);
                class_243 c = b.to.method_1020(cam);

                // Wide soft glow + thin white-hot core, both fading together.
                float glowW = 0.075f * (1f + t);
                // Glow width doubles over the life, 0.075 at birth to 0.15 at expiry, while its
                // alpha falls from 110 toward 0.
                int glow = (int) (110 * fade);
                ribbon(p, vc, a, c, glowW, b.color, glow);
                float coreW = 0.022f;
                int coreA = (int) (235 * fade);
                // The core is blended 65% toward white: a pure red 0xFF0000 gives r 255 and g and
                // b 165 each.
                ribbon(p, vc, a, c, coreW, mix(b.color, 0xFFFFFF, 0.65f), coreA);

                // Muzzle flare during the first part of the beam's life, and a flash at the end.
                if (t < 0.35f) {
                    // ft runs from 1 to 0 over the first 35% of life (112 ms), shrinking the
                    // muzzle flare from 0.21 to 0.05 with alpha 220 to 0.
                    float ft = 1f - t / 0.35f;
                    flare(p, vc, a, 0.16f * ft + 0.05f, b.color, (int) (220 * ft));
                }
                // A hit gives a larger white impact flash, 0.32 scaled down to 60% as the beam
                // fades; a miss uses the beam color at 0.14.
                flare(p, vc, c, (b.hit ? 0.32f : 0.14f) * (0.6f + 0.4f * fade),
                        b.hit ? 0xFFFFFF : b.color, (int) (200 * fade));
            }
        });
        ps.method_22909();
    }

    /**
     * Each channel is interpolated separately and any alpha bits are discarded; callers add alpha
     * afterwards.
     */
    private static int mix(int a, int b, float t) {
        int r = (int) ((((a >> 16) & 0xFF) * (1 - t)) + (((b >> 16) & 0xFF) * t));
        int g = (int) ((((a >> 8) & 0xFF) * (1 - t)) + (((b >> 8) & 0xFF) * t));
        int bl = (int) (((a & 0xFF) * (1 - t)) + ((b & 0xFF) * t));
        return (r << 16) | (g << 8) | bl;
    }

    /** A camera-facing quad strip from a→b. */
    private static void ribbon(class_4587.class_4665 p, class_4588 vc, class_243 a, class_243 b, float half,
                               int rgb, int alpha) {
        if (alpha <= 0) return;
        class_243 d = b.method_1020(a);
        class_243 view = a.method_1019(b).method_1021(0.5);
        class_243 side = d.method_1036(view);
        // The cross product vanishes when the beam runs straight along the view line through its
        // midpoint, so world up and then the x axis serve as fallback side vectors.
        if (side.method_1027() < 1.0E-8) {
            side = d.method_1036(new class_243(0, 1, 0));
            if (side.method_1027() < 1.0E-8) side = new class_243(1, 0, 0);
        }
        side = side.method_1029().method_1021(half);
        // Alpha is capped at 255 so it fits the top byte; zero or negative values already returned
        // above.
        int argb = (Math.min(255, alpha) << 24) | (rgb & 0xFFFFFF);
        quad(p, vc, a.method_1019(side), a.method_1020(side), b.method_1020(side), b.method_1019(side), argb);
    }

    /** A small camera-facing billboard at a point (muzzle/impact flash). */
    private static void flare(class_4587.class_4665 p, class_4588 vc, class_243 pt, float size,
                              int rgb, int alpha) {
        if (alpha <= 0) return;
        // pt is camera-relative, so its normal is the view direction; right and upv are built
        // perpendicular to it, each scaled to size.
        class_243 view = pt.method_1029();
        class_243 up = new class_243(0, 1, 0);
        class_243 right = view.method_1036(up);
        if (right.method_1027() < 1.0E-6) right = new class_243(1, 0, 0);
        right = right.method_1029().method_1021(size);
        class_243 upv = right.method_1036(view).method_1029().method_1021(size);
        int argb = (Math.min(255, alpha) << 24) | (rgb & 0xFFFFFF);
        // Two thin bars, 0.18 of size across, form a cross, topped by a square core at 0.45 of
        // size.
        quad(p, vc, pt.method_1019(right).method_1019(upv.method_1021(0.18)),
                pt.method_1020(right).method_1019(upv.method_1021(0.18)),
                pt.method_1020(right).method_1020(upv.method_1021(0.18)),
                pt.method_1019(right).method_1020(upv.method_1021(0.18)), argb);
        quad(p, vc, pt.method_1019(upv).method_1019(right.method_1021(0.18)),
                pt.method_1019(upv).method_1020(right.method_1021(0.18)),
                pt.method_1020(upv).method_1020(right.method_1021(0.18)),
                pt.method_1020(upv).method_1019(right.method_1021(0.18)), argb);
        // core square
        class_243 r2 = right.method_1021(0.45), u2 = upv.method_1021(0.45);
        quad(p, vc, pt.method_1019(r2).method_1019(u2), pt.method_1020(r2).method_1019(u2),
                pt.method_1020(r2).method_1020(u2), pt.method_1019(r2).method_1020(u2), argb);
    }

    private static void quad(class_4587.class_4665 p, class_4588 vc, class_243 a, class_243 b, class_243 c,
                             class_243 d, int argb) {
        vc.method_56824(p, (float) a.field_1352, (float) a.field_1351, (float) a.field_1350).method_39415(argb);
        vc.method_56824(p, (float) b.field_1352, (float) b.field_1351, (float) b.field_1350).method_39415(argb);
        vc.method_56824(p, (float) c.field_1352, (float) c.field_1351, (float) c.field_1350).method_39415(argb);
        vc.method_56824(p, (float) d.field_1352, (float) d.field_1351, (float) d.field_1350).method_39415(argb);
        // Repeating the corners in reverse order gives the face both windings, keeping it visible
        // from either side if back faces are culled.
        vc.method_56824(p, (float) d.field_1352, (float) d.field_1351, (float) d.field_1350).method_39415(argb);
        vc.method_56824(p, (float) c.field_1352, (float) c.field_1351, (float) c.field_1350).method_39415(argb);
        vc.method_56824(p, (float) b.field_1352, (float) b.field_1351, (float) b.field_1350).method_39415(argb);
        vc.method_56824(p, (float) a.field_1352, (float) a.field_1351, (float) a.field_1350).method_39415(argb);
    }
}
