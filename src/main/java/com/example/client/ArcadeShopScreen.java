package com.example.client;

import com.example.client.compat.CompatScreen;
import com.example.client.compat.GuiGraphicsExtractor;
import com.example.network.ShopNetworking;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1109;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_3414;
import net.minecraft.class_3417;

/**
 * The chrome and animation of the table and panel screens (blackjack, roulette, the owner
 * panel): a cabinet body with the title above the content box, a status line under it and a
 * floating panel below for the wallet chip and hints; the box pops in on opening, and buzz,
 * shake, confetti and burst effects play over it. Subclasses size the content box in
 * {@link #layout} and fill it in {@link #drawContents} and {@link #drawPanel}, whose
 * {@code now} is {@link ArcadeFrame#now()}.
 */
@Environment(EnvType.CLIENT)
public abstract class ArcadeShopScreen extends CompatScreen {
    /** Chrome above the content box: the title bar and the gap under it. */
    private static final int TOP = 32;
    /** Chrome below the content box: the status line, then the floating panel. */
    private static final int BOTTOM = 42;
    /** A status line shows this long, fading out over its last second. */
    private static final long STATUS_MS = 4000;

    /** The block this screen works. */
    protected final class_2338 pos;
    /** Content box origin, set in init from the size {@link #layout} gives. */
    protected int x0, y0;
    /** Content box size, written by {@link #layout}. */
    protected int sw, sh;

    private final ArcadeFrame.Sparks sparks = new ArcadeFrame.Sparks();
    private long openedMs = -1;
    private String statusText = "";
    private int statusColor;
    private long statusMs;
    private long shakeStartMs = -1;
    private long shakeMs;
    private float shakeAmp;
    /** The wallet chip's last text and when it changed, for the chip's flash. */
    private String chipText;
    private long chipChangedMs = -1;

    protected ArcadeShopScreen(class_2561 title, class_2338 pos) {
        super(title);
        this.pos = pos;
    }

    /** Sets {@link #sw} and {@link #sh} for a screen of the given size. */
    protected abstract void layout(int width, int height);

    /** Draws the content box at {@link #x0}, {@link #y0}, {@link #sw} by {@link #sh}. */
    protected abstract void drawContents(GuiGraphicsExtractor g, long now, int mouseX, int mouseY);

    /** Draws the floating panel's contents; the panel has room from {@code panelTop} to {@code panelTop + 21}. */
    protected abstract void drawPanel(GuiGraphicsExtractor g, long now, int panelTop);

    /** A shop reply for this screen's block; screens that expect one override this. */
    public void onResult(ShopNetworking.ShopResultPayload payload) {
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        layout(field_22789, field_22790);
        x0 = (field_22789 - sw) / 2;
        // The whole cabinet, chrome included, is centred, but never pushed above the screen top.
        y0 = Math.max(TOP + 2, (field_22790 - sh - TOP - BOTTOM) / 2 + TOP);
        // Init runs again on a resize; the pop-in plays only on the first.
        if (openedMs < 0) openedMs = ArcadeFrame.now();
    }

    /** The tables keep running while their screen is open. */
    @Override
    public boolean method_25421() {
        return false;
    }

    @Override
    public boolean isInGameUi() {
        return true;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        long now = ArcadeFrame.now();
        g.pose().pushMatrix();
        if (shakeStartMs >= 0 && now - shakeStartMs < shakeMs) {
            // The shake fades linearly to nothing over its length: amplitude 3 over 350 ms is 1.5
            // px halfway through. Sine and cosine at different rates make the offset wander
            // instead of swinging along one line.
            float a = shakeAmp * (1f - (now - shakeStartMs) / (float) shakeMs);
            g.pose().translate((float) Math.sin(now * 0.9) * a, (float) Math.cos(now * 1.3) * a);
        }
        // Pop-in: the cabinet grows from 92% to full size over the first 160 ms, easing out.
        float open = Math.min(1f, (now - openedMs) / 160f);
        if (open < 1f) {
            // Ease-out on the remaining fraction: halfway through, open is 0.5 and s is 0.92 +
            // 0.08 × 0.75 = 0.98.
            float s = 0.92f + 0.08f * (1f - (1f - open) * (1f - open));
            float cx = x0 + sw / 2f, cy = y0 + sh / 2f;
            // Moving the box centre to the origin, scaling, then moving back makes the cabinet
            // grow about its own centre rather than about the screen corner.
            g.pose().translate(cx, cy);
            g.pose().scale(s, s);
            g.pose().translate(-cx, -cy);
        }

        int cx = x0 + sw / 2;
        g.fillGradient(x0 - 12, y0 - TOP, x0 + sw + 12, y0 + sh + 14, 0xF01E1630, 0xF00C0A16);
        g.outline(x0 - 12, y0 - TOP, sw + 24, sh + TOP + 14, ArcadeFrame.withAlpha(0xFFFF3EC8, 0xB0));
        ArcadeFrame.glowTextCentered(g, field_22793, field_22785.getString(), cx, y0 - 24, 0xFFFFD54F, 0x50);
        g.fill(x0 - 6, y0 - 11, x0 + sw + 6, y0 - 10, ArcadeFrame.withAlpha(0xFF3EF0FF, 0x70));
        g.fill(x0, y0, x0 + sw, y0 + sh, 0xFF0C0A14);
        g.outline(x0 - 1, y0 - 1, sw + 2, sh + 2, 0xFF05050A);
        drawContents(g, now, mouseX, mouseY);

        long age = now - statusMs;
        if (!statusText.isEmpty() && age < STATUS_MS) {
            int alpha = age < STATUS_MS - 1000 ? 255 : (int) (255 * (STATUS_MS - age) / 1000f);
            ArcadeFrame.scaledText(g, field_22793, statusText, cx, y0 + sh + 4, 0.75f,
                    ArcadeFrame.withAlpha(statusColor, alpha), true);
        }

        // The panel starts 18 px under the box, which leaves room for the status line drawn at y0
        // + sh + 4.
        int panelTop = y0 + sh + 18;
        g.fillGradient(x0 - 8, panelTop - 1, x0 + sw + 8, panelTop + 22, 0xE01C1428, 0xE00E0A16);
        g.outline(x0 - 8, panelTop - 1, sw + 16, 23, ArcadeFrame.withAlpha(0xFF3EF0FF, 0x90));
        drawPanel(g, now, panelTop);

        // Widgets draw after the chrome and contents so they sit on top, and sparks draw after the
        // widgets. All of it is still inside the pushed matrix, so shake and pop-in move the
        // widgets and sparks too.
        super.extractRenderState(g, mouseX, mouseY, partialTick);
        sparks.draw(g, now);
        g.pose().popMatrix();
    }

    /** The refusal sound, with a small shake. */
    protected void buzz() {
        ui(class_3417.field_14624.comp_349(), 0.5f, 0.7f);
        startShake(160, 1.5f);
    }

    /** Shows a line under the content box for a few seconds. */
    protected void status(String text, int argb) {
        statusText = text;
        statusColor = argb;
        statusMs = ArcadeFrame.now();
    }

    /** Confetti raining over the content box. */
    protected void confetti(int n) {
        sparks.confetti(n, x0, y0 - 6, sw);
    }

    /** A short shake of the whole cabinet, for a loss. */
    protected void shake() {
        startShake(350, 3f);
    }

    /** A UI sound, heard the same wherever the player stands. */
    protected void ui(class_3414 sound, float pitch, float volume) {
        // When field_22787 is null the sound is dropped without error.
        if (field_22787 != null) {
            field_22787.method_1483().method_4873(class_1109.method_4757(sound, pitch, volume));
        }
    }

    /** {@code n} specks of {@code argb} flying out from a screen point at up to {@code speed} px/ms. */
    protected void burst(float x, float y, int n, int argb, float speed) {
        sparks.burst(x, y, n, argb, speed);
    }

    /** A wallet chip: {@code icon} and {@code text}; it flashes when its text changes. */
    protected void chip(GuiGraphicsExtractor g, int x, int y, int w, class_1799 icon, String text, int argb,
                        long now) {
        if (!text.equals(chipText)) {
            // The first text only seeds the record, so the chip does not flash when the screen
            // opens; later changes do.
            if (chipText != null) chipChangedMs = now;
            chipText = text;
        }
        ArcadeFrame.chip(g, field_22793, x, y, w, icon, text, argb);
        if (chipChangedMs >= 0 && now - chipChangedMs < 300) {
            // The white overlay starts at alpha 0x70 and fades to nothing over 300 ms; at 150 ms
            // it is 0x38.
            int alpha = (int) (0x70 * (1f - (now - chipChangedMs) / 300f));
            g.fill(x, y, x + w, y + 18, ArcadeFrame.withAlpha(0xFFFFFF, alpha));
        }
    }

    private void startShake(long ms, float amplitude) {
        // A new shake replaces one still running rather than adding to it.
        shakeStartMs = ArcadeFrame.now();
        shakeMs = ms;
        shakeAmp = amplitude;
    }
}
