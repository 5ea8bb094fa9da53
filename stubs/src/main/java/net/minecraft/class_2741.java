// Stand-in for Minecraft's Properties (yarn state.property.Properties): the shared block-state properties.
package net.minecraft;

import java.util.List;

public final class class_2741 {
	public static final class_2754<class_2350.class_2351> field_12496 = class_2754.method_11850("axis", class_2350.class_2351.class);
	public static final class_2746 field_12489 = class_2746.method_11825("north");
	public static final class_2746 field_12487 = class_2746.method_11825("east");
	public static final class_2746 field_12540 = class_2746.method_11825("south");
	public static final class_2746 field_12527 = class_2746.method_11825("west");
	public static final class_2746 field_12484 = class_2746.method_11825("powered");
	public static final class_2746 field_12544 = class_2746.method_11825("has_record");
	public static final class_2746 field_12548 = class_2746.method_11825("lit");
	public static final class_2754<class_2756> field_12533 = class_2754.method_11850("half", class_2756.class);
	public static final class_2754<class_2771> field_12485 = class_2754.method_11850("type", class_2771.class);
	public static final class_2754<class_2760> field_12518 = class_2754.method_11850("half", class_2760.class);
	/** The four horizontal directions, in Direction's order (north, south, west, east). */
	public static final class_2753 field_12481 = new class_2753("facing",
			List.of(class_2350.field_11043, class_2350.field_11035, class_2350.field_11039, class_2350.field_11034));

	private class_2741() {
	}
}
