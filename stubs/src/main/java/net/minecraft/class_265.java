// Stand-in for Minecraft's VoxelShape (yarn util.shape.VoxelShape): a union of boxes in block units.
package net.minecraft;

import java.util.List;

public class class_265 {
	private final List<class_238> boxes;

	class_265(List<class_238> boxes) {
		this.boxes = List.copyOf(boxes);
	}

	/**
	 * Boxes come back exactly as they were built, duplicates and overlaps included. Minecraft's
	 * getBoundingBoxes rebuilds merged boxes from the shape's voxels.
	 */
	public List<class_238> method_1090() {
		return boxes;
	}

	public boolean method_1110() {
		return boxes.isEmpty();
	}

	/** Where the segment first hits this shape placed at {@code pos}, or null when it misses (VoxelShape.raycast). */
	public class_3965 method_1092(class_243 start, class_243 end, class_2338 pos) {
		double dx = end.field_1352 - start.field_1352, dy = end.field_1351 - start.field_1351, dz = end.field_1350 - start.field_1350;
		if (boxes.isEmpty() || dx * dx + dy * dy + dz * dz < 1.0E-7) return null;
		double px = start.field_1352 + dx * 0.001 - pos.method_10263(), py = start.field_1351 + dy * 0.001 - pos.method_10264(), pz = start.field_1350 + dz * 0.001 - pos.method_10260();
		for (class_238 b : boxes) {
			if (b.method_1008(px, py, pz)) {
				return new class_3965(new class_243(px + pos.method_10263(), py + pos.method_10264(), pz + pos.method_10260()),
						class_2350.method_10142(dx, dy, dz).method_10153(), pos, true);
			}
		}
		double best = 1;
		int face = -1;
		for (class_238 b : boxes) {
			class_238 placed = new class_238(b.field_1323 + pos.method_10263(), b.field_1322 + pos.method_10264(), b.field_1321 + pos.method_10260(),
					b.field_1320 + pos.method_10263(), b.field_1325 + pos.method_10264(), b.field_1324 + pos.method_10260());
			double[] hit = placed.entry(start, end);
			if (hit != null && hit[0] < best) {
				best = hit[0];
				face = (int) hit[1];
			}
		}
		if (face < 0) return null;
		return new class_3965(new class_243(start.field_1352 + best * dx, start.field_1351 + best * dy, start.field_1350 + best * dz),
				class_2350.method_10143(face), pos, false);
	}

	public double method_1105(class_2350.class_2351 axis) {
		double max = Double.NEGATIVE_INFINITY;
		for (class_238 b : boxes) {
			max = Math.max(max, switch (axis) {
				case field_11048 -> b.field_1320;
				case field_11052 -> b.field_1325;
				case field_11051 -> b.field_1324;
			});
		}
		return max;
	}
}
