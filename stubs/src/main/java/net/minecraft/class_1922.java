// Stand-in for Minecraft's BlockView (yarn world.BlockView): reads block states and block entities, and casts rays through blocks.
package net.minecraft;

import org.jetbrains.annotations.Nullable;

public interface class_1922 {
	class_2680 method_8320(class_2338 pos);

	@Nullable
	class_2586 method_8321(class_2338 pos);

	/**
	 * The first block whose shape the ray meets, visiting the blocks the segment passes through in
	 * order; a miss reports the end point, the face it came through and its block.
	 */
	default class_3965 method_17742(class_3959 context) {
		class_243 start = context.method_17750();
		class_243 end = context.method_17747();
		double dx = end.field_1352 - start.field_1352, dy = end.field_1351 - start.field_1351, dz = end.field_1350 - start.field_1350;
		class_2350 missSide = class_2350.method_10142(-dx, -dy, -dz);
		class_3965 missed = class_3965.method_17778(end, missSide, class_2338.method_49638(end));
		if (dx == 0 && dy == 0 && dz == 0) return missed;
		int x = (int) Math.floor(start.field_1352), y = (int) Math.floor(start.field_1351), z = (int) Math.floor(start.field_1350);
		int endX = (int) Math.floor(end.field_1352), endY = (int) Math.floor(end.field_1351), endZ = (int) Math.floor(end.field_1350);
		int stepX = (int) Math.signum(dx), stepY = (int) Math.signum(dy), stepZ = (int) Math.signum(dz);
		double tDeltaX = stepX == 0 ? Double.MAX_VALUE : 1 / Math.abs(dx);
		double tDeltaY = stepY == 0 ? Double.MAX_VALUE : 1 / Math.abs(dy);
		double tDeltaZ = stepZ == 0 ? Double.MAX_VALUE : 1 / Math.abs(dz);
		double tMaxX = stepX == 0 ? Double.MAX_VALUE : tDeltaX * (stepX > 0 ? 1 - (start.field_1352 - x) : start.field_1352 - x);
		double tMaxY = stepY == 0 ? Double.MAX_VALUE : tDeltaY * (stepY > 0 ? 1 - (start.field_1351 - y) : start.field_1351 - y);
		double tMaxZ = stepZ == 0 ? Double.MAX_VALUE : tDeltaZ * (stepZ > 0 ? 1 - (start.field_1350 - z) : start.field_1350 - z);
		while (true) {
			class_2338 pos = new class_2338(x, y, z);
			class_2680 state = method_8320(pos);
			// Only the block's shape is tested; Minecraft also tests the fluid shape from the
			// context and keeps the nearer hit.
			class_3965 hit = context.method_17748(state, this, pos).method_1092(start, end, pos);
			if (hit != null) return hit;
			if (x == endX && y == endY && z == endZ) return missed;
			if (tMaxX <= tMaxY && tMaxX <= tMaxZ) {
				if (tMaxX > 1) return missed;
				x += stepX;
				tMaxX += tDeltaX;
			} else if (tMaxY <= tMaxZ) {
				if (tMaxY > 1) return missed;
				y += stepY;
				tMaxY += tDeltaY;
			} else {
				if (tMaxZ > 1) return missed;
				z += stepZ;
				tMaxZ += tDeltaZ;
			}
		}
	}
}
