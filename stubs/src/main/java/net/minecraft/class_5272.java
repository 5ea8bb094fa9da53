// Stand-in for Minecraft's ModelPredicateProviderRegistry (yarn client.item.ModelPredicateProviderRegistry): item model properties by item and id.
package net.minecraft;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import org.jetbrains.annotations.Nullable;

public final class class_5272 {
	private static final Map<class_1792, Map<class_2960, class_6395>> ITEM_SPECIFIC = new HashMap<>();

	private class_5272() {
	}

	public static void method_27879(class_1792 item, class_2960 id, class_6395 provider) {
		ITEM_SPECIFIC.computeIfAbsent(item, k -> new LinkedHashMap<>()).put(id, provider);
	}

	/** The item's properties for the stack, each clamped to 0..1, as a model's overrides read them. */
	public static Map<class_2960, Float> read(class_1799 stack, @Nullable class_638 world, @Nullable class_1309 entity, int seed) {
		Map<class_2960, Float> values = new LinkedHashMap<>();
		ITEM_SPECIFIC.getOrDefault(stack.method_7909(), Map.of()).forEach((id, provider) ->
				values.put(id, Math.max(0F, Math.min(1F, provider.unclampedCall(stack, world, entity, seed)))));
		return values;
	}
}
