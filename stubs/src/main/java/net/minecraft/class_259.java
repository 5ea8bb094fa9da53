// Stand-in for Minecraft's VoxelShapes (yarn util.shape.VoxelShapes): empty, full cube, cuboids and unions.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public final class class_259 {
	private static final class_265 EMPTY = new class_265(List.of());
	private static final class_265 FULL = method_1081(0, 0, 0, 1, 1, 1);

	private class_259() {
	}

	public static class_265 method_1073() {
		return EMPTY;
	}

	public static class_265 method_1077() {
		return FULL;
	}

	/**
	 * No check that each min is at most its max, and a box spanning 0 to 1 is a new shape rather
	 * than the shared full cube. Minecraft's cuboid throws on inverted bounds.
	 */
	public static class_265 method_1081(double x1, double y1, double z1, double x2, double y2, double z2) {
		return new class_265(List.of(new class_238(x1, y1, z1, x2, y2, z2)));
	}

	/**
	 * The boxes are only concatenated, so overlapping or touching boxes stay separate. Minecraft
	 * merges a union into one voxel set.
	 */
	public static class_265 method_1084(class_265 a, class_265 b) {
		List<class_238> boxes = new ArrayList<>(a.method_1090());
		boxes.addAll(b.method_1090());
		return new class_265(boxes);
	}

	/** Whether the boxes of a shape fill the whole cube: every cell between their edges lies in some box. */
	static boolean isFullCube(class_265 shape) {
		java.util.List<java.util.TreeSet<Double>> edges = new ArrayList<>();
		for (int a = 0; a < 3; a++) edges.add(new java.util.TreeSet<>(List.of(0.0, 1.0)));
		for (class_238 b : shape.method_1090()) {
			edges.get(0).add(Math.max(0, Math.min(1, b.field_1323)));
			edges.get(0).add(Math.max(0, Math.min(1, b.field_1320)));
			edges.get(1).add(Math.max(0, Math.min(1, b.field_1322)));
			edges.get(1).add(Math.max(0, Math.min(1, b.field_1325)));
			edges.get(2).add(Math.max(0, Math.min(1, b.field_1321)));
			edges.get(2).add(Math.max(0, Math.min(1, b.field_1324)));
		}
		Double[] xs = edges.get(0).toArray(new Double[0]), ys = edges.get(1).toArray(new Double[0]), zs = edges.get(2).toArray(new Double[0]);
		for (int i = 0; i + 1 < xs.length; i++) {
			for (int j = 0; j + 1 < ys.length; j++) {
				for (int k = 0; k + 1 < zs.length; k++) {
					double x = (xs[i] + xs[i + 1]) / 2, y = (ys[j] + ys[j + 1]) / 2, z = (zs[k] + zs[k + 1]) / 2;
					boolean covered = false;
					for (class_238 b : shape.method_1090()) covered |= b.method_1008(x, y, z);
					if (!covered) return false;
				}
			}
		}
		return true;
	}

	public static class_265 method_17786(class_265 first, class_265... others) {
		class_265 result = first;
		for (class_265 other : others) result = method_1084(result, other);
		return result;
	}
}
