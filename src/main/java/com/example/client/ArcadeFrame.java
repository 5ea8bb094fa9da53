package com.example.client;

import com.example.arcade.ArcadeEconomy;
import com.example.client.compat.GuiGraphicsExtractor;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_156;
import net.minecraft.class_1799;
import net.minecraft.class_327;

/**
 * The client UI kit the arcade screens, HUDs and renderers share: the frame clock, colour helpers,
 * scaled and glowing text, discs and item icons, and the cabinet look (marquee, bezel, CRT glass,
 * token wallet). Everything draws through {@link GuiGraphicsExtractor}.
 */
@Environment(EnvType.CLIENT)
public final class ArcadeFrame {
    /** Colours confetti is cut from. */
    private static final int[] CONFETTI = {0xFFFF3EC8, 0xFF3EF0FF, 0xFFFFD54F, 0xFF39FF6A, 0xFFFF5252};
    /** Height of a wallet chip. */
    private static final int CHIP_H = 18;

    /**
     * Built on the first drawWallet and reused after that, so a later change to
     * ArcadeEconomy.playItem() is not picked up.
     */
    private static class_1799 token;

    private ArcadeFrame() {
    }

    /** The frame clock in milliseconds: monotonic, and the one clock every UI animation reads. */
    public static long now() {
        return class_156.method_658();
    }

    /** {@code rgb} with its alpha replaced; any alpha already in {@code rgb} is dropped. */
    public static int withAlpha(int rgb, int alpha) {
        // Alpha is clamped to 0..255 first. Example: withAlpha(0xFFFF3EC8, 0x90) gives 0x90FF3EC8,
        // and an alpha of 300 becomes 0xFF.
        return Math.max(0, Math.min(255, alpha)) << 24 | rgb & 0xFFFFFF;
    }

    /** Per-channel blend of two ARGB colours, alpha included; t is clamped to 0..1. */
    public static int lerpColor(int a, int b, float t) {
        t = Math.max(0f, Math.min(1f, t));
        int out = 0;
        for (int shift = 0; shift < 32; shift += 8) {
            // The unsigned shift keeps the alpha byte from sign-extending. Example: blending
            // 0xFF000000 toward 0xFFFFFFFF at 0.5 gives 0xFF808080, because 127.5 rounds to 128.
            int ca = a >>> shift & 0xFF;
            int cb = b >>> shift & 0xFF;
            out |= Math.round(ca + (cb - ca) * t) << shift;
        }
        return out;
    }

    /** An opaque colour cycling through the hues every 4 s; {@code phase} shifts it by whole turns. */
    public static int rainbow(long now, float phase) {
        // phase can push h past 1 or below 0, and the floor wraps it back. Example: now 5000 with
        // phase 0.5 gives h 0.75.
        float h = now % 4000L / 4000f + phase;
        return hsv(h - (float) Math.floor(h), 0.65f, 1f);
    }

    /** Opaque ARGB from hue (turns, 0..1), saturation and value. */
    public static int hsv(float h, float s, float v) {
        float f6 = (h - (float) Math.floor(h)) * 6f;
        // The % 6 folds an f6 that rounds up to exactly 6 back into sector 0.
        int sector = (int) f6 % 6;
        float f = f6 - (int) f6;
        float p = v * (1 - s), q = v * (1 - s * f), t = v * (1 - s * (1 - f));
        float r, g, b;
        switch (sector) {
            case 0 -> { r = v; g = t; b = p; }
            case 1 -> { r = q; g = v; b = p; }
            case 2 -> { r = p; g = v; b = t; }
            case 3 -> { r = p; g = q; b = v; }
            case 4 -> { r = t; g = p; b = v; }
            default -> { r = v; g = p; b = q; }
        }
        // Example: hsv(0, 0.65, 1) gives 0xFFFF5959, with the 0.35 channels rounding to 89.
        return 0xFF000000 | Math.round(r * 255) << 16 | Math.round(g * 255) << 8 | Math.round(b * 255);
    }

    /** Text centred on {@code cx} with its top at {@code y}, scaled about that point. */
    public static void scaledText(GuiGraphicsExtractor g, class_327 font, String s, float cx, float y,
                                  float scale, int argb, boolean shadow) {
        g.pose().pushMatrix();
        // The translate comes before the scale, so cx, y stays fixed and the text grows about that
        // point.
        g.pose().translate(cx, y);
        g.pose().scale(scale, scale);
        g.text(font, s, -font.method_1727(s) / 2, 0, argb, shadow);
        g.pose().popMatrix();
    }

    /** Left-aligned text with a one-pixel halo of its own colour at {@code glowAlpha}. */
    public static void glowText(GuiGraphicsExtractor g, class_327 font, String s, int x, int y, int argb,
                                int glowAlpha) {
        int halo = withAlpha(argb, glowAlpha);
        // The halo is drawn first so the main text lands on top of it. It uses four straight
        // offsets and no diagonals.
        g.text(font, s, x - 1, y, halo, false);
        g.text(font, s, x + 1, y, halo, false);
        g.text(font, s, x, y - 1, halo, false);
        g.text(font, s, x, y + 1, halo, false);
        g.text(font, s, x, y, argb, false);
    }

    /** {@link #glowText} centred on {@code cx}. */
    public static void glowTextCentered(GuiGraphicsExtractor g, class_327 font, String s, int cx, int y,
                                        int argb, int glowAlpha) {
        glowText(g, font, s, cx - font.method_1727(s) / 2, y, argb, glowAlpha);
    }

    /**
     * A neon sign title centred on {@code cx}: the tube drifts between pink and cyan, its glow
     * breathes, and now and then it flickers.
     */
    public static void neonTitle(GuiGraphicsExtractor g, class_327 font, String s, int cx, int y, float scale,
                                 long now) {
        // The colour swings over about 5.7 s (2π × 900 ms) and the glow over about 2.6 s. The glow
        // alpha ranges from 0x30 to 0x80.
        int color = lerpColor(0xFFFF3EC8, 0xFF3EF0FF, 0.5f + 0.5f * (float) Math.sin(now / 900.0));
        float breathe = 0.5f + 0.5f * (float) Math.sin(now / 420.0);
        // About one 90 ms dropout in every 37 slots, about once every 3.3 s.
        boolean flicker = now / 90 % 37 == 0;
        g.pose().pushMatrix();
        g.pose().translate(cx, y);
        g.pose().scale(scale, scale);
        glowTextCentered(g, font, s, 0, 0, flicker ? withAlpha(color, 0x70) : color, (int) (0x30 + 0x50 * breathe));
        g.pose().popMatrix();
    }

    /** A filled circle, drawn as one-pixel rows about a centre that may fall between pixels. */
    public static void disc(GuiGraphicsExtractor g, float cx, float cy, float r, int argb) {
        g.pose().pushMatrix();
        g.pose().translate(cx, cy);
        // Example: r 2.5 gives rows -3..2. The two outer rows have half width 0 and are skipped,
        // and the rest reach 2 px each side. Row widths are always even.
        int rows = (int) Math.ceil(r);
        for (int dy = -rows; dy < rows; dy++) {
            // Each row's half width is taken at the row's middle, y + 0.5.
            float mid = dy + 0.5f;
            int half = Math.round((float) Math.sqrt(Math.max(0f, r * r - mid * mid)));
            if (half > 0) g.fill(-half, dy, half, dy + 1, argb);
        }
        g.pose().popMatrix();
    }

    /** An item drawn {@code size} pixels square at a position that may fall between pixels. */
    public static void itemIcon(GuiGraphicsExtractor g, class_1799 stack, float x, float y, float size) {
        g.pose().pushMatrix();
        g.pose().translate(x, y);
        // size / 16 takes the 16 px item to size px, so a size of 16 leaves it unscaled.
        g.pose().scale(size / 16f, size / 16f);
        g.item(stack, 0, 0);
        g.pose().popMatrix();
    }

    /**
     * An arcade cabinet around the screen {@code x0..x1, y0..y1}: the body, a lit marquee with
     * chasing bulbs in the 22 px above the screen (28 px with its gap), the dark screen itself,
     * and a prompt panel {@code panelH} high starting 6 px below it.
     */
    public static void drawCabinet(GuiGraphicsExtractor g, class_327 font, int x0, int y0, int x1, int y1,
                                   String marquee, int panelH) {
        long now = now();
        // The body reaches 10 px out at the sides, 32 px above the screen and 4 px below it.
        g.fillGradient(x0 - 10, y0 - 32, x1 + 10, y1 + 4, 0xF0241A36, 0xF0120C1C);
        g.outline(x0 - 10, y0 - 32, x1 - x0 + 20, y1 - y0 + 36, withAlpha(0xFFFF3EC8, 0xB0));
        // The marquee is 22 px high and ends 6 px above the screen. The 3 px bezel fills part of
        // that gap.
        int mx0 = x0 - 4, mx1 = x1 + 4, my0 = y0 - 28, my1 = y0 - 6;
        g.fillGradient(mx0, my0, mx1, my1, 0xFF3A0F4A, 0xFF1A0626);
        g.outline(mx0, my0, mx1 - mx0, my1 - my0, rainbow(now, 0f));
        // Every third bulb is lit and the lit set steps along every 150 ms.
        int step = (int) (now / 150 % 3);
        // Bulbs are 2 px wide and placed every 6 px, starting 3 px in from each end, in matching
        // rows along the marquee's top and bottom.
        for (int x = mx0 + 3, i = 0; x < mx1 - 3; x += 6, i++) {
            int bulb = (i + step) % 3 == 0 ? 0xFFFFE9A0 : 0xFF6A4A20;
            g.fill(x, my0 + 1, x + 2, my0 + 3, bulb);
            g.fill(x, my1 - 3, x + 2, my1 - 1, bulb);
        }
        glowTextCentered(g, font, marquee, (x0 + x1) / 2, my0 + 7, 0xFFFFD54F, 0x60);
        g.fill(x0 - 3, y0 - 3, x1 + 3, y1 + 3, 0xFF050508);
        g.fill(x0, y0, x1, y1, 0xFF0A0A14);
        int pTop = y1 + 6;
        g.fillGradient(x0 - 6, pTop, x1 + 6, pTop + panelH, 0xE01C1428, 0xE00E0A16);
        g.outline(x0 - 6, pTop, x1 - x0 + 12, panelH, withAlpha(0xFF3EF0FF, 0x90));
    }

    /** CRT glass over a screen: scanlines every other row, a sheen at the top and a dark rim. */
    public static void drawCrt(GuiGraphicsExtractor g, int x0, int y0, int x1, int y1) {
        for (int y = y0; y < y1; y += 2) {
            g.fill(x0, y, x1, y + 1, 0x18000000);
        }
        // The sheen covers at most 12 rows, and the min keeps it inside a shorter screen.
        g.fillGradient(x0, y0, x1, Math.min(y1, y0 + 12), 0x14FFFFFF, 0x00FFFFFF);
        g.outline(x0, y0, x1 - x0, y1 - y0, 0x50000000);
        g.outline(x0 + 1, y0 + 1, x1 - x0 - 2, y1 - y0 - 2, 0x28000000);
    }

    /** The play-token wallet chip: the token and its count, or FREE in free play. */
    public static void drawWallet(GuiGraphicsExtractor g, class_327 font, int x, int y, int w, int wallet,
                                  boolean freePlay) {
        if (token == null) token = new class_1799(ArcadeEconomy.playItem());
        // In free play the wallet count is not shown.
        chip(g, font, x, y, w, token, freePlay ? "FREE" : "x " + wallet, 0xFFFFD54F);
    }

    /** A chip {@value #CHIP_H} px high: an item icon and a short text in {@code argb}. */
    static void chip(GuiGraphicsExtractor g, class_327 font, int x, int y, int w, class_1799 icon, String text,
                     int argb) {
        g.fill(x, y, x + w, y + CHIP_H, 0xE0080810);
        g.outline(x, y, w, CHIP_H, withAlpha(argb, 0x90));
        itemIcon(g, icon, x + 1, y + 1, 16f);
        // x + 19 clears the 16 px icon drawn at x + 1, and y + 5 sets the text inside the 18 px
        // chip.
        g.text(font, text, x + 19, y + 5, argb, true);
    }

    /**
     * Confetti and bursts: short-lived specks in screen space, moved by the frame clock. The
     * arcade screens keep one each and draw it over everything else.
     */
    static final class Sparks {
        private final List<Speck> specks = new ArrayList<>();
        private final Random random = new Random();
        /**
         * Stays -1 until the first draw, which moves nothing and only starts the clock.
         */
        private long lastMs = -1;

        /** {@code n} pieces of confetti raining down from across {@code x0..x0 + w} at {@code y0}. */
        void confetti(int n, float x0, float y0, float w) {
            long now = now();
            for (int i = 0; i < n; i++) {
                // Confetti starts up to 12 px above y0 and drifts up to 0.03 px/ms to either side.
                // It starts moving between 0.02 px/ms up and 0.03 px/ms down and lives 1400..2199
                // ms.
                specks.add(new Speck(x0 + random.nextFloat() * w, y0 - random.nextFloat() * 12f,
                        (random.nextFloat() - 0.5f) * 0.06f, random.nextFloat() * 0.05f - 0.02f, 0.00012f,
                        now, 1400 + random.nextInt(800), CONFETTI[random.nextInt(CONFETTI.length)]));
            }
        }

        /** {@code n} specks flying out from a point at up to {@code speed} px per ms. */
        void burst(float x, float y, int n, int argb, float speed) {
            long now = now();
            for (int i = 0; i < n; i++) {
                double a = random.nextDouble() * Math.PI * 2;
                // Each speck gets between half and all of speed, in a random direction, and lives
                // 500..799 ms.
                float v = speed * (0.5f + 0.5f * random.nextFloat());
                specks.add(new Speck(x, y, (float) Math.cos(a) * v, (float) Math.sin(a) * v, 0.0002f,
                        now, 500 + random.nextInt(300), argb));
            }
        }

        void draw(GuiGraphicsExtractor g, long now) {
            // A stalled frame moves the specks at most 50 ms on, so they do not jump.
            long dt = lastMs < 0 ? 0 : Math.max(0, Math.min(50, now - lastMs));
            lastMs = now;
            // Expired specks are removed before anything moves, so none is drawn past its life.
            specks.removeIf(s -> now - s.born >= s.life);
            for (Speck s : specks) {
                // Velocity changes before position, and both use the same clamped dt.
                s.vy += s.gravity * dt;
                s.x += s.vx * dt;
                s.y += s.vy * dt;
                // Full colour for the first 70% of its life, then fading out.
                float left = 1f - (now - s.born) / (float) s.life;
                // Example: with 15% of its life left, alpha is 255 × 0.15 / 0.3 = 127.
                int color = left > 0.3f ? s.argb : withAlpha(s.argb, (int) (255 * left / 0.3f));
                // Confetti flutters by turning edge-on every 120 ms.
                int h = (now - s.born) / 120 % 2 == 0 ? 2 : 1;
                g.fill((int) s.x, (int) s.y, (int) s.x + 2, (int) s.y + h, color);
            }
        }

        /**
         * Position and velocity change in place on each draw, while the rest is fixed at birth.
         */
        private static final class Speck {
            float x, y, vx, vy;
            final float gravity;
            final long born;
            final int life;
            final int argb;

            Speck(float x, float y, float vx, float vy, float gravity, long born, int life, int argb) {
                this.x = x;
                this.y = y;
                this.vx = vx;
                this.vy = vy;
                this.gravity = gravity;
                this.born = born;
                this.life = life;
                this.argb = argb;
            }
        }
    }
}
