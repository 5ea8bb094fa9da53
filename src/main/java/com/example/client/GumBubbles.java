/*
 * Gum bubbles are kept in a shared list of at most 32 entries, at most one per entity, each
 * stamped with its birth time from ArcadeFrame.now(). The network receiver adds entries on the
 * client thread, and three callbacks read the same list. The end-of-tick handler removes bubbles
 * that have reached GROW_MS and plays the pop effects at their last centre. The world pass draws
 * every other entity's bubble as a camera-facing disc. The HUD callback draws the local
 * first-person bubble and a short flash after it pops.
 */
package com.example.client;

import com.example.client.compat.GuiGraphicsExtractor;
import com.example.client.compat.HudElementRegistry;
import com.example.client.compat.LevelRenderContext;
import com.example.client.compat.LevelRenderEvents;
import com.example.client.compat.LightCoordsUtil;
import com.example.client.compat.RenderPipelines;
import com.example.client.compat.RenderTypes;
import com.example.network.GumballNetworking;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1297;
import net.minecraft.class_2338;
import net.minecraft.class_2390;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4608;
import net.minecraft.class_638;
import net.minecraft.class_9779;

import org.jetbrains.annotations.Nullable;

/**
 * Gum bubbles that grow in front of players when the server sends a bubble packet.
 * Other players' bubbles are drawn in the world as billboard discs; the local player's
 * own bubble in first person is drawn on the HUD. When a bubble reaches its full age it
 * pops with a sound and a burst of dust particles in the bubble's colour.
 */
@Environment(EnvType.CLIENT)
public final class GumBubbles {
    private GumBubbles() {}

    /**
     * Texture shared by the HUD disc and the world billboard; drawBubble treats it as a 32 by 32
     * image.
     */
    private static final class_2960 TEX = class_2960.method_60655("minigamesarcade", "textures/misc/gum_bubble.png");
    /** Bubble lifetime in ms. */
    private static final long GROW_MS = 1300L;
    /**
     * Peak bubble radius in blocks before the wobble. The HUD divides by it to turn a world radius
     * into a fraction of its maximum on-screen size.
     */
    private static final float MAX_R = 0.30F;
    /**
     * Cap on live bubbles; when the list is full, the entry at index 0 (the oldest) is dropped.
     */
    private static final int MAX = 32;

    @Environment(EnvType.CLIENT)
    private static final class Bubble {
        final int entityId;
        final int rgb;
        final long bornMs;
        Bubble(int entityId, int rgb, long bornMs) { this.entityId = entityId; this.rgb = rgb; this.bornMs = bornMs; }
    }

    /**
     * Only touched on the client thread: the receiver posts its change through the client
     * executor, and the tick, world and HUD callbacks read it there.
     */
    private static final List<Bubble> BUBBLES = new ArrayList<>();

    /**
     * Must run once during client setup so that packets, ticks, world rendering and the HUD all
     * share one list.
     */
    static void register() {
        net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking.registerGlobalReceiver(
                GumballNetworking.BubblePayload.TYPE, (payload, context) -> context.client().execute(() -> {
            // A new packet for the same entity restarts that entity's bubble instead of stacking a
            // second one; removing it first also frees a slot before the cap check.
            BUBBLES.removeIf(b -> b.entityId == payload.entityId());
            // Appends keep the list in arrival order, so index 0 is always the oldest bubble.
            if (BUBBLES.size() >= MAX) BUBBLES.remove(0);
            BUBBLES.add(new Bubble(payload.entityId(), payload.rgb(), ArcadeFrame.now()));
        }));
        ClientTickEvents.END_CLIENT_TICK.register(GumBubbles::tick);
        LevelRenderEvents.COLLECT_SUBMITS.register(GumBubbles::render);
        HudElementRegistry.addLast(class_2960.method_60655("minigamesarcade", "gum_bubble_hud"), GumBubbles::hud);
    }

    /** The gum texture as a transparent disc in GUI space near the bottom of the screen. */
    private static void hud(GuiGraphicsExtractor g, class_9779 delta) {
        class_310 mc = class_310.method_1551();
        // Returns when there is no local player or the camera check used by firstPersonSelf fails;
        // in other views the local bubble is drawn in the world instead.
        if (mc.field_1724 == null || !mc.field_1690.method_31044().method_31034()) return;
        long now = ArcadeFrame.now();
        int w = g.guiWidth();
        int h = g.guiHeight();
        // Example: on a 480 by 270 GUI, maxSize = 270 * 0.62 = 167.4 pixels.
        float maxSize = Math.min(w, h) * 0.62F;
        for (Bubble b : BUBBLES) {
            long age = now - b.bornMs;
            // Skips other entities' bubbles and any age outside [0, GROW_MS); expired bubbles can
            // still be listed for part of a tick before tick() removes them.
            if (b.entityId != mc.field_1724.method_5628() || age < 0 || age >= GROW_MS) continue;
            // radius/MAX_R runs from 0 to about 1.04 with the wobble, so a full bubble reaches
            // about maxSize.
            float size = maxSize * radius(age) / MAX_R;
            // Places the disc's bottom edge at 98% of the screen height as it grows.
            float cy = h * 0.98F - size * 0.5F;
            drawBubble(g, w / 2f, cy, size, 0xD8000000 | (b.rgb & 0xFFFFFF));
        }
        // brief local-pop flash: a growing translucent copy that fades out
        long since = now - selfPopMs;
        // The flash lasts POP_FLASH_MS. Example: since = 90 gives k = 0.5, a size of 1.175 *
        // maxSize and an alpha of 88.
        if (since >= 0 && since < POP_FLASH_MS) {
            float k = 1F - since / (float) POP_FLASH_MS;
            float size = maxSize * (1F + 0.35F * (1F - k));
            int a = (int) (0xB0 * k);
            // The centre uses maxSize rather than the flash size, so the flash grows around the
            // point where the full bubble sat.
            drawBubble(g, w / 2f, h * 0.98F - maxSize * 0.5F, size, (a << 24) | (selfPopRgb & 0xFFFFFF));
        }
    }

    private static void drawBubble(GuiGraphicsExtractor g, float cx, float cy, float size, int argb) {
        // Below one pixel nothing is drawn, which also skips a zero scale.
        if (size < 1F) return;
        g.pose().pushMatrix();
        g.pose().translate(cx - size / 2f, cy - size / 2f);
        // Scales the 32-pixel texture to size pixels after the translate, so the top-left corner
        // lands at (cx - size/2, cy - size/2).
        g.pose().scale(size / 32f, size / 32f);
        g.blit(RenderPipelines.GUI_TEXTURED, TEX, 0, 0, 0F, 0F, 32, 32, 32, 32, argb);
        g.pose().popMatrix();
    }

    private static float radius(long age) {
        // Example: age 650 gives p = 0.5 and ease = 1 - 0.125 = 0.875, so the base radius is
        // 0.2625 before the wobble.
        float p = Math.min(1F, age / (float) GROW_MS);
        float ease = 1F - (1F - p) * (1F - p) * (1F - p); // easeOutCubic
        // The sine adds up to plus or minus 4% with a period of 2π * 70, about 440 ms.
        return MAX_R * ease * (1F + 0.04F * (float) Math.sin(age / 70.0));
    }

    private static boolean firstPersonSelf(class_310 mc, class_1297 e) {
        return e == mc.field_1724 && mc.field_1690.method_31044().method_31034();
    }

    // ---------------- local pop ----------------
    private static long selfPopMs = -10_000L;
    private static int selfPopRgb;
    private static final long POP_FLASH_MS = 180L;

    /** Bubble centre: in front of the eyes (first person) or out along the look direction (others). */
    @Nullable
    private static class_243 centre(class_310 mc, class_1297 e, float partial, float r) {
        // Both vectors use partial, so the world pass follows interpolated head movement between
        // ticks.
        class_243 eye = e.method_5836(partial);
        class_243 look = e.method_5828(partial);
        if (firstPersonSelf(mc, e))
            return eye.method_1019(look.method_1021(0.6)).method_1031(0, -0.2, 0);
        // Other entities get a push of 0.22 + 0.9 * r along the look vector, so the disc moves
        // outward as it grows. Example: r = 0.3 gives 0.49 blocks.
        return eye.method_1019(look.method_1021(0.22 + r * 0.9)).method_1031(0, -0.13, 0);
    }

    private static void tick(class_310 mc) {
        class_638 cw = mc.field_1687;
        // Without a level, no entity can be resolved, so every bubble is dropped at once.
        if (cw == null) { BUBBLES.clear(); return; }
        long now = ArcadeFrame.now();
        // Walks backwards so that remove(i) never shifts an index the loop has yet to visit.
        for (int i = BUBBLES.size() - 1; i >= 0; i--) {
            Bubble b = BUBBLES.get(i);
            if (now - b.bornMs < GROW_MS) continue;
            // Removed before the entity lookup, so a bubble whose entity has gone is still
            // discarded.
            BUBBLES.remove(i);
            class_1297 e = cw.method_8469(b.entityId);
            if (e == null) continue; // entity no longer loaded: drop silently
            // Records time and colour for the HUD flash, because the first-person bubble has no
            // world disc.
            if (firstPersonSelf(mc, e)) { selfPopMs = now; selfPopRgb = b.rgb; }
            // Uses the full radius and a partial of 1, so the pop sits where a full-grown bubble
            // would be at the end of the tick.
            class_243 c = centre(mc, e, 1F, MAX_R);
            if (c == null) continue;
            cw.method_8486(c.field_1352, c.field_1351, c.field_1350, class_3417.field_15065, class_3419.field_15248,
                    0.9F, 1.5F + cw.method_8409().method_43057() * 0.3F, false);
            // Converts the packed RGB into the dust colour, so the burst matches the bubble.
            class_2390 dust = new class_2390(class_243.method_24457(b.rgb).method_46409(), 0.8F);
            for (int k = 0; k < 10; k++) {
                double vx = (cw.method_8409().method_43058() - 0.5) * 0.25;
                double vy = cw.method_8409().method_43058() * 0.15;
                double vz = (cw.method_8409().method_43058() - 0.5) * 0.25;
                // The same random vector serves as both the start offset and the velocity, so each
                // particle begins on the side it moves toward.
                cw.method_8406(dust, c.field_1352 + vx, c.field_1351 + vy, c.field_1350 + vz, vx, vy, vz);
            }
        }
    }

    private static void render(LevelRenderContext ctx) {
        if (BUBBLES.isEmpty()) return;
        class_310 mc = class_310.method_1551();
        class_638 level = mc.field_1687;
        if (level == null) return;
        class_243 cam = mc.field_1773.method_19418().method_19326();
        float partial = mc.method_60646().method_60637(false);
        long now = ArcadeFrame.now();
        // The callback iterates this copy, so later changes to BUBBLES cannot disturb it.
        List<Bubble> live = new ArrayList<>(BUBBLES);
        class_4587 ps = ctx.poseStack();
        ctx.submitNodeCollector().submitCustomGeometry(ps, RenderTypes.entityTranslucent(TEX), (pose, vc) -> {
            for (var b : live) {
                class_1297 e = level.method_8469(b.entityId);
                long age = now - b.bornMs;
                // Besides the age window, bubbles are skipped when the entity is gone or the
                // method_5767 check on it is true.
                if (e == null || age < 0 || age >= GROW_MS || e.method_5767()) continue;
                if (firstPersonSelf(mc, e)) continue; // first person uses the GUI disc
                float r = radius(age);
                class_243 c = centre(mc, e, partial, r);
                // Very young bubbles under 0.01 blocks are not drawn.
                if (c == null || r < 0.01F) continue;
                // Light is sampled at the block containing the bubble centre, not at the entity.
                int light = LightCoordsUtil.getLightCoords(level, class_2338.method_49638(c));
                // The position is made camera-relative before it reaches disc(), which treats it
                // as the view direction.
                disc(pose, vc, c.method_1020(cam), r, 0xE0000000 | (b.rgb & 0xFFFFFF), light);
            }
        });
    }

    /** One view-facing billboard quad (double-sided by drawing it twice). */
    private static void disc(class_4587.class_4665 pose, class_4588 vc, class_243 p, float r,
                             int argb, int light) {
        // The camera looks along p, so the normalised p is the view direction.
        class_243 view = p.method_1029();
        class_243 right = view.method_1036(new class_243(0, 1, 0));
        // When the view is almost straight up or down, the cross product with world up nearly
        // vanishes, and the x axis is used as the side vector instead.
        if (right.method_1027() < 1.0E-6) right = new class_243(1, 0, 0);
        right = right.method_1029().method_1021(r);
        // Crossing right with view gives an up vector perpendicular to both, so the quad spans a
        // square of half-width r facing the camera.
        class_243 up = right.method_1036(view).method_1029().method_1021(r);
        class_243 a = p.method_1020(right).method_1019(up);
        class_243 b = p.method_1020(right).method_1020(up);
        class_243 c = p.method_1019(right).method_1020(up);
        class_243 d = p.method_1019(right).method_1019(up);
        // The normal points back toward the camera and is kept for both passes, so both faces get
        // the same lighting.
        float nx = (float) -view.field_1352, ny = (float) -view.field_1351, nz = (float) -view.field_1350;
        int ov = class_4608.field_21444;
        // front face, then the same quad reversed (same normal) for the back face
        class_243[] quad = {a, b, c, d};
        float[][] uv = {{0, 0}, {0, 1}, {1, 1}, {1, 0}};
        for (int i = 0; i < 4; i++)
            vc.method_56824(pose, (float) quad[i].field_1352, (float) quad[i].field_1351, (float) quad[i].field_1350)
                    .method_39415(argb).method_22913(uv[i][0], uv[i][1]).method_22922(ov).method_60803(light)
                    .method_60831(pose, nx, ny, nz);
        // The reversed vertex order flips the winding, so one of the two passes survives face
        // culling from either side.
        for (int i = 3; i >= 0; i--)
            vc.method_56824(pose, (float) quad[i].field_1352, (float) quad[i].field_1351, (float) quad[i].field_1350)
                    .method_39415(argb).method_22913(uv[i][0], uv[i][1]).method_22922(ov).method_60803(light)
                    .method_60831(pose, nx, ny, nz);
    }
}
