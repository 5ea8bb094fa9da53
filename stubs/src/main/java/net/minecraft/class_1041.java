// Stand-in for Minecraft's Window (yarn client.util.Window): the window's size in scaled GUI pixels.
package net.minecraft;

public final class class_1041 {
	private int scaledWidth = 427;
	private int scaledHeight = 240;

	public int method_4486() {
		return scaledWidth;
	}

	public int method_4502() {
		return scaledHeight;
	}
}
