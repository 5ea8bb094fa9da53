// Stand-in for Minecraft's EntityModel (yarn client.render.entity.model.EntityModel): a model posed from an entity each frame.
package net.minecraft;

public abstract class class_583<T extends class_1297> extends class_3879 {
	public float field_3447;

	/** setAngles: pose the parts for the entity. */
	public abstract void method_2819(T entity, float limbAngle, float limbDistance, float animationProgress, float headYaw, float headPitch);
}
