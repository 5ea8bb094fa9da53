// Stand-in for Minecraft's BoatEntity (yarn entity.vehicle.BoatEntity): a boat.
package net.minecraft;

/**
 * Its data tracker gets no entries in this stub, unlike Minecraft's boat, which tracks its
 * paddles.
 */
public class class_1690 extends class_1297 {
	public class_1690(class_1299<? extends class_1690> type, class_1937 world) {
		super(type, world);
	}

	@Override
	protected void method_5693(class_2945.class_9222 builder) {
	}

	@Override
	protected void method_5749(class_2487 nbt) {
	}

	@Override
	protected void method_5652(class_2487 nbt) {
	}
}
