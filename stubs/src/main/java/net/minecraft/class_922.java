// Stand-in for Minecraft's LivingEntityRenderer (yarn client.render.entity.LivingEntityRenderer): a living entity's model, posed from the entity, then its feature layers.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_922<T extends class_1309, M extends class_583<T>> extends class_897<T> implements class_3883<T, M> {
	private final M model;
	private final List<class_3887<T, M>> features = new ArrayList<>();

	public class_922(class_5617.class_5618 context, M model, float shadowRadius) {
		super(context);
		this.model = model;
		this.field_4673 = shadowRadius;
	}

	/** addFeature. */
	public final boolean method_4046(class_3887<T, M> feature) {
		return features.add(feature);
	}

	@Override
	public M method_4038() {
		return model;
	}

	/** render: the body turned to its yaw, the model posed and drawn, then each feature layer. */
	@Override
	public void method_3936(T entity, float yaw, float tickDelta, class_4587 matrices, class_4597 vertexConsumers, int light) {
		matrices.method_22903();
		matrices.method_22907(class_7833.field_40716.rotationDegrees(180.0F - entity.field_6283));
		matrices.method_22905(-1.0F, -1.0F, 1.0F);
		matrices.method_46416(0.0F, -1.501F, 0.0F);
		float age = entity.field_6012 + tickDelta;
		float headYaw = entity.field_6241 - entity.field_6283;
		float headPitch = entity.method_36455();
		float limbAngle = entity.field_42108.method_48572(tickDelta);
		float limbDistance = Math.min(entity.field_42108.method_48570(tickDelta), 1.0F);
		// Minecraft lerps body and head yaw by tickDelta and calls animateModel first, but this
		// stub poses the model from the current values only.
		model.method_2819(entity, limbAngle, limbDistance, age, headYaw, headPitch);
		if (!entity.method_5767()) {
			// This stub always uses the default overlay, where Minecraft tints hurt entities red.
			model.method_2828(matrices, vertexConsumers.getBuffer(class_1921.method_23580(method_3931(entity))), light, class_4608.field_21444, -1);
		}
		for (class_3887<T, M> feature : features) {
			feature.method_4199(matrices, vertexConsumers, light, entity, limbAngle, limbDistance, tickDelta, age, headYaw, headPitch);
		}
		matrices.method_22909();
		super.method_3936(entity, yaw, tickDelta, matrices, vertexConsumers, light);
	}
}
