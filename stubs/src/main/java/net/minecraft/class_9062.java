// Stand-in for Minecraft's ItemActionResult (yarn util.ItemActionResult): the outcome of using an item on a block.
package net.minecraft;

/**
 * Has no CONSUME_PARTIAL, which Minecraft's enum has.
 */
public enum class_9062 {
	/** SUCCESS */
	field_47728,
	/** CONSUME */
	field_47729,
	/** PASS_TO_DEFAULT_BLOCK_INTERACTION: the block's own onUse runs next. */
	field_47731,
	/** SKIP_DEFAULT_BLOCK_INTERACTION */
	field_47732,
	/** FAIL */
	field_47733;

	/** toActionResult */
	public class_1269 method_55645() {
		return switch (this) {
			case field_47728 -> class_1269.field_5812;
			case field_47729 -> class_1269.field_21466;
			case field_47731, field_47732 -> class_1269.field_5811;
			case field_47733 -> class_1269.field_5814;
		};
	}
}
