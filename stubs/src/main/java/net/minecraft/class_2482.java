// Stand-in for Minecraft's SlabBlock (yarn block.SlabBlock): half a block, top or bottom by where it is placed; a second slab makes it whole.
package net.minecraft;

import com.mojang.serialization.MapCodec;

public class class_2482 extends class_2248 {
	public static final MapCodec<class_2482> field_46442 = method_54094(class_2482::new);
	public static final class_2754<class_2771> field_11501 = class_2741.field_12485;
	private static final class_265 BOTTOM = method_9541(0, 0, 0, 16, 8, 16);
	private static final class_265 TOP = method_9541(0, 8, 0, 16, 16, 16);

	public class_2482(class_4970.class_2251 settings) {
		super(settings);
		// Only TYPE is registered here; Minecraft's slab also has a WATERLOGGED property, set from
		// the fluid on placement and cleared when two slabs merge.
		method_9590(method_9564().method_11657(field_11501, class_2771.field_12681));
	}

	@Override
	protected MapCodec<? extends class_2482> method_53969() {
		return field_46442;
	}

	@Override
	protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
		builder.method_11667(field_11501);
	}

	@Override
	protected class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
		return switch (state.method_11654(field_11501)) {
			case field_12682 -> class_259.method_1077();
			case field_12679 -> TOP;
			default -> BOTTOM;
		};
	}

	@Override
	public class_2680 method_9605(class_1750 context) {
		class_2338 pos = context.method_8037();
		class_2680 existing = context.method_8045().method_8320(pos);
		if (existing.method_27852(this)) return existing.method_11657(field_11501, class_2771.field_12682);
		class_2350 side = context.method_8038();
		boolean upper = context.method_17698().field_1351 - pos.method_10264() > 0.5;
		return side == class_2350.field_11033 || side != class_2350.field_11036 && upper
				? method_9564().method_11657(field_11501, class_2771.field_12679) : method_9564();
	}

	/** A single slab takes a second slab of its kind into its empty half. */
	@Override
	protected boolean method_9616(class_2680 state, class_1750 context) {
		class_2771 type = state.method_11654(field_11501);
		if (type == class_2771.field_12682 || !context.method_8041().method_31574(method_8389())) return false;
		if (!context.method_7717()) return true;
		boolean upper = context.method_17698().field_1351 - context.method_8037().method_10264() > 0.5;
		class_2350 side = context.method_8038();
		return type == class_2771.field_12681
				? side == class_2350.field_11036 || upper && side.method_10166().method_10179()
				: side == class_2350.field_11033 || !upper && side.method_10166().method_10179();
	}
}
