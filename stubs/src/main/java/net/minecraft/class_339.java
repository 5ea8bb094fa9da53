// Stand-in for Minecraft's ClickableWidget (yarn client.gui.widget.ClickableWidget): a widget with a message, active and visible flags, hover and a left click.
package net.minecraft;

public abstract class class_339 implements class_4068, class_364, class_8021 {
	private int x;
	private int y;
	protected int field_22758;
	protected int field_22759;
	private class_2561 message;
	public boolean field_22763 = true;
	public boolean field_22764 = true;
	protected boolean field_22762;
	private boolean focused;

	public class_339(int x, int y, int width, int height, class_2561 message) {
		this.x = x;
		this.y = y;
		this.field_22758 = width;
		this.field_22759 = height;
		this.message = message;
	}

	/** render: a visible widget notes whether the mouse is over it (inside the clip), then draws itself. */
	@Override
	public final void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
		if (!field_22764) return;
		field_22762 = context.scissorContains(mouseX, mouseY) && inside(mouseX, mouseY);
		method_48579(context, mouseX, mouseY, delta);
	}

	protected abstract void method_48579(class_332 context, int mouseX, int mouseY, float delta);

	protected abstract void method_47399(class_6382 builder);

	/** appendDefaultNarrations: the message as the narrator's title; the stand-in narrates nothing. */
	protected void method_37021(class_6382 builder) {
	}

	/** isHovered: the mouse was over the widget when it was last drawn. */
	public boolean method_49606() {
		return field_22762;
	}

	/** isSelected: hovered or focused. */
	public boolean method_25367() {
		return method_49606() || method_25370();
	}

	/** A left click inside an active, visible widget: the down sound, then onClick. */
	@Override
	public boolean method_25402(double mouseX, double mouseY, int button) {
		if (!field_22763 || !field_22764 || button != 0 || !method_25405(mouseX, mouseY)) return false;
		method_25354(class_310.method_1551().method_1483());
		method_25348(mouseX, mouseY);
		return true;
	}

	@Override
	public boolean method_25406(double mouseX, double mouseY, int button) {
		return button == 0;
	}

	/** onClick. */
	public void method_25348(double mouseX, double mouseY) {
	}

	@Override
	public boolean method_25405(double mouseX, double mouseY) {
		return field_22763 && field_22764 && inside(mouseX, mouseY);
	}

	private boolean inside(double mouseX, double mouseY) {
		return mouseX >= x && mouseY >= y && mouseX < x + field_22758 && mouseY < y + field_22759;
	}

	/** playDownSound: the button click. */
	public void method_25354(class_1144 soundManager) {
		soundManager.method_4873(class_1109.method_4757(class_3417.field_15015.comp_349(), 1.0F, 0.25F));
	}

	public void method_25355(class_2561 message) {
		this.message = message;
	}

	public class_2561 method_25369() {
		return message;
	}

	public void method_25358(int width) {
		this.field_22758 = width;
	}

	@Override
	public void method_46421(int x) {
		this.x = x;
	}

	@Override
	public int method_46426() {
		return x;
	}

	@Override
	public int method_46427() {
		return y;
	}

	@Override
	public int method_25368() {
		return field_22758;
	}

	@Override
	public int method_25364() {
		return field_22759;
	}

	@Override
	public void method_25365(boolean focused) {
		this.focused = focused;
	}

	@Override
	public boolean method_25370() {
		return focused;
	}
}
