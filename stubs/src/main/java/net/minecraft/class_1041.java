// Stand-in for Minecraft's Window (yarn client.util.Window): 854 x 480 pixels at GUI scale 2; a real hidden GLFW window with a current OpenGL context, opened when first needed.
package net.minecraft;

import org.lwjgl.glfw.GLFW;
import org.lwjgl.opengl.GL;

public final class class_1041 {
	/**
	 * Fixed here; Minecraft's scale follows the GUI scale option and window size.
	 */
	private static final int SCALE = 2;
	private final int width = 854;
	private final int height = 480;
	private long handle;

	/** getWidth: the framebuffer's width in pixels. */
	public int method_4480() {
		return width;
	}

	/** getHeight: the framebuffer's height in pixels. */
	public int method_4507() {
		return height;
	}

	public double method_4495() {
		return SCALE;
	}

	public int method_4486() {
		return (int) Math.ceil(width / (double) SCALE);
	}

	public int method_4502() {
		return (int) Math.ceil(height / (double) SCALE);
	}

	/** getHandle: the GLFW window, opened (hidden, its OpenGL context made current on this thread) the first time. */
	public long method_4490() {
		if (handle == 0) open();
		return handle;
	}

	private void open() {
		if (!GLFW.glfwInit()) {
			throw new IllegalStateException("GLFW cannot start: the stand-in window needs a display (run under xvfb-run)");
		}
		GLFW.glfwDefaultWindowHints();
		GLFW.glfwWindowHint(GLFW.GLFW_VISIBLE, GLFW.GLFW_FALSE);
		long window = GLFW.glfwCreateWindow(width, height, "Minecraft 1.21.1", 0L, 0L);
		if (window == 0L) throw new IllegalStateException("GLFW cannot open the stand-in window (no OpenGL: install Mesa)");
		GLFW.glfwMakeContextCurrent(window);
		GL.createCapabilities();
		handle = window;
	}
}
