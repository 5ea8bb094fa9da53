// Stand-in for Minecraft's ThrownItemEntity (yarn entity.projectile.thrown.ThrownItemEntity): a thrown projectile that carries and shows an item stack.
package net.minecraft;

public abstract class class_3857 extends class_3855 implements class_3856 {
	private static final class_2940<class_1799> field_17082 = class_2945.method_12791(class_3857.class, class_2943.field_13322);

	public class_3857(class_1299<? extends class_3857> type, class_1937 world) {
		super(type, world);
	}

	public class_3857(class_1299<? extends class_3857> type, double x, double y, double z, class_1937 world) {
		super(type, x, y, z, world);
	}

	public class_3857(class_1299<? extends class_3857> type, class_1309 owner, class_1937 world) {
		this(type, owner.method_23317(), owner.method_23320() - 0.1F, owner.method_23321(), world);
		method_7432(owner);
	}

	@Override
	protected void method_5693(class_2945.class_9222 builder) {
		builder.method_56912(field_17082, new class_1799(method_16942()));
	}

	/**
	 * Both NBT methods are empty in this stub, so the carried item is neither saved nor loaded,
	 * unlike Minecraft's ThrownItemEntity, which stores it.
	 */
	@Override
	protected void method_5749(class_2487 nbt) {
	}

	@Override
	protected void method_5652(class_2487 nbt) {
	}

	public void method_16940(class_1799 stack) {
		field_6011.method_12778(field_17082, stack.method_46651(1));
	}

	protected abstract class_1792 method_16942();

	@Override
	public class_1799 method_7495() {
		return field_6011.method_12789(field_17082);
	}
}
