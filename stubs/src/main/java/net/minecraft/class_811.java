// Stand-in for Minecraft's ModelTransformationMode (yarn client.render.model.json.ModelTransformationMode): where an item model is shown.
package net.minecraft;

public enum class_811 {
	/** NONE */
	field_4315,
	/** FIRST_PERSON_RIGHT_HAND */
	field_4322,
	/** GUI */
	field_4317,
	/** GROUND */
	field_4318,
	/** FIXED */
	field_4319;

	/**
	 * Minecraft also counts the left hand, which this enum lacks.
	 */
	public boolean method_29998() {
		return this == field_4322;
	}
}
