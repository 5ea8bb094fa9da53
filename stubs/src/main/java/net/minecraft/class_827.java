// Stand-in for Minecraft's BlockEntityRenderer (yarn client.render.block.entity.BlockEntityRenderer): draws a kind of block entity each frame, within its render distance.
package net.minecraft;

public interface class_827<T extends class_2586> {
	void method_3569(T entity, float tickDelta, class_4587 matrices, class_4597 vertexConsumers, int light, int overlay);

	/** rendersOutsideBoundingBox. */
	default boolean method_3563(T blockEntity) {
		return false;
	}

	default int method_33893() {
		return 64;
	}

	/** isInRenderDistance: the block's centre within the render distance of the camera. */
	default boolean method_33892(T blockEntity, class_243 cameraPos) {
		double distance = method_33893();
		return class_243.method_24953(blockEntity.method_11016()).method_1025(cameraPos) < distance * distance;
	}
}
