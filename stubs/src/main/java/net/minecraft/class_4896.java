// Stand-in for Minecraft's CrossbowPosing (yarn client.render.entity.model.CrossbowPosing): arm poses for holding a crossbow.
package net.minecraft;

public final class class_4896 {
	private class_4896() {
	}

	/** hold: both arms raised to aim along the head's look, turned in towards each other. */
	public static void method_25447(class_630 holdingArm, class_630 otherArm, class_630 head, boolean rightArm) {
		class_630 first = rightArm ? holdingArm : otherArm;
		class_630 second = rightArm ? otherArm : holdingArm;
		first.field_3675 = (rightArm ? -0.3F : 0.3F) + head.field_3675;
		second.field_3675 = (rightArm ? 0.6F : -0.6F) + head.field_3675;
		first.field_3654 = (float) (-Math.PI / 2) + head.field_3654 + 0.1F;
		second.field_3654 = -1.5F + head.field_3654;
	}
}
