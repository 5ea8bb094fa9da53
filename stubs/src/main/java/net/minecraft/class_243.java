// Stand-in for Minecraft's Vec3d (yarn util.math.Vec3d): an immutable point or vector.
package net.minecraft;

import org.joml.Vector3f;

public class class_243 implements class_2374 {
	public static final class_243 field_1353 = new class_243(0, 0, 0);
	public final double field_1352;
	public final double field_1351;
	public final double field_1350;

	public class_243(double x, double y, double z) {
		this.field_1352 = x;
		this.field_1351 = y;
		this.field_1350 = z;
	}

	/** unpackRgb: 0xRRGGBB as three 0..1 components. */
	public static class_243 method_24457(int rgb) {
		return new class_243((rgb >> 16 & 255) / 255.0, (rgb >> 8 & 255) / 255.0, (rgb & 255) / 255.0);
	}

	public static class_243 method_24953(class_2382 v) {
		return new class_243(v.method_10263() + 0.5, v.method_10264() + 0.5, v.method_10260() + 0.5);
	}

	public static class_243 method_24955(class_2382 v) {
		return new class_243(v.method_10263() + 0.5, v.method_10264(), v.method_10260() + 0.5);
	}

	public class_243 method_1031(double x, double y, double z) {
		return new class_243(field_1352 + x, field_1351 + y, field_1350 + z);
	}

	public class_243 method_1019(class_243 v) {
		return method_1031(v.field_1352, v.field_1351, v.field_1350);
	}

	public class_243 method_1020(class_243 v) {
		return method_1031(-v.field_1352, -v.field_1351, -v.field_1350);
	}

	public class_243 method_1021(double factor) {
		return method_18805(factor, factor, factor);
	}

	public class_243 method_18805(double fx, double fy, double fz) {
		return new class_243(field_1352 * fx, field_1351 * fy, field_1350 * fz);
	}

	public double method_1026(class_243 v) {
		return field_1352 * v.field_1352 + field_1351 * v.field_1351 + field_1350 * v.field_1350;
	}

	public class_243 method_1036(class_243 v) {
		return new class_243(field_1351 * v.field_1350 - field_1350 * v.field_1351,
				field_1350 * v.field_1352 - field_1352 * v.field_1350,
				field_1352 * v.field_1351 - field_1351 * v.field_1352);
	}

	public double method_1025(class_243 v) {
		double dx = v.field_1352 - field_1352;
		double dy = v.field_1351 - field_1351;
		double dz = v.field_1350 - field_1350;
		return dx * dx + dy * dy + dz * dz;
	}

	public double method_1022(class_243 v) {
		return Math.sqrt(method_1025(v));
	}

	public double method_1027() {
		return field_1352 * field_1352 + field_1351 * field_1351 + field_1350 * field_1350;
	}

	public double method_1033() {
		return Math.sqrt(method_1027());
	}

	public double method_37268() {
		return field_1352 * field_1352 + field_1350 * field_1350;
	}

	/** normalize: a unit vector, or zero when too short to have a direction. */
	public class_243 method_1029() {
		double length = method_1033();
		return length < 1.0E-5F ? field_1353 : new class_243(field_1352 / length, field_1351 / length, field_1350 / length);
	}

	/** lerp: the point delta of the way from this to {@code to}. */
	public class_243 method_35590(class_243 to, double delta) {
		return new class_243(class_3532.method_16436(delta, field_1352, to.field_1352),
				class_3532.method_16436(delta, field_1351, to.field_1351),
				class_3532.method_16436(delta, field_1350, to.field_1350));
	}

	public double method_18043(class_2350.class_2351 axis) {
		return axis == class_2350.class_2351.field_11048 ? field_1352 : axis == class_2350.class_2351.field_11052 ? field_1351 : field_1350;
	}

	public Vector3f method_46409() {
		return new Vector3f((float) field_1352, (float) field_1351, (float) field_1350);
	}

	@Override
	public double method_10216() {
		return field_1352;
	}

	@Override
	public double method_10214() {
		return field_1351;
	}

	@Override
	public double method_10215() {
		return field_1350;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof class_243 v && Double.compare(v.field_1352, field_1352) == 0
				&& Double.compare(v.field_1351, field_1351) == 0 && Double.compare(v.field_1350, field_1350) == 0;
	}

	@Override
	public int hashCode() {
		return java.util.Objects.hash(field_1352, field_1351, field_1350);
	}

	@Override
	public String toString() {
		return "(" + field_1352 + ", " + field_1351 + ", " + field_1350 + ")";
	}
}
