// Stand-in for Minecraft's PressableWidget (yarn client.gui.widget.PressableWidget): a button; a click or Enter/Space presses it.
package net.minecraft;

public abstract class class_4264 extends class_339 {
	public class_4264(int x, int y, int width, int height, class_2561 message) {
		super(x, y, width, height, message);
	}

	public abstract void method_25306();

	@Override
	public void method_25348(double mouseX, double mouseY) {
		method_25306();
	}

	/** Enter, Space or keypad Enter press a focused, active button. */
	@Override
	public boolean method_25404(int keyCode, int scanCode, int modifiers) {
		if (!field_22763 || !field_22764 || keyCode != 257 && keyCode != 32 && keyCode != 335) return false;
		method_25354(class_310.method_1551().method_1483());
		method_25306();
		return true;
	}
}
