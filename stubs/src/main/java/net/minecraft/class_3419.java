// Stand-in for Minecraft's SoundCategory (yarn sound.SoundCategory): the volume group a sound plays in.
package net.minecraft;

/**
 * Only some of Minecraft's categories, so ordinals past MASTER differ.
 */
public enum class_3419 {
	/** MASTER */
	field_15250,
	/** BLOCKS */
	field_15245,
	/** NEUTRAL */
	field_15254,
	/** PLAYERS */
	field_15248
}
