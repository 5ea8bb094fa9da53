// Stand-in for Minecraft's BlockItem (yarn item.BlockItem): an item that places its block where it is used on a block.
package net.minecraft;

import org.jetbrains.annotations.Nullable;

public class class_1747 extends class_1792 {
	private final class_2248 block;

	public class_1747(class_2248 block, class_1792.class_1793 settings) {
		super(settings);
		this.block = block;
		// Fabric binds a block to its item when the item is registered; the stand-in binds it here.
		if (block.item == null) block.item = this;
	}

	public class_2248 method_7711() {
		return block;
	}

	public class_1269 method_7884(class_1838 context) {
		return method_7712(new class_1750(context));
	}

	/**
	 * Places the block: its placement state, set with flags 11, then the placing stack's components
	 * into its block entity and onPlaced; the stack shrinks unless the player is in creative.
	 */
	public class_1269 method_7712(class_1750 context) {
		if (!context.method_7716()) return class_1269.field_5814;
		class_2680 state = method_7707(context);
		if (state == null) return class_1269.field_5814;
		if (!method_7708(context, state)) return class_1269.field_5814;
		class_2338 pos = context.method_8037();
		class_1937 world = context.method_8045();
		class_1657 player = context.method_8036();
		class_1799 stack = context.method_8041();
		class_2680 placed = world.method_8320(pos);
		if (placed.method_27852(state.method_26204())) {
			class_2586 blockEntity = world.method_8321(pos);
			if (blockEntity != null) {
				blockEntity.method_58683(stack);
				blockEntity.method_5431();
			}
			placed.method_26204().method_9567(world, pos, placed, player, stack);
		}
		// Unlike Minecraft, plays no place sound and sends no game event or criterion.
		stack.method_57008(1, player);
		return world.method_8608() ? class_1269.field_5812 : class_1269.field_21466;
	}

	@Nullable
	protected class_2680 method_7707(class_1750 context) {
		class_2680 state = block.method_9605(context);
		return state != null && method_7709(context, state) ? state : null;
	}

	protected boolean method_7709(class_1750 context, class_2680 state) {
		return state.method_26184(context.method_8045(), context.method_8037()) && context.method_8045().method_8628(state, context.method_8037(), class_3726.method_16194());
	}

	protected boolean method_7708(class_1750 context, class_2680 state) {
		return context.method_8045().method_8652(context.method_8037(), state, 11);
	}
}
