// Stand-in for Minecraft's EntityNavigation (yarn entity.ai.pathing.EntityNavigation): walks a mob straight toward a target entity (no path finding).
package net.minecraft;

public class class_1408 {
	private final class_1308 mob;
	private class_1297 target;
	private double speed;

	public class_1408(class_1308 mob) {
		this.mob = mob;
	}

	public boolean method_6335(class_1297 entity, double speed) {
		this.target = entity;
		this.speed = speed;
		// Always true here. Minecraft's navigation returns false when it finds no path to the
		// entity.
		return true;
	}

	public void method_6340() {
		target = null;
	}

	/** One step toward the target at the speed times the mob's movement speed, blocked by blocks; stops when there or when the target is gone. */
	public void method_6360() {
		if (target == null) return;
		if (!target.method_5805() || target.method_37908() != mob.method_37908()) {
			target = null;
			return;
		}
		double dx = target.method_23317() - mob.method_23317();
		double dy = target.method_23318() - mob.method_23318();
		double dz = target.method_23321() - mob.method_23321();
		double distance = Math.sqrt(dx * dx + dy * dy + dz * dz);
		if (distance < 0.5) {
			target = null;
			return;
		}
		double step = Math.min(distance, speed * mob.method_45325(class_5134.field_23719));
		mob.method_36456((float) (Math.atan2(dz, dx) * (180.0 / Math.PI)) - 90.0F);
		mob.method_5784(class_1313.field_6308, new class_243(dx / distance * step, dy / distance * step, dz / distance * step));
	}
}
