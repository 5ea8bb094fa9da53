// Stand-in for Minecraft's Box (yarn util.math.Box): an axis-aligned box.
package net.minecraft;

public class class_238 {
	public final double field_1323;
	public final double field_1322;
	public final double field_1321;
	public final double field_1320;
	public final double field_1325;
	public final double field_1324;

	public class_238(double x1, double y1, double z1, double x2, double y2, double z2) {
		this.field_1323 = Math.min(x1, x2);
		this.field_1322 = Math.min(y1, y2);
		this.field_1321 = Math.min(z1, z2);
		this.field_1320 = Math.max(x1, x2);
		this.field_1325 = Math.max(y1, y2);
		this.field_1324 = Math.max(z1, z2);
	}

	public class_238(class_2338 pos) {
		this(pos.method_10263(), pos.method_10264(), pos.method_10260(), pos.method_10263() + 1, pos.method_10264() + 1, pos.method_10260() + 1);
	}

	public class_238(class_243 a, class_243 b) {
		this(a.field_1352, a.field_1351, a.field_1350, b.field_1352, b.field_1351, b.field_1350);
	}

	public class_238 method_1014(double d) {
		return new class_238(field_1323 - d, field_1322 - d, field_1321 - d, field_1320 + d, field_1325 + d, field_1324 + d);
	}

	public double method_17939() {
		return field_1320 - field_1323;
	}

	public double method_17940() {
		return field_1325 - field_1322;
	}

	public double method_17941() {
		return field_1324 - field_1321;
	}

	public boolean method_1008(double x, double y, double z) {
		return x >= field_1323 && x < field_1320 && y >= field_1322 && y < field_1325 && z >= field_1321 && z < field_1324;
	}

	public boolean method_994(class_238 box) {
		return field_1323 < box.field_1320 && field_1320 > box.field_1323 && field_1322 < box.field_1325 && field_1325 > box.field_1322
				&& field_1321 < box.field_1324 && field_1324 > box.field_1321;
	}

	public class_243 method_1005() {
		return new class_243((field_1323 + field_1320) / 2, (field_1322 + field_1325) / 2, (field_1321 + field_1324) / 2);
	}

	/** Where the segment from {@code from} to {@code to} first enters this box, if it does. */
	public java.util.Optional<class_243> method_992(class_243 from, class_243 to) {
		double[] hit = entry(from, to);
		if (hit == null) return java.util.Optional.empty();
		double t = hit[0];
		return java.util.Optional.of(new class_243(from.field_1352 + t * (to.field_1352 - from.field_1352),
				from.field_1351 + t * (to.field_1351 - from.field_1351), from.field_1350 + t * (to.field_1350 - from.field_1350)));
	}

	/**
	 * The fraction along the segment where it enters this box and the face it enters by
	 * ({t, direction id}), or null when it misses; a segment starting inside gets no hit, as in Minecraft.
	 */
	double[] entry(class_243 from, class_243 to) {
		double[] start = {from.field_1352, from.field_1351, from.field_1350};
		double[] delta = {to.field_1352 - start[0], to.field_1351 - start[1], to.field_1350 - start[2]};
		double[] min = {field_1323, field_1322, field_1321};
		double[] max = {field_1320, field_1325, field_1324};
		// Direction ids of the face entered on each axis: moving +x enters by west (4), -x by east (5), and so on.
		int[][] faces = {{4, 5}, {0, 1}, {2, 3}};
		double best = 1;
		int face = -1;
		for (int a = 0; a < 3; a++) {
			if (Math.abs(delta[a]) < 1.0E-7) continue;
			double plane = delta[a] > 0 ? min[a] : max[a];
			double t = (plane - start[a]) / delta[a];
			if (t <= 0 || t >= best) continue;
			boolean inside = true;
			for (int b = 0; b < 3; b++) {
				if (b == a) continue;
				double v = start[b] + t * delta[b];
				if (v < min[b] - 1.0E-7 || v > max[b] + 1.0E-7) inside = false;
			}
			if (inside) {
				best = t;
				face = faces[a][delta[a] > 0 ? 0 : 1];
			}
		}
		return face < 0 ? null : new double[]{best, face};
	}

	@Override
	public String toString() {
		return "AABB[" + field_1323 + ", " + field_1322 + ", " + field_1321 + "] -> [" + field_1320 + ", " + field_1325 + ", " + field_1324 + "]";
	}
}
