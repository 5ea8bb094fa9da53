// Stand-in for Minecraft's CarpetBlock (yarn block.CarpetBlock): a one-pixel layer that needs a block under it.
package net.minecraft;

import com.mojang.serialization.MapCodec;

public class class_2577 extends class_2248 {
	public static final MapCodec<class_2577> field_46310 = method_54094(class_2577::new);
	private static final class_265 SHAPE = method_9541(0, 0, 0, 16, 1, 16);

	public class_2577(class_4970.class_2251 settings) {
		super(settings);
	}

	@Override
	protected MapCodec<? extends class_2577> method_53969() {
		return field_46310;
	}

	@Override
	protected class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
		return SHAPE;
	}

	@Override
	protected class_2680 method_9559(class_2680 state, class_2350 direction, class_2680 neighborState, class_1936 world, class_2338 pos, class_2338 neighborPos) {
		return !state.method_26184(world, pos) ? class_2246.field_10124.method_9564() : super.method_9559(state, direction, neighborState, world, pos, neighborPos);
	}

	@Override
	protected boolean method_9558(class_2680 state, class_4538 world, class_2338 pos) {
		return !world.method_8320(pos.method_10074()).method_26215();
	}
}
