// Stand-in for Minecraft's ChickenEntity (yarn entity.passive.ChickenEntity): a chicken.
package net.minecraft;

public class class_1428 extends class_1429 {
	public class_1428(class_1299<? extends class_1428> type, class_1937 world) {
		super(type, world);
	}

	@Override
	public boolean method_6481(class_1799 stack) {
		// Always false here. Minecraft's chicken breeds with seeds.
		return false;
	}

	@Override
	public class_1296 method_5613(class_3218 world, class_1296 entity) {
		return null;
	}
}
