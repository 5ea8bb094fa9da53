// Stand-in for Minecraft's ThrownEntity (yarn entity.projectile.thrown.ThrownEntity): a thrown projectile that flies under gravity and hits blocks and entities.
package net.minecraft;

import java.util.Optional;

public abstract class class_3855 extends class_1676 {
	protected class_3855(class_1299<? extends class_3855> type, class_1937 world) {
		super(type, world);
	}

	protected class_3855(class_1299<? extends class_3855> type, double x, double y, double z, class_1937 world) {
		this(type, world);
		method_5814(x, y, z);
	}

	protected double method_7490() {
		return 0.03;
	}

	/** One tick of flight: the first block or entity on the way is hit, then the entity moves on with drag and gravity. */
	@Override
	public void method_5773() {
		super.method_5773();
		class_239 hit = collision();
		if (hit.method_17783() != class_239.class_240.field_1333) method_7488(hit);
		class_243 v = method_18798();
		double x = method_23317() + v.field_1352, y = method_23318() + v.field_1351, z = method_23321() + v.field_1350;
		// Drag is always 0.99 here. Minecraft uses 0.8 in water and also turns the entity to face
		// its velocity each tick, which this stub skips.
		method_18800(v.field_1352 * 0.99, v.field_1351 * 0.99 - method_7490(), v.field_1350 * 0.99);
		method_5814(x, y, z);
	}

	private class_239 collision() {
		class_243 from = method_19538();
		class_243 v = method_18798();
		class_243 to = new class_243(from.field_1352 + v.field_1352, from.field_1351 + v.field_1351, from.field_1350 + v.field_1350);
		class_239 hit = method_37908().method_17742(new class_3959(from, to, class_3959.class_3960.field_17558, class_3959.class_242.field_1348, this));
		if (hit.method_17783() != class_239.class_240.field_1333) to = hit.method_17784();
		class_238 box = method_5829();
		class_238 sweep = new class_238(Math.min(box.field_1323, box.field_1323 + v.field_1352), Math.min(box.field_1322, box.field_1322 + v.field_1351),
				Math.min(box.field_1321, box.field_1321 + v.field_1350), Math.max(box.field_1320, box.field_1320 + v.field_1352),
				Math.max(box.field_1325, box.field_1325 + v.field_1351), Math.max(box.field_1324, box.field_1324 + v.field_1350)).method_1014(1.0);
		class_1297 closest = null;
		class_243 closestAt = null;
		double best = Double.MAX_VALUE;
		for (class_1297 entity : method_37908().method_8333(this, sweep, this::method_26958)) {
			Optional<class_243> at = raycast(entity.method_5829().method_1014(0.3), from, to);
			if (at.isPresent()) {
				double d = from.method_1025(at.get());
				if (d < best) {
					best = d;
					closest = entity;
					closestAt = at.get();
				}
			}
		}
		return closest != null ? new class_3966(closest, closestAt) : hit;
	}

	/** Where the segment from-to first enters the box, if it does. */
	private static Optional<class_243> raycast(class_238 box, class_243 from, class_243 to) {
		double[] min = {box.field_1323, box.field_1322, box.field_1321};
		double[] max = {box.field_1320, box.field_1325, box.field_1324};
		double[] start = {from.field_1352, from.field_1351, from.field_1350};
		double[] delta = {to.field_1352 - from.field_1352, to.field_1351 - from.field_1351, to.field_1350 - from.field_1350};
		// Because enter starts at 0, a segment that begins inside the box returns its start point;
		// Minecraft's Box.raycast finds no hit in that case.
		double enter = 0.0, exit = 1.0;
		for (int axis = 0; axis < 3; axis++) {
			if (Math.abs(delta[axis]) < 1.0E-9) {
				if (start[axis] < min[axis] || start[axis] > max[axis]) return Optional.empty();
				continue;
			}
			double t1 = (min[axis] - start[axis]) / delta[axis];
			double t2 = (max[axis] - start[axis]) / delta[axis];
			enter = Math.max(enter, Math.min(t1, t2));
			exit = Math.min(exit, Math.max(t1, t2));
			if (enter > exit) return Optional.empty();
		}
		return Optional.of(new class_243(start[0] + delta[0] * enter, start[1] + delta[1] * enter, start[2] + delta[2] * enter));
	}
}
