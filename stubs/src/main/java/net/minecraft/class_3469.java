// Stand-in for Minecraft's StatHandler (yarn stat.StatHandler): a player's statistic values.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_3469 {
	private final Map<class_3445<?>, Integer> values = new HashMap<>();

	public void method_15022(class_1657 player, class_3445<?> stat, int value) {
		method_15023(player, stat, (int) Math.min((long) method_15025(stat) + value, Integer.MAX_VALUE));
	}

	public void method_15023(class_1657 player, class_3445<?> stat, int value) {
		values.put(stat, value);
	}

	public int method_15025(class_3445<?> stat) {
		return values.getOrDefault(stat, 0);
	}
}
