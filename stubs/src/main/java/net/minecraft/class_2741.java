// Stand-in for Minecraft's Properties (yarn state.property.Properties): the shared block-state properties.
package net.minecraft;

public final class class_2741 {
	public static final class_2754<class_2350.class_2351> field_12496 = class_2754.method_11850("axis", class_2350.class_2351.class);
	public static final class_2746 field_12489 = class_2746.method_11825("north");
	public static final class_2746 field_12487 = class_2746.method_11825("east");
	public static final class_2746 field_12540 = class_2746.method_11825("south");
	public static final class_2746 field_12527 = class_2746.method_11825("west");

	private class_2741() {
	}
}
