// Stand-in for Minecraft's ItemPlacementContext (yarn item.ItemPlacementContext): where a block item places its block.
package net.minecraft;

public class class_1750 extends class_1838 {
	private final class_2338 placementPos;
	private final boolean canReplaceExisting;

	public class_1750(class_1838 context) {
		super(context.method_8045(), context.method_8036(), context.method_20287(), context.method_8041(),
				new class_3965(context.method_17698(), context.method_8038(), context.method_8037(), false));
		class_2338 hitPos = context.method_8037();
		this.placementPos = hitPos.method_10093(context.method_8038());
		this.canReplaceExisting = context.method_8045().method_8320(hitPos).method_26166(this);
	}

	/** The clicked block when it can be replaced, else the block beside the clicked face. */
	@Override
	public class_2338 method_8037() {
		return canReplaceExisting ? super.method_8037() : placementPos;
	}

	public boolean method_7716() {
		return canReplaceExisting || method_8045().method_8320(method_8037()).method_26166(this);
	}

	public boolean method_7717() {
		return canReplaceExisting;
	}
}
