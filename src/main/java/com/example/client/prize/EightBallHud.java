package com.example.client.prize;

import com.example.client.compat.GuiGraphicsExtractor;
import com.example.client.compat.HudElementRegistry;
import com.example.client.compat.RenderPipelines;
import com.example.prize.EnderEightBallItem;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_156;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_3532;
import net.minecraft.class_5481;
import net.minecraft.class_9779;

import org.jetbrains.annotations.Nullable;

/**
 * The Ender Eight Ball reveal: on {@link EnderEightBallItem.RevealPayload}
 * the HUD opens the window sprite, lets the tone-tinted die rise into it,
 * shows the answer text on the die, then fades everything out.
 */
@Environment(EnvType.CLIENT)
public final class EightBallHud {
    private static final class_2960 WINDOW =
            class_2960.method_60655("minigamesarcade", "textures/gui/eight_ball_window.png");
    private static final class_2960 DIE =
            class_2960.method_60655("minigamesarcade", "textures/gui/eight_ball_die.png");
    /**
     * The blit scale divides by this, so a sprite of another size would be drawn at the wrong
     * size.
     */
    private static final int TEX = 128; // both sprites are 128px

    private static final long OPEN_MS = 350;   // window opens
    private static final long RISE_MS = 1100;  // die rises
    /**
     * The window and die stay fully opaque until this age; the HUD clears itself at HOLD_MS +
     * FADE_MS = 4800 ms.
     */
    private static final long HOLD_MS = 4200;  // fade starts at this age
    private static final long FADE_MS = 600;   // fade-out length

    /** Per-tone die tint and text color. */
    private static final int[] DIE_TINT = { 0xFFFFFFFF, 0xFFB8FFD0, 0xFFFFC0C8, 0xFFB0FFF6 };
    /**
     * Indexed by the same tone as DIE_TINT, so both arrays must keep the same length.
     */
    private static final int[] TEXT = { 0xFFF2F4FF, 0xFFD8FFE4, 0xFFFFE0E4, 0xFFDAFFFA };

    private static @Nullable class_2561 answer;
    private static int tone;
    private static long startMs;

    private EightBallHud() {}

    public static void register() {
        ClientPlayNetworking.registerGlobalReceiver(EnderEightBallItem.RevealPayload.TYPE, (payload, context) ->
                context.client().execute(() -> {
                    answer = payload.answer();
                    // floorMod keeps out-of-range or negative tones inside the arrays; for example
                    // -1 maps to 3.
                    tone = Math.floorMod(payload.tone(), DIE_TINT.length);
                    startMs = class_156.method_658();
                }));
        HudElementRegistry.addLast(
                class_2960.method_60655("minigamesarcade", "eight_ball_reveal"), EightBallHud::hud);
    }

    private static void hud(GuiGraphicsExtractor g, class_9779 delta) {
        class_310 mc = class_310.method_1551();
        if (answer == null || mc.field_1724 == null) return;
        long age = class_156.method_658() - startMs;
        long total = HOLD_MS + FADE_MS;
        // Clearing the answer ends the overlay, and a new reveal restarts it from age 0.
        if (age > total) { answer = null; return; }

        float fade = age > HOLD_MS ? 1f - (age - HOLD_MS) / (float) FADE_MS : 1f;
        float open = ease(class_3532.method_15363(age / (float) OPEN_MS, 0f, 1f));
        // The size is capped at 132 px and otherwise 42% of the GUI height; at a height of 240 it
        // is 100 px.
        int size = (int) Math.min(132, g.guiHeight() * 0.42f);
        float cx = g.guiWidth() / 2f;
        float cy = g.guiHeight() * 0.36f;

        // The window grows from 55% to full size as it opens.
        float ws = size * (0.55f + 0.45f * open);
        blit(g, WINDOW, cx, cy, ws, 0f, alpha(0xFFFFFFFF, open * fade));

        // The die starts rising at 60% of the open time (210 ms) and finishes 1100 ms later.
        float rise = class_3532.method_15363((age - OPEN_MS * 0.6f) / (float) RISE_MS, 0f, 1f);
        if (rise <= 0f) return;

        // The die grows, rises into place and settles its wobble.
        float r = ease(rise);
        // The wobble amplitude is at most 0.5 and shrinks to 0 as the rise completes.
        float wobble = (1f - r) * 0.5f * (float) Math.sin(age / 90.0);
        float ds = size * (0.45f + 0.37f * r);
        float dy = (1f - r) * size * 0.12f;
        blit(g, DIE, cx, cy + dy, ds, wobble, alpha(DIE_TINT[tone], fade * (0.15f + 0.85f * r)));

        // The answer fades in over the last part of the rise.
        float words = class_3532.method_15363((rise - 0.55f) / 0.45f, 0f, 1f) * fade;
        // Text is skipped while it is nearly invisible.
        if (words > 0.02f) {
            class_327 font = mc.field_1772;
            float textScale = size >= 110 ? 0.75f : 0.6f;
            // The wrap width is half the die width in unscaled font units; with ds 80 and scale
            // 0.6 it is 66.
            int wrap = (int) ((ds * 0.50f) / textScale);
            List<class_5481> lines = font.method_1728(answer, wrap);
            float lineH = (font.field_2000 + 1) * textScale;
            // Lines are centered vertically around a point slightly above the die's center.
            float top = cy + dy - ds * 0.14f - (lines.size() - 1) * lineH / 2f;
            int color = alpha(TEXT[tone], words);
            g.pose().pushMatrix();
            g.pose().translate(cx, top);
            g.pose().rotate(wobble); // rides the die
            g.pose().scale(textScale, textScale);
            for (int i = 0; i < lines.size(); i++) {
                class_5481 line = lines.get(i);
                g.text(font, line, -font.method_30880(line) / 2, i * (font.field_2000 + 1), color, false);
            }
            g.pose().popMatrix();
        }
    }

    /** Draws a whole sprite centered on (cx, cy), scaled to {@code size} px
     * and rotated by {@code rotation}; {@code argb} tints/fades it. */
    private static void blit(GuiGraphicsExtractor g, class_2960 tex, float cx, float cy,
                             float size, float rotation, int argb) {
        // Tiny or almost transparent sprites are skipped; because alpha() never returns below 4,
        // this check alone never hides a sprite.
        if (size < 1f || (argb >>> 24) < 4) return;
        g.pose().pushMatrix();
        g.pose().translate(cx, cy);
        g.pose().rotate(rotation);
        g.pose().scale(size / (float) TEX, size / (float) TEX);
        g.blit(RenderPipelines.GUI_TEXTURED, tex, -TEX / 2, -TEX / 2, 0f, 0f, TEX, TEX, TEX, TEX, argb);
        g.pose().popMatrix();
    }

    /** Scale {@code argb}'s alpha by {@code a} (0..1), keeping the color. */
    private static int alpha(int argb, float a) {
        int al = (int) ((argb >>> 24) * class_3532.method_15363(a, 0f, 1f));
        // The alpha is floored at 4 so the result never has zero alpha.
        return Math.max(al, 4) << 24 | (argb & 0xFFFFFF);
    }

    /** Ease-out cubic. */
    private static float ease(float x) { return 1f - (1f - x) * (1f - x) * (1f - x); }
}
