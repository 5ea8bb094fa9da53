package com.example.client;

import com.example.client.compat.GuiGraphicsExtractor;

import java.util.function.Supplier;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1109;
import net.minecraft.class_1144;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_4264;
import net.minecraft.class_6382;

/**
 * A themed screen button: a dark gradient body with a neon accent border and a glow that pulses
 * while hovered. The optional {@code tag} is a small annotation pinned to the right edge
 * (a price, or a live amount).
 */
@Environment(EnvType.CLIENT)
public class NeonButton extends class_4264 {
    private final Runnable action;
    private final int accent;
    /**
     * Defaults to an empty string, which means no tag is drawn. tag() replaces this supplier, and
     * it is polled on every render so it can show a live value.
     */
    private Supplier<String> tag = () -> "";
    /** When the hover started — drives the hover pulse. */
    private long hoverSinceMs;
    /** When the button was last clicked — a quick light-pop on press. */
    private long pressedAtMs = -1L;
    private boolean wasHot;

    public NeonButton(int x, int y, int width, int height, class_2561 message, int accent, Runnable action) {
        super(x, y, width, height, message);
        this.accent = accent;
        this.action = action;
    }

    /** Pins a small annotation to the button's right edge. */
    public NeonButton tag(Supplier<String> tag) {
        this.tag = tag;
        return this;
    }

    @Override
    public void method_25306() {
        pressedAtMs = ArcadeFrame.now();
        action.run();
    }

    @Override
    public void method_25354(class_1144 sound) {
        sound.method_4873(class_1109.method_4757(class_3417.field_18311.comp_349(), 1.6F, 0.7F));
        sound.method_4873(class_1109.method_4757(class_3417.field_15015.comp_349(), 1.5F, 0.2F));
    }

    @Override
    protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        GuiGraphicsExtractor g = GuiGraphicsExtractor.of(context);
        long now = ArcadeFrame.now();
        // Hover only counts while the button is active, so an inactive button never pulses, chimes
        // or shows the cursor marker.
        boolean hot = this.field_22763 && this.method_25367();
        // This fires only on the frame the hover begins, so the chime plays once per entry and the
        // pulse phase restarts. wasHot has to be updated after this check every frame, or the edge
        // would never be seen.
        if (hot && !wasHot) {                                  // arrived: stamp for the pulse + a chime
            hoverSinceMs = now;
            class_310.method_1551().method_1483()
                    .method_4873(class_1109.method_4757(class_3417.field_15204.comp_349(), 1.9F, 0.15F));
        }
        wasHot = hot;

        int x = this.method_46426();
        int y = this.method_46427();
        int w = this.method_25368();
        int h = this.method_25364();
        int accentColor = this.field_22763 ? this.accent : 0xFF4A4A5A;

        // The pulse stays within 0 to 1 and starts at 0.5 when the hover begins, because the sine
        // of zero elapsed time is zero; one full cycle takes about 817 ms (2π × 130).
        float pulse = hot ? 0.5f + 0.5f * (float) Math.sin((now - hoverSinceMs) / 130.0) : 0f;

        // outer glow — a wide soft falloff; warms up under the cursor
        if (this.field_22763) {
            int glow = hot ? (int) (0x32 + 0x46 * pulse) : 0x16;
            // Rings are drawn from the widest inward and each ring's alpha is the base divided by
            // its distance, so with glow 0x32 the rings get about 16, 25 and 50 from outside in,
            // fading away from the body.
            for (int i = 3; i >= 1; i--) {
                g.outline(x - i, y - i, w + 2 * i, h + 2 * i, ArcadeFrame.withAlpha(accentColor, glow / i));
            }
        }

        // body: a soft vertical wash in place of a flat block
        g.fillGradient(x, y, x + w, y + h, this.field_22763 ? 0xFF161624 : 0xFF0E0E12, 0xFF07070B);
        g.fill(x + 1, y + 1, x + w - 1, y + h - 1,
                ArcadeFrame.withAlpha(accentColor, hot ? (int) (0x28 + 0x28 * pulse) : (this.field_22763 ? 0x12 : 0x06)));
        g.fill(x + 1, y + 1, x + w - 1, y + 2, ArcadeFrame.withAlpha(0xFFFFFF, hot ? 0x50 : 0x18)); // inner sheen
        // crisp border, dimmed while inactive
        g.outline(x, y, w, h, ArcadeFrame.withAlpha(accentColor, this.field_22763 ? 0xFF : 0x90));
        // press flash — a brief white pop right after a click
        long sincePress = now - pressedAtMs;
        // pressedAtMs starts at -1, meaning never pressed, and is checked so a button that was
        // never clicked does not flash. The flash alpha falls linearly from 0xA0 at the click to 0
        // at 200 ms.
        if (pressedAtMs >= 0 && sincePress < 200) {
            g.fill(x, y, x + w, y + h, ArcadeFrame.withAlpha(0xFFFFFF, (int) (0xA0 * (1f - sincePress / 200f))));
        }

        class_327 font = class_310.method_1551().field_1772;
        float tagScale = 0.75f;
        String msg = this.method_25369().getString();
        int textY = y + (h - 8) / 2;
        int textX = x + 10;
        // title shrink-to-fit so a longer label can't overrun the tag
        String tagText = tag.get();
        // The tag width is measured at its 0.75 scale, plus a 4 px gap. An empty tag reserves no
        // space.
        float tagW = tagText.isEmpty() ? 0 : font.method_1727(tagText) * tagScale + 4;
        float avail = (w - 13) - tagW;
        int msgW = font.method_1727(msg);
        // If the label is too wide it is scaled down, but never below half size, so a very long
        // label can still overrun the tag. Math.max(1, msgW) guards the division when the label is
        // empty.
        float fit = msgW > avail ? Math.max(0.5f, avail / Math.max(1, msgW)) : 1f;

        // cursor marker for the hovered button
        if (hot) {
            g.text(font, ">", x + 3 + (int) (pulse * 2), textY, accentColor, true);
        }
        g.pose().pushMatrix();
        // A shrunk label is centred vertically on its scaled 8-pixel height, 4 × fit, instead of
        // using the unscaled textY.
        g.pose().translate(textX, fit < 1f ? y + h / 2f - 4 * fit : textY);
        g.pose().scale(fit, fit);
        if (hot) {
            ArcadeFrame.glowText(g, font, msg, 0, 0, 0xFFFFFFFF, 0x40);
        } else {
            g.text(font, msg, 0, 0, this.field_22763 ? ArcadeFrame.lerpColor(accentColor, 0xFFFFFFFF, 0.45f) : 0xFF6A6A7A, true);
        }
        g.pose().popMatrix();
        if (!tagText.isEmpty()) {
            g.pose().pushMatrix();
            g.pose().translate(x + w - 5 - font.method_1727(tagText) * tagScale, textY + 1.5f);
            g.pose().scale(tagScale, tagScale);
            g.text(font, tagText, 0, 0, this.field_22763 ? ArcadeFrame.lerpColor(accentColor, 0xFFFFFFFF, 0.25f) : 0xFF5A5A6A, true);
            g.pose().popMatrix();
        }
    }

    @Override
    protected void method_47399(class_6382 builder) {
        this.method_37021(builder);
    }
}
