// Stand-in for Minecraft's ArmorMaterial (yarn item.ArmorMaterial): defence per piece, enchantability, equip sound, repair ingredient, texture layers.
package net.minecraft;

import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

public record class_1741(Map<class_1738.class_8051, Integer> comp_2299, int comp_2300, class_6880<class_3414> comp_2301, Supplier<class_1856> comp_2302,
		List<class_1741.class_9196> comp_2303, float comp_2304, float comp_2305) {
	/** A texture layer of the armour, named by id. */
	public static final class class_9196 {
		private final class_2960 id;

		public class_9196(class_2960 id) {
			this.id = id;
		}

		public class_2960 method_56573() {
			return id;
		}
	}
}
