// Stand-in for Minecraft's FlyingItemEntityRenderer (yarn client.render.entity.FlyingItemEntityRenderer): a thrown item drawn as its item model.
package net.minecraft;

public class class_953<T extends class_1297 & class_3856> extends class_897<T> {
	private final float scale;

	public class_953(class_5617.class_5618 context, float scale, boolean lit) {
		super(context);
		this.scale = scale;
	}

	@Override
	public void method_3936(T entity, float yaw, float tickDelta, class_4587 matrices, class_4597 vertexConsumers, int light) {
		class_918 items = class_310.method_1551().method_1480();
		class_1799 stack = entity.method_7495();
		// Unlike Minecraft, this stub never turns the item toward the camera, and the lit flag
		// never brightens it.
		matrices.method_22903();
		matrices.method_22905(scale, scale, scale);
		items.method_23179(stack, class_811.field_4318, false, matrices, vertexConsumers, light, class_4608.field_21444,
				items.method_4019(stack, entity.method_37908(), null, entity.method_5628()));
		matrices.method_22909();
	}

	@Override
	public class_2960 method_3931(T entity) {
		return class_1059.field_5275;
	}
}
