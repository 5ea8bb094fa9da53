// Stand-in for Minecraft's SkinTextures (yarn client.util.SkinTextures): a player's skin texture and arm model.
package net.minecraft;

/**
 * Minecraft's record also holds the URL, cape, elytra and secure fields.
 */
public record class_8685(class_2960 comp_1626, class_7920 comp_1629) {
	/** Model: wide (4 px) or slim (3 px) arms. */
	public enum class_7920 {
		/** SLIM */
		field_41122,
		/** WIDE */
		field_41123
	}
}
