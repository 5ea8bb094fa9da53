// Stand-in for Minecraft's Style (yarn text.Style): only drawing reads it, so it holds nothing.
package net.minecraft;

public final class class_2583 {
	public static final class_2583 field_24360 = new class_2583();

	/**
	 * Ignores italic; Minecraft returns a new style with it set.
	 */
	public class_2583 method_10978(Boolean italic) {
		return this;
	}
}
