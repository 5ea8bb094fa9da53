// Stand-in for Minecraft's EntityRenderer (yarn client.render.entity.EntityRenderer): draws a kind of entity each frame while it is close enough to be seen.
package net.minecraft;

public abstract class class_897<T extends class_1297> {
	protected float field_4673;

	protected class_897(class_5617.class_5618 context) {
	}

	/** shouldRender: close enough to the camera for its size, and in view. */
	public boolean method_3933(T entity, class_4604 frustum, double x, double y, double z) {
		if (!entity.method_5640(entity.method_5649(x, y, z))) return false;
		// Unlike Minecraft, an entity set to ignore the camera frustum is still culled here.
		return frustum.method_23093(entity.method_5829().method_1014(0.5));
	}

	/** render: the entity's own drawing (the base draws nothing: name labels are not shown). */
	public void method_3936(T entity, float yaw, float tickDelta, class_4587 matrices, class_4597 vertexConsumers, int light) {
	}

	public abstract class_2960 method_3931(T entity);
}
