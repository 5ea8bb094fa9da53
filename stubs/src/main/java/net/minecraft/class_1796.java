// Stand-in for Minecraft's ItemCooldownManager (yarn entity.player.ItemCooldownManager): per-item cooldowns counted in the owner's ticks.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_1796 {
	private final Map<class_1792, int[]> entries = new HashMap<>();
	private int tick;

	public boolean method_7904(class_1792 item) {
		return method_7905(item, 0.0F) > 0.0F;
	}

	/** The part of the cooldown still to run, 1 at the start and 0 when over. */
	public float method_7905(class_1792 item, float tickDelta) {
		int[] entry = entries.get(item);
		if (entry == null) return 0.0F;
		float total = entry[1] - entry[0];
		float left = entry[1] - (tick + tickDelta);
		return Math.max(0.0F, Math.min(1.0F, left / total));
	}

	public void method_7903() {
		tick++;
		entries.values().removeIf(entry -> entry[1] <= tick);
	}

	public void method_7906(class_1792 item, int duration) {
		entries.put(item, new int[]{tick, tick + duration});
	}

	public void method_7900(class_1792 item) {
		entries.remove(item);
	}
}
