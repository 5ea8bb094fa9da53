// Stand-in for Minecraft's LookControl (yarn entity.ai.control.LookControl): turns a mob's head toward an entity.
package net.minecraft;

public class class_1333 {
	private final class_1308 mob;

	public class_1333(class_1308 mob) {
		this.mob = mob;
	}

	/** Turns the head (yaw and pitch) to face the entity's eyes at once. */
	public void method_35111(class_1297 entity) {
		double dx = entity.method_23317() - mob.method_23317();
		double dy = entity.method_23320() - mob.method_23320();
		double dz = entity.method_23321() - mob.method_23321();
		double horizontal = Math.sqrt(dx * dx + dz * dz);
		mob.method_5847((float) (Math.atan2(dz, dx) * (180.0 / Math.PI)) - 90.0F);
		mob.method_36457((float) -(Math.atan2(dy, horizontal) * (180.0 / Math.PI)));
	}
}
