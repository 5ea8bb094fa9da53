// Stand-in for Minecraft's Transformation (yarn client.render.model.json.Transformation): an item model's display rotation (degrees), translation and scale.
package net.minecraft;

import org.joml.Quaternionf;
import org.joml.Vector3f;

public class class_804 {
	static final class_804 IDENTITY = new class_804(new Vector3f(), new Vector3f(), new Vector3f(1, 1, 1));
	private final Vector3f rotation;
	private final Vector3f translation;
	private final Vector3f scale;

	public class_804(Vector3f rotation, Vector3f translation, Vector3f scale) {
		this.rotation = rotation;
		this.translation = translation;
		this.scale = scale;
	}

	/** apply: translate, rotate (x, y, z in that order), scale; mirrored for the left hand. */
	public void method_23075(boolean leftHanded, class_4587 matrices) {
		if (this == IDENTITY) return;
		float rx = rotation.x();
		float ry = leftHanded ? -rotation.y() : rotation.y();
		float rz = leftHanded ? -rotation.z() : rotation.z();
		matrices.method_46416((leftHanded ? -1 : 1) * translation.x(), translation.y(), translation.z());
		float toRad = (float) (Math.PI / 180.0);
		matrices.method_22907(new Quaternionf().rotationXYZ(rx * toRad, ry * toRad, rz * toRad));
		matrices.method_22905(scale.x(), scale.y(), scale.z());
	}
}
