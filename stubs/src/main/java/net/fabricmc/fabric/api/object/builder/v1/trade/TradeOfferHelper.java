// Stand-in for Fabric API's TradeOfferHelper: adds offer factories to a profession's level in TradeOffers.
package net.fabricmc.fabric.api.object.builder.v1.trade;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;
import net.minecraft.class_3852;
import net.minecraft.class_3853;

public final class TradeOfferHelper {
	private TradeOfferHelper() {
	}

	/** Lets the consumer add factories to the profession's offers at that level (1 to 5). */
	public static void registerVillagerOffers(class_3852 profession, int level, Consumer<List<class_3853.class_1652>> factories) {
		if (level < 1) throw new IllegalArgumentException("Level must be at least 1, got " + level);
		Int2ObjectMap<class_3853.class_1652[]> levels = class_3853.field_17067.computeIfAbsent(profession, p -> new Int2ObjectOpenHashMap<>());
		List<class_3853.class_1652> list = new ArrayList<>(Arrays.asList(levels.getOrDefault(level, new class_3853.class_1652[0])));
		factories.accept(list);
		levels.put(level, list.toArray(new class_3853.class_1652[0]));
	}
}
