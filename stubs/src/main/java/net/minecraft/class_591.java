// Stand-in for Minecraft's PlayerEntityModel (yarn client.render.entity.model.PlayerEntityModel): the biped model with sleeves, trouser legs and jacket that follow the limbs.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_591<T extends class_1309> extends class_572<T> {
	public final class_630 field_3484;
	public final class_630 field_3486;
	private final class_630 leftPants;
	private final class_630 rightPants;
	private final class_630 jacket;

	/**
	 * thinArms is ignored here, while Minecraft's model keeps it to shift a held item against a
	 * thin arm.
	 */
	public class_591(class_630 root, boolean thinArms) {
		super(root);
		field_3484 = root.method_32086("left_sleeve");
		field_3486 = root.method_32086("right_sleeve");
		leftPants = root.method_32086("left_pants");
		rightPants = root.method_32086("right_pants");
		jacket = root.method_32086("jacket");
	}

	@Override
	public void method_17087(T entity, float limbAngle, float limbDistance, float animationProgress, float headYaw, float headPitch) {
		super.method_17087(entity, limbAngle, limbDistance, animationProgress, headYaw, headPitch);
		leftPants.method_17138(field_3397);
		rightPants.method_17138(field_3392);
		field_3484.method_17138(field_27433);
		field_3486.method_17138(field_3401);
		jacket.method_17138(field_3391);
	}

	@Override
	List<class_630> parts() {
		List<class_630> parts = new ArrayList<>(super.parts());
		parts.addAll(List.of(field_3484, field_3486, leftPants, rightPants, jacket));
		return parts;
	}
}
