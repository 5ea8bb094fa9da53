// Stand-in for Minecraft's MerchantEntity (yarn entity.passive.MerchantEntity): a trading mob that shakes its head for a while.
package net.minecraft;

public abstract class class_3988 extends class_1296 {
	private int headRollingTimeLeft;

	protected class_3988(class_1299<? extends class_3988> type, class_1937 world) {
		super(type, world);
	}

	public int method_20506() {
		return headRollingTimeLeft;
	}

	public void method_20507(int ticks) {
		this.headRollingTimeLeft = ticks;
	}

	@Override
	public void method_5773() {
		super.method_5773();
		if (headRollingTimeLeft > 0) headRollingTimeLeft--;
	}
}
