// Stand-in for Minecraft's MerchantEntity (yarn entity.passive.MerchantEntity): a trading mob that shakes its head for a while, and its offers.
package net.minecraft;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class class_3988 extends class_1296 {
	private int headRollingTimeLeft;
	protected class_1916 field_17721;

	protected class_3988(class_1299<? extends class_3988> type, class_1937 world) {
		super(type, world);
	}

	public int method_20506() {
		return headRollingTimeLeft;
	}

	public void method_20507(int ticks) {
		this.headRollingTimeLeft = ticks;
	}

	/** The offers, made on first asking. */
	public class_1916 method_8264() {
		if (field_17721 == null) {
			field_17721 = new class_1916();
			method_7237();
		}
		return field_17721;
	}

	/** fillRecipes: adds the offers of the merchant's current level. */
	protected abstract void method_7237();

	/** Adds up to {@code count} offers made by factories drawn at random from the pool, each factory once. */
	protected void method_19170(class_1916 recipeList, class_3853.class_1652[] pool, int count) {
		List<class_3853.class_1652> factories = new ArrayList<>(Arrays.asList(pool));
		int added = 0;
		while (added < count && !factories.isEmpty()) {
			class_1914 offer = factories.remove(field_5974.method_43048(factories.size())).method_7246(this, field_5974);
			if (offer != null) {
				recipeList.add(offer);
				added++;
			}
		}
	}

	@Override
	public void method_5773() {
		super.method_5773();
		if (headRollingTimeLeft > 0) headRollingTimeLeft--;
	}
}
