package com.example.client.compat;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_156;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;

/**
 * Screen written against the extract-style GUI: it draws in {@link #extractRenderState} through a
 * {@link GuiGraphicsExtractor}, and takes keys and clicks as {@link KeyEvent} and
 * {@link MouseButtonEvent}.
 *
 * <p>{@link #method_25394} paints the background first (unless {@link #isInGameUi}), then the
 * extraction, then flushes queued fills. Vanilla key and click calls are bridged to the event forms.
 */
@Environment(EnvType.CLIENT)
public abstract class CompatScreen extends class_437 {
    /** Two clicks of one button within this many ms make a double click, as vanilla's mouse handler counts. */
    private static final long DOUBLE_CLICK_MS = 250L;

    /** True while the default extraction draws the widgets, so the vanilla render skips its background. */
    private boolean drawingWidgets;
    /**
     * Half of Long.MIN_VALUE, so now minus it cannot overflow into a small difference and count
     * the first click as a double.
     */
    private long lastClickMs = Long.MIN_VALUE / 2;
    /**
     * No button has the number -1, so the first click is never a double.
     */
    private int lastClickButton = -1;

    protected CompatScreen(class_2561 title) {
        super(title);
    }

    /**
     * Draw this screen. The default draws the drawable widgets only (no background), so a subclass
     * draws its own panel first and calls super last to put the widgets on top.
     */
    public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        // Reset in finally so a throw while drawing widgets cannot leave the background suppressed
        // for later frames.
        drawingWidgets = true;
        try {
            // The vanilla render draws the background and then the widgets; the flag makes the
            // override below skip the background.
            super.method_25394(g.raw(), mouseX, mouseY, partialTick);
        } finally {
            drawingWidgets = false;
        }
    }

    /**
     * True for a screen drawn over the running game: no background at all, so the world stays in
     * view behind it.
     */
    public boolean isInGameUi() {
        return false;
    }

    /** A key press. The default is vanilla's: ESC closes the screen when it allows that. */
    public boolean keyPressed(KeyEvent event) {
        // Calls super, not the override, because the override calls back into this method.
        return super.method_25404(event.key(), event.scancode(), event.modifiers());
    }

    /** A mouse button press. The default is vanilla's: the press goes to the widget under the mouse. */
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        // Calls super, not the override, because the override calls back into this method.
        return super.method_25402(event.x(), event.y(), event.button());
    }

    /** Vanilla render: background, extraction, then the fills the extraction left queued. */
    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // The background first, so the extraction draws over it.
        if (!isInGameUi()) method_25420(context, mouseX, mouseY, delta);
        GuiGraphicsExtractor g = GuiGraphicsExtractor.of(context);
        extractRenderState(g, mouseX, mouseY, delta);
        // After the extraction, so the fills it queued reach the screen.
        g.flushFills();
    }

    /** Vanilla background, skipped while the default extraction draws the widgets over the subclass's panel. */
    @Override
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
        if (!drawingWidgets) super.method_25420(context, mouseX, mouseY, delta);
    }

    /** Vanilla keyPressed, bridged to {@link #keyPressed(KeyEvent)}. */
    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        return keyPressed(new KeyEvent(keyCode, scanCode, modifiers));
    }

    /** Vanilla mouseClicked, bridged to {@link #mouseClicked(MouseButtonEvent, boolean)} with double clicks detected. */
    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        long now = class_156.method_658();
        // Only the button and the gap are checked, not the position; a third quick click also
        // counts as a double.
        boolean doubleClick = button == lastClickButton && now - lastClickMs < DOUBLE_CLICK_MS;
        lastClickMs = now;
        lastClickButton = button;
        return mouseClicked(new MouseButtonEvent(mouseX, mouseY, button), doubleClick);
    }
}
