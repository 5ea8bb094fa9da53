// Stand-in for Minecraft's Mouse (yarn client.Mouse): where the cursor is, in window pixels.
package net.minecraft;

public class class_312 {
	private double x;
	private double y;

	public double method_1603() {
		return x;
	}

	public double method_1604() {
		return y;
	}

	/** The cursor moves to a point of the window (pixels), as GLFW reports it to Minecraft's cursor callback. */
	public void moveTo(double x, double y) {
		this.x = x;
		this.y = y;
	}
}
