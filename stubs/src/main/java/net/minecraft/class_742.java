// Stand-in for Minecraft's AbstractClientPlayerEntity (yarn client.network.AbstractClientPlayerEntity): a player on the client, with its skin.
package net.minecraft;

import java.util.UUID;

public abstract class class_742 extends class_1657 {
	/** The default skin: Minecraft's wide-armed Steve (the stand-in fetches no skins). */
	private static final class_8685 DEFAULT_SKIN = new class_8685(class_2960.method_60656("textures/entity/player/wide/steve.png"),
			class_8685.class_7920.field_41123);

	protected class_742(class_638 world, UUID uuid, String name) {
		super(world, uuid, name);
	}

	/**
	 * Minecraft's default skin instead depends on the player's UUID.
	 */
	public class_8685 method_52814() {
		return DEFAULT_SKIN;
	}
}
