// Stand-in for Minecraft's SpawnGroup (yarn entity.SpawnGroup): the spawn category of an entity type.
package net.minecraft;

public enum class_1311 {
	field_6294, field_17715
}
