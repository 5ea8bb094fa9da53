// Stand-in for Minecraft's Element (yarn client.gui.Element): something on a screen that takes the mouse and keys; each answers false unless it handles the input.
package net.minecraft;

public interface class_364 {
	/** mouseMoved. */
	default void method_16014(double mouseX, double mouseY) {
	}

	/** mouseClicked. */
	default boolean method_25402(double mouseX, double mouseY, int button) {
		return false;
	}

	/** mouseReleased. */
	default boolean method_25406(double mouseX, double mouseY, int button) {
		return false;
	}

	/** keyPressed. */
	default boolean method_25404(int keyCode, int scanCode, int modifiers) {
		return false;
	}

	/** isMouseOver. */
	default boolean method_25405(double mouseX, double mouseY) {
		return false;
	}

	/** setFocused. */
	default void method_25365(boolean focused) {
	}

	/** isFocused. */
	default boolean method_25370() {
		return false;
	}
}
