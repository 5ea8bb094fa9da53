// Stand-in for Minecraft's AttributeModifierSlot (yarn component.type.AttributeModifierSlot): where an item's modifiers apply.
package net.minecraft;

public enum class_9274 {
	field_49216, field_49217, field_49218;

	/** Whether the modifiers apply while the item is in that equipment slot. */
	public boolean method_57286(class_1304 slot) {
		return this == field_49216 || (this == field_49217 ? slot == class_1304.field_6173 : slot == class_1304.field_6171);
	}
}
