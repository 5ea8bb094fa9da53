/*
 * Keeps a shared, static list of cheer bubbles that add fills and draw drains, and a screen event
 * hook that paints them over any screen implementing Streamable. Each add stamps the bubble with
 * the current time and the next of three lanes, capping the list at 24, and plays a chime pitched
 * by cheer id. register hooks screen init once, then attaches an after-render callback to each
 * streamable screen, so draw runs after the screen's own frame using that screen's stream
 * rectangle. draw prunes bubbles older than the lifetime as it goes, so the list empties itself.
 */
package com.example.client.spectate;

import com.example.client.ArcadeFrame;
import com.example.client.compat.GuiGraphicsExtractor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.minecraft.class_1109;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_3417;

/**
 * The spectator crowd's cheers: each plays a chime and floats up the right
 * edge of a streamed feed as a bubble with the cheer and who sent it.
 */
@Environment(EnvType.CLIENT)
public final class Cheers {
    private Cheers() {}

    /**
     * A bubble's full lifetime; draw removes it once its age passes this.
     */
    private static final long LIFE_MS = 2400;
    private static final int[] COLORS = {
            0xFF5CFF7A, 0xFFFFE04A, 0xFFFF5FD2, 0xFFFF8A4A, 0xFF4DF3FF, 0xFFB98CFF};
    /**
     * Indexed with floorMod, so a negative id still lands in range, e.g. id -1 picks index 5,
     * pitch 1.6.
     */
    private static final float[] PITCH = {1.2f, 1.5f, 1.8f, 0.8f, 1.35f, 1.6f};

    /**
     * floorMod wraps any id onto the six colours, e.g. id 7 gives the second colour.
     */
    public static int color(int id) { return COLORS[Math.floorMod(id, COLORS.length)]; }
    public static String label(int id) {
        return class_2561.method_43471("minigamesarcade.spectate.cheer." + Math.floorMod(id, 6)).getString();
    }
    static void chime(class_310 mc, int id) {
        mc.method_1483().method_4873(class_1109.method_4757(
                class_3417.field_14725.comp_349(), PITCH[Math.floorMod(id, PITCH.length)], 0.5f));
    }

    @Environment(EnvType.CLIENT)
    private record Bubble(int id, String from, long born, int lane) {}
    private static final List<Bubble> BUBBLES = new ArrayList<>();
    private static int nextLane;

    static void add(class_310 mc, int id, String from) {
        // At 24 bubbles the oldest is dropped before the new one is added.
        if (BUBBLES.size() >= 24) BUBBLES.remove(0);
        BUBBLES.add(new Bubble(id, from, System.currentTimeMillis(), nextLane++ % 3));
        chime(mc, id);
    }

    static void clear() { BUBBLES.clear(); }

    static void register() {
        ScreenEvents.AFTER_INIT.register((client, screen, width, height) -> {
            // Only screens implementing Streamable get the overlay; the render hook is attached
            // per screen when it initialises.
            if (!(screen instanceof Streamable st)) return;
            ScreenEvents.afterRender(screen).register(
                    (s, g, mouseX, mouseY, a) -> draw(
                            GuiGraphicsExtractor.of(g), client.field_1772, st.streamRect()));
        });
    }

    private static void draw(GuiGraphicsExtractor g, class_327 font, int[] rect) {
        if (BUBBLES.isEmpty()) return;
        long now = System.currentTimeMillis();
        // How far a bubble climbs over its life: 55% of the feed height, capped at 130 px.
        float rise = Math.min(rect[3] * 0.55f, 130f);
        Iterator<Bubble> it = BUBBLES.iterator();
        while (it.hasNext()) {
            Bubble b = it.next();
            long age = now - b.born();
            // Removal goes through the iterator so expiry can happen mid-loop without breaking the
            // iteration.
            if (age > LIFE_MS) { it.remove(); continue; }
            float p = age / (float) LIFE_MS;
            float pop = Math.min(1f, age / 140f);           // quick pop-in
            // Alpha stays full until two thirds of the life, then fades linearly, e.g. p = 0.9
            // gives 255 × 0.3 = 76.
            int alpha = (int) (255 * Math.min(1f, (1f - p) * 3));
            // Nearly faded bubbles are skipped but kept until they expire.
            if (alpha < 24) continue;
            String text = label(b.id());
            int col = color(b.id());
            float sway = (float) Math.sin(age / 260.0 + b.lane() * 2.1) * 3;
            // Lanes step 20 px leftward from 22 px inside the feed's right edge, with a ±3 px sine
            // sway.
            float cx = rect[0] + rect[2] - 22 - b.lane() * 20 + sway;
            // Ease-out rise: at p = 0.5 the bubble has climbed 1 − 0.25 = 75% of rise.
            float cy = rect[1] + rect[3] - 30 - (1f - (1f - p) * (1f - p)) * rise;
            // Half-width covers half the label or a quarter of the sender name, since the name is
            // drawn at 0.5 scale, growing with the pop-in plus 4 px padding.
            float half = Math.max(font.method_1727(text) * 0.5f,
                    font.method_1727(b.from()) * 0.25f) * pop + 4;
            int x0 = (int) (cx - half), x1 = (int) (cx + half);
            int y0 = (int) cy - 3;
            g.fill(x0, y0, x1, y0 + 19, ArcadeFrame.withAlpha(0x0A0814, alpha * 3 / 4));
            g.outline(x0, y0, x1 - x0, 19, ArcadeFrame.withAlpha(col, alpha));
            ArcadeFrame.scaledText(g, font, text, cx, cy, pop, ArcadeFrame.withAlpha(col, alpha), false);
            ArcadeFrame.scaledText(g, font, b.from(), cx, cy + 10, 0.5f,
                    ArcadeFrame.withAlpha(0xFFFFFF, alpha * 3 / 4), false);
        }
    }
}
