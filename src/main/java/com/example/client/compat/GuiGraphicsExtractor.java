package com.example.client.compat;

import com.mojang.blaze3d.systems.RenderSystem;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1799;
import net.minecraft.class_1921;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_4588;
import net.minecraft.class_5481;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * Typed facade over the vanilla GUI graphics ({@link class_332}) that handles draw ordering for
 * callers: flat rects ({@link #fill} / {@link #fillGradient}) are queued in the shared buffer source,
 * so they are {@linkplain #flushFills flushed} before any immediate draw (text, blits, sprites,
 * items, scissor changes). The ordering is handled here once instead of at every call site.
 *
 * <p>Coordinates are GUI-scaled, y-down. Submit fills back-to-front within a stratum.
 *
 * <p>{@link #raw()} is the escape hatch for capabilities the facade does not model. It flushes
 * queued fills first, then returns the vanilla graphics.
 */
@Environment(EnvType.CLIENT)
public final class GuiGraphicsExtractor {
    // One-slot memo keyed on the vanilla graphics instance, so repeated of(g) calls with the same
    // graphics reuse the same facade and its Pose2D.
    private static GuiGraphicsExtractor cached;

    /**
     * The wrapped vanilla graphics; also the key for the one-slot cache in of().
     */
    private final class_332 g;
    private final Pose2D pose;
    /**
     * Set by fill and fillGradient, cleared by flushFills; while true, queued quads are still
     * undrawn in the shared buffer source.
     */
    private boolean pendingFills;

    private GuiGraphicsExtractor(class_332 g) {
        this.g = g;
        this.pose = new Pose2D(g.method_51448());
    }

    /**
     * Returns the cached facade when the same graphics instance is passed again, so pendingFills
     * state carries across calls in one frame. A different instance replaces the cache and starts
     * with no pending fills.
     */
    public static GuiGraphicsExtractor of(class_332 g) {
        GuiGraphicsExtractor c = cached;
        if (c == null || c.g != g) {
            c = new GuiGraphicsExtractor(g);
            cached = c;
        }
        return c;
    }

    /** The vanilla graphics, queued fills flushed first. */
    public class_332 raw() {
        flushFills();
        return g;
    }

    /** Draw queued fills. Called automatically before immediate-draw ops. */
    public void flushFills() {
        // Clearing the flag first means a flush is issued at most once per batch of queued fills.
        if (pendingFills) {
            pendingFills = false;
            g.method_51452();
        }
    }

    public Pose2D pose() {
        return pose;
    }

    public int guiWidth() {
        return g.method_51421();
    }

    public int guiHeight() {
        return g.method_51443();
    }

    public void fill(int x0, int y0, int x1, int y1, int color) {
        // Only an exact alpha of 0 is skipped here, unlike text, which also skips alphas 1 to 3.
        if ((color >>> 24) == 0) return; // fully transparent — nothing to draw
        // Normalise corners so that x0 <= x1 and y0 <= y1.
        if (x0 > x1) { int t = x0; x0 = x1; x1 = t; }
        if (y0 > y1) { int t = y0; y0 = y1; y1 = t; }
        // Queued in the shared buffer source; drawn on the next flush.
        Matrix4f m = g.method_51448().method_23760().method_23761();
        // Both fill paths share one render type, so all queued rects land in one buffer and keep
        // their submission order.
        class_4588 vc = g.method_51450().getBuffer(class_1921.method_51784());
        // Vertices go counter-clockwise in screen space: top-left, bottom-left, bottom-right,
        // top-right.
        vc.method_22918(m, x0, y0, 0).method_39415(color);
        vc.method_22918(m, x0, y1, 0).method_39415(color);
        vc.method_22918(m, x1, y1, 0).method_39415(color);
        vc.method_22918(m, x1, y0, 0).method_39415(color);
        pendingFills = true;
    }

    /**
     * Corners are not normalised and zero alpha is not skipped, unlike fill.
     */
    public void fillGradient(int x0, int y0, int x1, int y1, int top, int bottom) {
        Matrix4f m = g.method_51448().method_23760().method_23761();
        class_4588 vc = g.method_51450().getBuffer(class_1921.method_51784());
        // Top color on the y0 edge and bottom on y1, so swapped y values give an inverted
        // gradient.
        vc.method_22918(m, x0, y0, 0).method_39415(top);
        vc.method_22918(m, x0, y1, 0).method_39415(bottom);
        vc.method_22918(m, x1, y1, 0).method_39415(bottom);
        vc.method_22918(m, x1, y0, 0).method_39415(top);
        pendingFills = true;
    }

    public void outline(int x, int y, int w, int h, int color) {
        // Top and bottom rows span the full width; the side columns are shortened by one pixel
        // each end to avoid overlapping corners. With w=10, h=5 the sides cover rows y+1 to y+3.
        fill(x, y, x + w, y + 1, color);
        fill(x, y + h - 1, x + w, y + h, color);
        fill(x, y + 1, x + 1, y + h - 1, color);
        fill(x + w - 1, y + 1, x + w, y + h - 1, color);
    }

    public void hLine(int x0, int x1, int y, int color) {
        if (x1 < x0) { int t = x0; x0 = x1; x1 = t; }
        // Inclusive at both ends: x0=2, x1=5 fills 4 pixels.
        fill(x0, y, x1 + 1, y + 1, color);
    }

    public void vLine(int x, int y0, int y1, int color) {
        if (y1 < y0) { int t = y0; y0 = y1; y1 = t; }
        // Draws from y0+1 to y1-1, leaving both endpoints out: y0=2, y1=6 fills rows 3, 4 and 5.
        fill(x, y0 + 1, x + 1, y1, color);
    }

    /**
     * True when {@code color}'s alpha is below 4, treated as invisible so the whole draw can be
     * skipped. Checks the 6 top bits rather than an exact {@code 0}.
     */
    private static boolean invisible(int color) {
        // Masks the top 6 bits, so any alpha from 0 to 3 counts as invisible: 0x03FFFFFF is
        // skipped, 0x04000000 is drawn.
        return (color & 0xFC000000) == 0;
    }

    // ---- sprite / blit -----------------------------------------------------

    /**
     * Draw an atlas sprite into the rect. Flushes pending fills first so the sprite is not drawn
     * ahead of an undrawn fill.
     */
    public void blitSprite(RenderPipelines pipeline, class_2960 sprite, int x, int y, int w, int h) {
        flushFills();
        // The pipeline argument is unused; blending is enabled around the sprite draw.
        RenderSystem.enableBlend();
        g.method_52706(sprite, x, y, w, h);
        RenderSystem.disableBlend();
    }

    /** Blit a texture region, flushing fills first. */
    public void blit(RenderPipelines pipeline, class_2960 tex, int x, int y, float u, float v,
                     int w, int h, int uW, int vH, int texW, int texH) {
        blit(pipeline, tex, x, y, u, v, w, h, uW, vH, texW, texH, -1);
    }

    /**
     * Tinted blit. Any {@code argb} other than {@code -1} is applied as the shader color for the
     * draw and reset afterwards. Flushes pending fills first.
     */
    public void blit(RenderPipelines pipeline, class_2960 tex, int x, int y, float u, float v,
                     int w, int h, int uW, int vH, int texW, int texH, int argb) {
        // A tint of -1 means white with full alpha and leaves the shader color untouched.
        if ((argb >>> 24) == 0) return; // fully transparent tint — nothing to draw
        flushFills();
        // The pipeline argument is unused on this path.
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        boolean tinted = argb != -1;
        if (tinted) {
            // ARGB channels are mapped to 0..1 floats; for example 0x80FF0000 becomes r=1, g=0,
            // b=0, a≈0.502.
            RenderSystem.setShaderColor((argb >> 16 & 0xFF) / 255f, (argb >> 8 & 0xFF) / 255f,
                    (argb & 0xFF) / 255f, (argb >>> 24) / 255f);
        }
        g.method_25293(tex, x, y, w, h, u, v, uW, vH, texW, texH);
        // Resets the global shader color so later draws are not tinted too.
        if (tinted) RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
        RenderSystem.disableBlend();
    }

    /** Convenience: blit at native size (uW=w, vH=h). */
    public void blit(RenderPipelines pipeline, class_2960 tex, int x, int y, float u, float v,
                     int w, int h, int texW, int texH) {
        blit(pipeline, tex, x, y, u, v, w, h, w, h, texW, texH, -1);
    }

    /** Convenience: tinted blit at native size. */
    public void blit(RenderPipelines pipeline, class_2960 tex, int x, int y, float u, float v,
                     int w, int h, int texW, int texH, int argb) {
        blit(pipeline, tex, x, y, u, v, w, h, w, h, texW, texH, argb);
    }

    // ---- immediate-draw -----------------------------------------------------

    /** Text. Flushes pending fills first so a fill behind the glyphs doesn't overdraw them. */
    public int text(class_327 font, String s, int x, int y, int color, boolean shadow) {
        // The skipped draw returns x unchanged, standing in for the end x the vanilla call would
        // return.
        if (s == null || invisible(color)) return x; // no string or invisible color — nothing to draw
        flushFills();
        return g.method_51433(font, s, x, y, color, shadow);
    }

    public int text(class_327 font, String s, int x, int y, int color) {
        return text(font, s, x, y, color, true);
    }

    public int text(class_327 font, class_2561 c, int x, int y, int color, boolean shadow) {
        if (invisible(color)) return x; // invisible color — nothing to draw
        flushFills();
        return g.method_51439(font, c, x, y, color, shadow);
    }

    public int text(class_327 font, class_2561 c, int x, int y, int color) {
        return text(font, c, x, y, color, true);
    }

    public int text(class_327 font, class_5481 s, int x, int y, int color, boolean shadow) {
        if (invisible(color)) return x; // invisible color — nothing to draw
        flushFills();
        return g.method_51430(font, s, x, y, color, shadow);
    }

    public int text(class_327 font, class_5481 s, int x, int y, int color) {
        return text(font, s, x, y, color, true);
    }

    /** Centered text at {@code cx}. */
    public void centeredText(class_327 font, String s, int cx, int y, int color) {
        // Integer division rounds half the width toward zero, so odd widths sit one pixel left of
        // true center.
        text(font, s, cx - font.method_1727(s) / 2, y, color, true);
    }

    public void centeredText(class_327 font, class_2561 c, int cx, int y, int color) {
        // The component is converted to a formatted sequence so width and draw use the same
        // representation.
        class_5481 s = c.method_30937();
        text(font, s, cx - font.method_30880(s) / 2, y, color, true);
    }

    public void centeredText(class_327 font, class_5481 s, int cx, int y, int color) {
        text(font, s, cx - font.method_30880(s) / 2, y, color, true);
    }

    /**
     * Draw an item icon. Flushes pending fills first — item rendering is an immediate draw that
     * must not land ahead of an undrawn fill.
     */
    public void item(class_1799 stack, int x, int y) {
        flushFills();
        g.method_51427(stack, x, y);
    }

    // ---- stratum / clip -----------------------------------------------------

    /** End the current stratum: flush fills and draw the buffered geometry. */
    public void nextStratum() {
        // The unconditional draw also flushes geometry queued by anything other than fill.
        flushFills();
        g.method_51452();
    }

    /**
     * Enable a GUI-space scissor rect. The rect is transformed by the current pose before being
     * applied. Flushes pending fills first; pair with {@link #disableScissor}.
     */
    public void enableScissor(int x0, int y0, int x1, int y1) {
        flushFills(); // a fill recorded before the clip must not be drawn inside it
        Matrix4f m = g.method_51448().method_23760().method_23761();
        // Both corners go through the pose, so a translated or scaled pose moves the clip too.
        Vector3f a = m.transformPosition(new Vector3f(x0, y0, 0));
        Vector3f b = m.transformPosition(new Vector3f(x1, y1, 0));
        // Floor on the minimum and ceil on the maximum grow the rect outward; corners at 1.5 and
        // 3.2 give a 1..4 clip.
        g.method_44379(
            (int) Math.floor(Math.min(a.x, b.x)),
            (int) Math.floor(Math.min(a.y, b.y)),
            (int) Math.ceil(Math.max(a.x, b.x)),
            (int) Math.ceil(Math.max(a.y, b.y)));
    }

    /**
     * Disable the active scissor. Flushes pending fills first so fills recorded inside the clip
     * are drawn while it is still active.
     */
    public void disableScissor() {
        flushFills();
        g.method_44380();
    }
}
