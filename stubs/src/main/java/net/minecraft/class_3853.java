// Stand-in for Minecraft's TradeOffers (yarn village.TradeOffers): the offer factories of each profession, by level 1 (novice) to 5 (master).
package net.minecraft;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import java.util.HashMap;
import java.util.Map;

public final class class_3853 {
	/**
	 * Empty here; Minecraft fills it with each profession's vanilla trades.
	 */
	public static final Map<class_3852, Int2ObjectMap<class_1652[]>> field_17067 = new HashMap<>();

	private class_3853() {
	}

	/** Makes one offer for a merchant. */
	@FunctionalInterface
	public interface class_1652 {
		class_1914 method_7246(class_1297 entity, class_5819 random);
	}
}
