// Stand-in for Minecraft's DefaultAttributeContainer (yarn entity.attribute.DefaultAttributeContainer): base attribute values of an entity type.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_5132 {
	private final Map<class_6880<class_1320>, Double> base;

	private class_5132(Map<class_6880<class_1320>, Double> base) {
		this.base = Map.copyOf(base);
	}

	/** The base value, or the attribute's default when the type does not have the attribute. */
	public double method_26864(class_6880<class_1320> attribute) {
		Double value = base.get(attribute);
		// A missing attribute gives its default here; Minecraft throws instead.
		return value != null ? value : attribute.comp_349().method_6169();
	}

	public static class_5133 method_26861() {
		return new class_5133();
	}

	public static class class_5133 {
		private final Map<class_6880<class_1320>, Double> base = new HashMap<>();

		public class_5133 method_26867(class_6880<class_1320> attribute) {
			base.put(attribute, attribute.comp_349().method_6169());
			return this;
		}

		public class_5133 method_26868(class_6880<class_1320> attribute, double value) {
			base.put(attribute, value);
			return this;
		}

		public class_5132 method_26866() {
			return new class_5132(base);
		}
	}
}
