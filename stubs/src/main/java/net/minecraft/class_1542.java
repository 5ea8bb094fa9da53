// Stand-in for Minecraft's ItemEntity (yarn entity.ItemEntity): a dropped stack that falls, waits out its pickup delay and goes into a touching player's inventory.
package net.minecraft;

import java.util.UUID;

public class class_1542 extends class_1297 {
	/** STACK: the stack, tracked so the clients' copies show it. */
	private static final class_2940<class_1799> STACK = class_2945.method_12791(class_1542.class, class_2943.field_13322);
	private int pickupDelay;
	private int itemAge;
	private UUID owner;

	public class_1542(class_1299<? extends class_1542> type, class_1937 world) {
		super(type, world);
	}

	public class_1542(class_1937 world, double x, double y, double z, class_1799 stack) {
		this(world, x, y, z, stack, world.method_8409().method_43058() * 0.2 - 0.1, 0.2, world.method_8409().method_43058() * 0.2 - 0.1);
	}

	public class_1542(class_1937 world, double x, double y, double z, class_1799 stack, double vx, double vy, double vz) {
		this(class_1299.field_6052, world);
		method_5814(x, y, z);
		method_18800(vx, vy, vz);
		field_6011.method_12778(STACK, stack);
	}

	@Override
	protected void method_5693(class_2945.class_9222 builder) {
		builder.method_56912(STACK, class_1799.field_8037);
	}

	/**
	 * Neither method loads or saves anything here. Minecraft's item entity keeps its stack, age,
	 * pickup delay and owner in NBT.
	 */
	@Override
	protected void method_5749(class_2487 nbt) {
	}

	@Override
	protected void method_5652(class_2487 nbt) {
	}

	public class_1799 method_6983() {
		return field_6011.method_12789(STACK);
	}

	public void method_6982(int pickupDelay) {
		this.pickupDelay = pickupDelay;
	}

	public void method_6988() {
		this.pickupDelay = 10;
	}

	public void method_48349(UUID owner) {
		this.owner = owner;
	}

	/** Falls with drag and block collision, counts the pickup delay down, then goes to a touching player (its owner, if it has one). */
	@Override
	public void method_5773() {
		if (method_6983().method_7960()) {
			method_31472();
			return;
		}
		super.method_5773();
		if (pickupDelay > 0 && pickupDelay != 32767) pickupDelay--;
		class_243 v = method_18798().method_1031(0.0, -0.04, 0.0);
		method_18799(v);
		method_5784(class_1313.field_6308, v);
		float friction = method_24828() ? 0.6F * 0.98F : 0.98F;
		class_243 after = method_18798();
		method_18800(after.field_1352 * friction, after.field_1351 * 0.98, after.field_1350 * friction);
		if (!method_37908().method_8608()) {
			if (itemAge != -32768) itemAge++;
			if (itemAge >= 6000) {
				method_31472();
				return;
			}
			if (pickupDelay == 0) {
				class_238 box = method_5829();
				for (class_1657 player : method_37908().method_18456()) {
					class_238 reach = player.method_5829();
					if (reach.field_1323 - 1 < box.field_1320 && reach.field_1320 + 1 > box.field_1323 && reach.field_1322 - 0.5 < box.field_1325
							&& reach.field_1325 + 0.5 > box.field_1322 && reach.field_1321 - 1 < box.field_1324 && reach.field_1324 + 1 > box.field_1321) {
						method_5694(player);
						if (method_31481()) break;
					}
				}
			}
		}
	}

	/** A player touches the item: it goes into their inventory if the delay is over and the owner allows. */
	public void method_5694(class_1657 player) {
		if (method_37908().method_8608() || pickupDelay != 0) return;
		if (owner != null && !owner.equals(player.method_5667())) return;
		class_1799 stack = method_6983();
		// No pickup statistic is counted here. Minecraft's item entity raises the player's
		// picked-up statistic for the item.
		if (player.method_31548().method_7394(stack) && stack.method_7960()) method_31472();
	}
}
