// Stand-in for Minecraft's StairsBlock (yarn block.StairsBlock): a step facing away from the placer, upright or upside down (corners are not joined).
package net.minecraft;

import com.mojang.serialization.MapCodec;

public class class_2510 extends class_2248 {
	public static final class_2753 field_11571 = class_2383.field_11177;
	public static final class_2754<class_2760> field_11572 = class_2741.field_12518;

	protected class_2510(class_2680 baseBlockState, class_4970.class_2251 settings) {
		// baseBlockState is ignored here; Minecraft's stairs keep it and its block, and also have
		// SHAPE and WATERLOGGED properties that this stub lacks.
		super(settings);
		method_9590(method_9564().method_11657(field_11571, class_2350.field_11043).method_11657(field_11572, class_2760.field_12617));
	}

	@Override
	protected MapCodec<? extends class_2510> method_53969() {
		// Null here, where Minecraft returns the stairs' MapCodec.
		return null;
	}

	@Override
	protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
		builder.method_11667(field_11571, field_11572);
	}

	/** A half slab, and above or below it the half block on the facing side. */
	@Override
	protected class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
		boolean bottom = state.method_11654(field_11572) == class_2760.field_12617;
		class_265 slab = bottom ? method_9541(0, 0, 0, 16, 8, 16) : method_9541(0, 8, 0, 16, 16, 16);
		double y1 = bottom ? 8 : 0, y2 = bottom ? 16 : 8;
		class_265 step = switch (state.method_11654(field_11571)) {
			case field_11035 -> method_9541(0, y1, 8, 16, y2, 16);
			case field_11039 -> method_9541(0, y1, 0, 8, y2, 16);
			case field_11034 -> method_9541(8, y1, 0, 16, y2, 16);
			default -> method_9541(0, y1, 0, 16, y2, 8);
		};
		return class_259.method_1084(slab, step);
	}

	@Override
	public class_2680 method_9605(class_1750 context) {
		class_2350 side = context.method_8038();
		class_2338 pos = context.method_8037();
		boolean bottom = side != class_2350.field_11033 && (side == class_2350.field_11036 || context.method_17698().field_1351 - pos.method_10264() <= 0.5);
		return method_9564().method_11657(field_11571, context.method_8042()).method_11657(field_11572, bottom ? class_2760.field_12617 : class_2760.field_12619);
	}
}
