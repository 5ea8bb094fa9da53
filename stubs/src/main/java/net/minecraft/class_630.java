// Stand-in for Minecraft's ModelPart (yarn client.model.ModelPart): boxes and child parts with a pivot and a rotation; rendering submits each box's faces.
package net.minecraft;

import java.util.List;
import java.util.Map;
import org.joml.Quaternionf;

public final class class_630 {
	public float field_3657;
	public float field_3656;
	public float field_3655;
	public float field_3654;
	public float field_3675;
	public float field_3674;
	public boolean field_3665 = true;
	private final List<class_628> cuboids;
	private final Map<String, class_630> children;

	public class_630(List<class_628> cuboids, Map<String, class_630> children) {
		this.cuboids = cuboids;
		this.children = children;
	}

	/** getChild. */
	public class_630 method_32086(String name) {
		class_630 child = children.get(name);
		if (child == null) throw new java.util.NoSuchElementException("Can't find part " + name);
		return child;
	}

	/** copyTransform: pivot and rotation of another part. */
	public void method_17138(class_630 part) {
		field_3657 = part.field_3657;
		field_3656 = part.field_3656;
		field_3655 = part.field_3655;
		field_3654 = part.field_3654;
		field_3675 = part.field_3675;
		field_3674 = part.field_3674;
	}

	/** Minecraft's render: when visible, each box's six faces (pixels, around the pivot, rotated z, y, x), then the children. */
	void render(class_4587 matrices, class_4588 vertices, int light, int overlay, int color) {
		if (!field_3665) return;
		matrices.method_22903();
		matrices.method_46416(field_3657 / 16F, field_3656 / 16F, field_3655 / 16F);
		if (field_3654 != 0 || field_3675 != 0 || field_3674 != 0) matrices.method_22907(new Quaternionf().rotationZYX(field_3674, field_3675, field_3654));
		class_4587.class_4665 entry = matrices.method_23760();
		for (class_628 box : cuboids) box.render(entry, vertices, light, overlay, color);
		for (class_630 child : children.values()) child.render(matrices, vertices, light, overlay, color);
		matrices.method_22909();
	}

	/** Cuboid: a box in pixels. */
	public static final class class_628 {
		private final float minX, minY, minZ, maxX, maxY, maxZ;

		public class_628(float x, float y, float z, float sizeX, float sizeY, float sizeZ, float dilation) {
			this.minX = x - dilation;
			this.minY = y - dilation;
			this.minZ = z - dilation;
			this.maxX = x + sizeX + dilation;
			this.maxY = y + sizeY + dilation;
			this.maxZ = z + sizeZ + dilation;
		}

		void render(class_4587.class_4665 entry, class_4588 vertices, int light, int overlay, int color) {
			float[] xs = {minX / 16F, maxX / 16F};
			float[] ys = {minY / 16F, maxY / 16F};
			float[] zs = {minZ / 16F, maxZ / 16F};
			// Each face: the axis it faces along and its side; its four corners walk the other two axes.
			for (int axis = 0; axis < 3; axis++) {
				for (int side = 0; side < 2; side++) {
					for (int corner = 0; corner < 4; corner++) {
						int a = corner >= 2 ? 1 : 0;
						int b = corner == 1 || corner == 2 ? 1 : 0;
						float x = axis == 0 ? xs[side] : xs[a];
						float y = axis == 1 ? ys[side] : axis == 0 ? ys[a] : ys[b];
						float z = axis == 2 ? zs[side] : zs[b];
						// Every face here spans the whole texture (UV 0 to 1); Minecraft maps each
						// face to its own region of the skin.
						vertices.method_56824(entry, x, y, z).method_39415(color).method_22913(a, b).method_22922(overlay).method_60803(light)
								.method_60831(entry, axis == 0 ? side * 2 - 1 : 0, axis == 1 ? side * 2 - 1 : 0, axis == 2 ? side * 2 - 1 : 0);
					}
				}
			}
		}
	}
}
