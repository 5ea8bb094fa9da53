// Stand-in for Minecraft's Camera (yarn client.render.Camera): the point the world is seen from, the eyes of the entity it follows.
package net.minecraft;

public class class_4184 {
	private class_243 pos = class_243.field_1353;

	/** Minecraft's update: the camera goes to the eyes of the entity it follows. */
	void follow(class_1297 focusedEntity, float tickDelta) {
		// Only the position is set; Minecraft's update also turns and offsets the camera.
		if (focusedEntity != null) pos = focusedEntity.method_5836(tickDelta);
	}

	public class_243 method_19326() {
		return pos;
	}
}
