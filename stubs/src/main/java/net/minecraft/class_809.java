// Stand-in for Minecraft's ModelTransformation (yarn client.render.model.json.ModelTransformation): an item model's display transformation per mode.
package net.minecraft;

import java.util.EnumMap;
import java.util.Map;
import org.joml.Vector3f;

public class class_809 {
	/** The display of Minecraft's block/block model, which the stand-in's cube item models use. */
	static final class_809 BLOCK = new class_809(Map.of(
			class_811.field_4317, new class_804(new Vector3f(30, 225, 0), new Vector3f(), new Vector3f(0.625F, 0.625F, 0.625F)),
			class_811.field_4318, new class_804(new Vector3f(), new Vector3f(0, 3 / 16F, 0), new Vector3f(0.25F, 0.25F, 0.25F)),
			class_811.field_4319, new class_804(new Vector3f(), new Vector3f(), new Vector3f(0.5F, 0.5F, 0.5F)),
			class_811.field_4322, new class_804(new Vector3f(0, 45, 0), new Vector3f(), new Vector3f(0.4F, 0.4F, 0.4F))));
	private final Map<class_811, class_804> transformations = new EnumMap<>(class_811.class);

	class_809(Map<class_811, class_804> transformations) {
		this.transformations.putAll(transformations);
	}

	/** getTransformation: the mode's transformation, identity where the model gives none. */
	public class_804 method_3503(class_811 mode) {
		return transformations.getOrDefault(mode, class_804.IDENTITY);
	}
}
