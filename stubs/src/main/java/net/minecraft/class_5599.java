// Stand-in for Minecraft's EntityModelLoader (yarn client.render.entity.model.EntityModelLoader): builds the model parts of a layer, for the player's layers (boxes as Minecraft's player and armour models have them).
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class class_5599 {
	/** getModelPart: a fresh part tree for the layer. */
	public class_630 method_32072(class_5601 layer) {
		if (layer.equals(class_5602.PLAYER)) return player(false);
		if (layer.equals(class_5602.PLAYER_SLIM)) return player(true);
		if (layer.equals(class_5602.field_27580)) return biped(1.0F, false, new LinkedHashMap<>());
		if (layer.equals(class_5602.field_27583)) return biped(1.0F, true, new LinkedHashMap<>());
		// Only these four player layers have models here, and any other layer throws; Minecraft's
		// loader has models for all of its layers.
		throw new IllegalArgumentException("No model for layer " + layer);
	}

	private static class_630 player(boolean slim) {
		// This tree lacks the ear and cloak parts that Minecraft's player model has.
		Map<String, class_630> extra = new LinkedHashMap<>();
		int arm = slim ? 3 : 4;
		extra.put("left_sleeve", part(-1, -2, -2, arm, 12, 4, 0.25F, 5, slim ? 2.5F : 2, 0));
		extra.put("right_sleeve", part(1 - arm, -2, -2, arm, 12, 4, 0.25F, -5, slim ? 2.5F : 2, 0));
		extra.put("left_pants", part(-2, 0, -2, 4, 12, 4, 0.25F, 1.9F, 12, 0));
		extra.put("right_pants", part(-2, 0, -2, 4, 12, 4, 0.25F, -1.9F, 12, 0));
		extra.put("jacket", part(-4, 0, -2, 8, 12, 4, 0.25F, 0, 0, 0));
		return biped(0, slim, extra);
	}

	private static class_630 biped(float dilation, boolean slim, Map<String, class_630> extra) {
		int arm = slim ? 3 : 4;
		Map<String, class_630> parts = new LinkedHashMap<>();
		parts.put("head", part(-4, -8, -4, 8, 8, 8, dilation, 0, 0, 0));
		parts.put("hat", part(-4, -8, -4, 8, 8, 8, dilation + 0.5F, 0, 0, 0));
		parts.put("body", part(-4, 0, -2, 8, 12, 4, dilation, 0, 0, 0));
		parts.put("right_arm", part(1 - arm, -2, -2, arm, 12, 4, dilation, -5, slim ? 2.5F : 2, 0));
		parts.put("left_arm", part(-1, -2, -2, arm, 12, 4, dilation, 5, slim ? 2.5F : 2, 0));
		parts.put("right_leg", part(-2, 0, -2, 4, 12, 4, dilation, -1.9F, 12, 0));
		parts.put("left_leg", part(-2, 0, -2, 4, 12, 4, dilation, 1.9F, 12, 0));
		parts.putAll(extra);
		return new class_630(List.of(), parts);
	}

	private static class_630 part(float x, float y, float z, float sizeX, float sizeY, float sizeZ, float dilation,
			float pivotX, float pivotY, float pivotZ) {
		class_630 part = new class_630(List.of(new class_630.class_628(x, y, z, sizeX, sizeY, sizeZ, dilation)), Map.of());
		part.field_3657 = pivotX;
		part.field_3656 = pivotY;
		part.field_3655 = pivotZ;
		return part;
	}
}
