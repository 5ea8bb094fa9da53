// Stand-in for Minecraft's InputUtil (yarn client.util.InputUtil): key state from the stand-in host's pressed keys; the cursor mode set on the real window.
package net.minecraft;

import org.lwjgl.glfw.GLFW;
import standin.Host;

public final class class_3675 {
	private class_3675() {
	}

	/** isKeyPressed: whether the key is held down (the keys the host's player holds, not the real keyboard). */
	public static boolean method_15987(long handle, int code) {
		// The window handle is ignored, unlike Minecraft, which asks GLFW about that window.
		return Host.isKeyDown(code);
	}

	/** setCursorParameters: the cursor mode (normal, hidden, disabled) and position, on the GLFW window. */
	public static void method_15984(long handle, int inputModeValue, double x, double y) {
		GLFW.glfwSetCursorPos(handle, x, y);
		GLFW.glfwSetInputMode(handle, GLFW.GLFW_CURSOR, inputModeValue);
	}
}
