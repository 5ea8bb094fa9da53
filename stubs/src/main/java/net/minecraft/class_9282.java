// Stand-in for Minecraft's DyedColorComponent (yarn component.type.DyedColorComponent): an item's dye colour (RGB).
package net.minecraft;

import com.mojang.serialization.Codec;

public record class_9282(int comp_2384, boolean comp_2385) {
	public static final Codec<class_9282> field_49314 = Codec.INT.xmap(rgb -> new class_9282(rgb, true), class_9282::comp_2384);

	/** The stack's dye colour with full alpha, or the default colour when it is not dyed. */
	public static int method_57470(class_1799 stack, int defaultColor) {
		class_9282 dyed = stack.method_57824(class_9334.field_49644);
		return dyed != null ? 0xFF000000 | (dyed.comp_2384() & 0xFFFFFF) : defaultColor;
	}
}
