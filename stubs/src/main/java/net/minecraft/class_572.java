// Stand-in for Minecraft's BipedEntityModel (yarn client.render.entity.model.BipedEntityModel): head, hat, body, two arms and two legs, posed by walking and the head's turn.
package net.minecraft;

import java.util.List;

public class class_572<T extends class_1309> extends class_583<T> {
	public final class_630 field_3398;
	public final class_630 field_3394;
	public final class_630 field_3391;
	public final class_630 field_3401;
	public final class_630 field_27433;
	public final class_630 field_3392;
	public final class_630 field_3397;

	public class_572(class_630 root) {
		field_3398 = root.method_32086("head");
		field_3394 = root.method_32086("hat");
		field_3391 = root.method_32086("body");
		field_3401 = root.method_32086("right_arm");
		field_27433 = root.method_32086("left_arm");
		field_3392 = root.method_32086("right_leg");
		field_3397 = root.method_32086("left_leg");
	}

	@Override
	public void method_2819(T entity, float limbAngle, float limbDistance, float animationProgress, float headYaw, float headPitch) {
		method_17087(entity, limbAngle, limbDistance, animationProgress, headYaw, headPitch);
	}

	/** setAngles: the head follows the look; arms and legs swing opposite each other with the walk. */
	public void method_17087(T entity, float limbAngle, float limbDistance, float animationProgress, float headYaw, float headPitch) {
		// Only the head's turn and the walk swing are posed here; Minecraft's setAngles also poses
		// sneaking, riding, swimming, arm poses and attack swings.
		field_3398.field_3675 = headYaw * (float) (Math.PI / 180.0);
		field_3398.field_3654 = headPitch * (float) (Math.PI / 180.0);
		field_3394.method_17138(field_3398);
		float swing = (float) Math.cos(limbAngle * 0.6662F);
		field_3401.field_3654 = (float) Math.cos(limbAngle * 0.6662F + Math.PI) * limbDistance;
		field_27433.field_3654 = swing * limbDistance;
		field_3401.field_3675 = 0;
		field_27433.field_3675 = 0;
		field_3392.field_3654 = swing * 1.4F * limbDistance;
		field_3397.field_3654 = (float) Math.cos(limbAngle * 0.6662F + Math.PI) * 1.4F * limbDistance;
	}

	/** setVisible: every part shown or hidden. */
	public void method_2805(boolean visible) {
		for (class_630 part : parts()) part.field_3665 = visible;
	}

	/** copyBipedStateTo: the swing and the biped parts' pose (not a player model's sleeves and the like) onto another biped model. */
	public void method_2818(class_572<T> model) {
		// Minecraft's copyBipedStateTo also copies riding, sneaking and the arm poses.
		model.field_3447 = field_3447;
		List<class_630> from = bipedParts();
		List<class_630> to = model.bipedParts();
		for (int i = 0; i < from.size(); i++) to.get(i).method_17138(from.get(i));
	}

	@Override
	public void method_2828(class_4587 matrices, class_4588 vertices, int light, int overlay, int color) {
		for (class_630 part : parts()) part.render(matrices, vertices, light, overlay, color);
	}

	List<class_630> parts() {
		return bipedParts();
	}

	private List<class_630> bipedParts() {
		return List.of(field_3398, field_3394, field_3391, field_3401, field_27433, field_3392, field_3397);
	}
}
