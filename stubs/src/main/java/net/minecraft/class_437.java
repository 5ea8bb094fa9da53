// Stand-in for Minecraft's Screen (yarn client.gui.screen.Screen): title, size, its widgets; clicks and keys routed to them as Minecraft's ParentElement does, ESC closes.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;

public abstract class class_437 implements class_364, class_4068 {
	protected final class_2561 field_22785;
	protected class_310 field_22787;
	public int field_22789;
	public int field_22790;
	protected class_327 field_22793;
	private final List<class_364> children = new ArrayList<>();
	private final List<class_4068> drawables = new ArrayList<>();
	private class_364 focusedChild;
	private boolean dragging;
	private boolean initialized;

	protected class_437(class_2561 title) {
		this.field_22785 = title;
	}

	/** init(client, width, height): the screen takes the client and its size; the first time, it builds its widgets. */
	public final void method_25423(class_310 client, int width, int height) {
		this.field_22787 = client;
		this.field_22793 = client.field_1772;
		this.field_22789 = width;
		this.field_22790 = height;
		ScreenEvents.beforeInit(this);
		if (!initialized) method_25426();
		initialized = true;
		ScreenEvents.AFTER_INIT.invoker().afterInit(client, this, width, height);
	}

	protected void method_25426() {
	}

	protected <T extends class_364 & class_4068> T method_37063(T drawableElement) {
		drawables.add(drawableElement);
		children.add(drawableElement);
		return drawableElement;
	}

	protected void method_37067() {
		drawables.clear();
		children.clear();
		focusedChild = null;
	}

	/** children. */
	public List<? extends class_364> method_25396() {
		return children;
	}

	/** render: the background, then every drawable in the order it was added. */
	@Override
	public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
		method_25420(context, mouseX, mouseY, delta);
		for (class_4068 drawable : drawables) drawable.method_25394(context, mouseX, mouseY, delta);
	}

	/** renderBackground: the blurred, darkened world behind the screen (drawing only). */
	public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
	}

	public void method_25393() {
	}

	public void method_25432() {
	}

	public void method_25419() {
		field_22787.method_1507(null);
	}

	public boolean method_25421() {
		return true;
	}

	/** shouldCloseOnEsc. */
	public boolean method_25422() {
		return true;
	}

	/** ESC closes the screen when it allows that; other keys go to the focused widget. */
	@Override
	public boolean method_25404(int keyCode, int scanCode, int modifiers) {
		if (keyCode == 256 && method_25422()) {
			method_25419();
			return true;
		}
		// Tab and arrow keys do not move the focus here, unlike Minecraft's Screen.
		return focusedChild != null && focusedChild.method_25404(keyCode, scanCode, modifiers);
	}

	/** The first child that takes the click gets the focus (and the drag, for the left button). */
	@Override
	public boolean method_25402(double mouseX, double mouseY, int button) {
		for (class_364 child : new ArrayList<>(children)) {
			if (child.method_25402(mouseX, mouseY, button)) {
				focus(child);
				if (button == 0) dragging = true;
				return true;
			}
		}
		return false;
	}

	/** A release ends a left drag at the focused child; otherwise it goes to the child under the mouse. */
	@Override
	public boolean method_25406(double mouseX, double mouseY, int button) {
		if (button == 0 && dragging) {
			dragging = false;
			if (focusedChild != null) return focusedChild.method_25406(mouseX, mouseY, button);
		}
		for (class_364 child : children) {
			if (child.method_25405(mouseX, mouseY)) return child.method_25406(mouseX, mouseY, button);
		}
		return false;
	}

	private void focus(class_364 child) {
		if (focusedChild != null && focusedChild != child) focusedChild.method_25365(false);
		focusedChild = child;
		child.method_25365(true);
	}
}
