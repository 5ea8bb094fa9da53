// Stand-in for Minecraft's ProjectileEntity (yarn entity.projectile.ProjectileEntity): an owned projectile, launched along a look direction, with hit callbacks.
package net.minecraft;

import java.util.UUID;

public abstract class class_1676 extends class_1297 {
	private UUID ownerUuid;
	private class_1297 owner;
	private boolean leftOwner;

	protected class_1676(class_1299<? extends class_1676> type, class_1937 world) {
		super(type, world);
	}

	public void method_7432(class_1297 entity) {
		this.owner = entity;
		this.ownerUuid = entity == null ? null : entity.method_5667();
	}

	/**
	 * The owner is only ever the entity stored by method_7432; unlike Minecraft, an owner that is
	 * gone is not looked up again by UUID in the world.
	 */
	public class_1297 method_24921() {
		return owner != null && !owner.method_31481() ? owner : null;
	}

	@Override
	public void method_5773() {
		if (!leftOwner) leftOwner = leftOwner();
		super.method_5773();
	}

	/**
	 * This checks only the owner's box grown by 1 against the projectile's box; Minecraft also
	 * stretches the box by the velocity and compares root vehicles.
	 */
	private boolean leftOwner() {
		class_1297 shooter = method_24921();
		if (shooter == null) return true;
		class_238 a = shooter.method_5829().method_1014(1.0);
		class_238 b = method_5829();
		return !(a.field_1323 < b.field_1320 && a.field_1320 > b.field_1323 && a.field_1322 < b.field_1325 && a.field_1325 > b.field_1322
				&& a.field_1321 < b.field_1324 && a.field_1324 > b.field_1321);
	}

	/** Launches along the direction a shooter looks (pitch, yaw, roll), with some spread, plus the shooter's own motion. */
	public void method_24919(class_1297 shooter, float pitch, float yaw, float roll, float speed, float divergence) {
		float rad = (float) (Math.PI / 180.0);
		double x = -Math.sin(yaw * rad) * Math.cos(pitch * rad);
		double y = -Math.sin((pitch + roll) * rad);
		double z = Math.cos(yaw * rad) * Math.cos(pitch * rad);
		method_7485(x, y, z, speed, divergence);
		class_243 v = shooter.method_18798();
		class_243 mine = method_18798();
		method_18800(mine.field_1352 + v.field_1352, mine.field_1351 + (shooter.method_24828() ? 0.0 : v.field_1351), mine.field_1350 + v.field_1350);
	}

	public void method_7485(double x, double y, double z, float speed, float divergence) {
		double length = Math.sqrt(x * x + y * y + z * z);
		double spread = 0.0172275 * divergence;
		x = x / length + spread * (field_5974.method_43058() - field_5974.method_43058());
		y = y / length + spread * (field_5974.method_43058() - field_5974.method_43058());
		z = z / length + spread * (field_5974.method_43058() - field_5974.method_43058());
		method_18800(x * speed, y * speed, z * speed);
		double horizontal = Math.sqrt(x * x + z * z);
		method_36456((float) (Math.atan2(x, z) * (180.0 / Math.PI)));
		method_36457((float) (Math.atan2(y, horizontal) * (180.0 / Math.PI)));
	}

	protected boolean method_26958(class_1297 entity) {
		if (!entity.method_5805() || !entity.method_5863() || entity.method_7325()) return false;
		return method_24921() == null || leftOwner || entity != method_24921();
	}

	protected void method_7488(class_239 hit) {
		if (hit instanceof class_3966 entityHit) method_7454(entityHit);
		else if (hit instanceof class_3965 blockHit) method_24920(blockHit);
	}

	protected void method_7454(class_3966 hit) {
	}

	protected void method_24920(class_3965 hit) {
	}
}
