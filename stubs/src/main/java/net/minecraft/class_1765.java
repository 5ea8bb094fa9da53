// Stand-in for Minecraft's TallBlockItem (yarn item.TallBlockItem): a block item for two-tall blocks; it clears the block above before placing.
package net.minecraft;

public class class_1765 extends class_1747 {
	public class_1765(class_2248 block, class_1792.class_1793 settings) {
		super(block, settings);
	}

	@Override
	protected boolean method_7708(class_1750 context, class_2680 state) {
		// Always air here; Minecraft puts water when the spot above holds water.
		context.method_8045().method_8652(context.method_8037().method_10084(), class_2246.field_10124.method_9564(), 27);
		return super.method_7708(context, state);
	}
}
