// Stand-in for Minecraft's FoodComponent (yarn component.type.FoodComponent): nutrition, saturation, eating time and the effects eating gives.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

public record class_4174(int comp_2491, float comp_2492, boolean comp_2493, float comp_2494, Optional<class_1799> comp_2495, List<class_4174.class_9423> comp_2496) {
	/** The ticks it takes to eat. */
	public int method_58411() {
		return (int) (comp_2494 * 20.0F);
	}

	/** An effect eating gives, and its chance. */
	public record class_9423(class_1293 comp_2497, float comp_2498) {
		/** A fresh copy of the effect, so eating never shares the instance. */
		public class_1293 method_58402() {
			return new class_1293(comp_2497);
		}
	}

	public static class class_4175 {
		private int nutrition;
		private float saturationModifier;
		private boolean canAlwaysEat;
		private float eatSeconds = 1.6F;
		private final List<class_9423> effects = new ArrayList<>();

		public class_4175 method_19238(int nutrition) {
			this.nutrition = nutrition;
			return this;
		}

		public class_4175 method_19237(float saturationModifier) {
			this.saturationModifier = saturationModifier;
			return this;
		}

		public class_4175 method_19240() {
			this.canAlwaysEat = true;
			return this;
		}

		public class_4175 method_19241() {
			this.eatSeconds = 0.8F;
			return this;
		}

		public class_4175 method_19239(class_1293 effect, float chance) {
			effects.add(new class_9423(effect, chance));
			return this;
		}

		/** Saturation is nutrition times the modifier times two, as Minecraft computes it. */
		public class_4174 method_19242() {
			return new class_4174(nutrition, nutrition * saturationModifier * 2.0F, canAlwaysEat, eatSeconds, Optional.empty(), List.copyOf(effects));
		}
	}
}
