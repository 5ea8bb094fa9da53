// Stand-in for Minecraft's HeldItemRenderer (yarn client.render.item.HeldItemRenderer): draws an item held by an entity, through the item renderer.
package net.minecraft;

public class class_759 {
	/** renderItem: the stack's model for the mode (seeded by the holder), through the item renderer. */
	public void method_3233(class_1309 entity, class_1799 stack, class_811 mode, boolean leftHanded, class_4587 matrices,
			class_4597 vertexConsumers, int light) {
		if (stack.method_7960()) return;
		class_918 items = class_310.method_1551().method_1480();
		items.method_23179(stack, mode, leftHanded, matrices, vertexConsumers, light, class_4608.field_21444,
				items.method_4019(stack, entity.method_37908(), entity, entity.method_5628()));
	}
}
