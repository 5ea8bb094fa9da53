// Stand-in for Minecraft's ActionResult (yarn util.ActionResult): the outcome of an interaction.
package net.minecraft;

public enum class_1269 {
	/** SUCCESS */
	field_5812,
	/** CONSUME */
	field_21466,
	/** PASS */
	field_5811,
	/** FAIL */
	field_5814;

	/** isAccepted: success or consume. */
	public boolean method_23665() {
		return this == field_5812 || this == field_21466;
	}
}
