// Stand-in for Minecraft's WolfEntity (yarn entity.passive.WolfEntity): a tameable wolf.
package net.minecraft;

public class class_1493 extends class_1321 {
	public class_1493(class_1299<? extends class_1493> type, class_1937 world) {
		super(type, world);
	}

	@Override
	public boolean method_6481(class_1799 stack) {
		// Always false here. Minecraft's wolf breeds with meat.
		return false;
	}

	@Override
	public class_1296 method_5613(class_3218 world, class_1296 entity) {
		return null;
	}
}
