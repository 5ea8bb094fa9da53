// Stand-in for Minecraft's EntityModelLayers (yarn client.render.entity.model.EntityModelLayers): the player's model layers.
package net.minecraft;

public final class class_5602 {
	public static final class_5601 field_27580 = player("player", "outer_armor");
	public static final class_5601 field_27583 = player("player_slim", "outer_armor");
	/** PLAYER and PLAYER_SLIM, which the player renderers use. */
	static final class_5601 PLAYER = player("player", "main");
	static final class_5601 PLAYER_SLIM = player("player_slim", "main");

	private class_5602() {
	}

	private static class_5601 player(String id, String name) {
		return new class_5601(class_2960.method_60656(id), name);
	}
}
