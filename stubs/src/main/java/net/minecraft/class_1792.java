// Stand-in for Minecraft's Item (yarn item.Item): settings as default components, translation key and the use hooks (food is eaten as in Minecraft).
package net.minecraft;

import java.util.List;

public class class_1792 implements class_1935 {
	public static final class_2960 field_8006 = class_2960.method_60656("base_attack_damage");
	public static final class_2960 field_8001 = class_2960.method_60656("base_attack_speed");
	private final class_9323 components;

	public class_1792(class_1793 settings) {
		this.components = settings.components.method_57838();
	}

	@Override
	public class_1792 method_8389() {
		return this;
	}

	/** The components every stack of this item starts with. */
	public class_9323 method_57347() {
		return components;
	}

	public int method_7882() {
		return components.method_58695(class_9334.field_50071, 1);
	}

	public String method_7876() {
		class_2960 id = class_7923.field_41178.method_10221(this);
		return "item." + id.method_12836() + "." + id.method_12832().replace('/', '.');
	}

	public String method_7866(class_1799 stack) {
		return method_7876();
	}

	public class_2561 method_7864(class_1799 stack) {
		return class_2561.method_43471(method_7866(stack));
	}

	/** Using the item: a food is started eating (when the player may eat), anything else passes. */
	public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
		class_1799 stack = user.method_5998(hand);
		class_4174 food = stack.method_57824(class_9334.field_50075);
		if (food == null) return class_1271.method_22430(stack);
		if (!user.method_7332(food.comp_2493())) return class_1271.method_22431(stack);
		user.method_6019(hand);
		return class_1271.method_22428(stack);
	}

	public class_1269 method_7884(class_1838 context) {
		return class_1269.field_5811;
	}

	/** The end of using the item: a food is eaten (its effects, one item less), anything else stays as it is. */
	public class_1799 method_7861(class_1799 stack, class_1937 world, class_1309 user) {
		class_4174 food = stack.method_57824(class_9334.field_50075);
		return food != null ? user.method_18866(world, stack, food) : stack;
	}

	public class_1839 method_7853(class_1799 stack) {
		return stack.method_57826(class_9334.field_50075) ? class_1839.field_8950 : class_1839.field_8952;
	}

	public int method_7881(class_1799 stack, class_1309 user) {
		class_4174 food = stack.method_57824(class_9334.field_50075);
		return food != null ? food.method_58411() : 0;
	}

	public void method_7852(class_1937 world, class_1309 user, class_1799 stack, int remainingUseTicks) {
	}

	public void method_7840(class_1799 stack, class_1937 world, class_1309 user, int remainingUseTicks) {
	}

	public boolean method_7873(class_1799 stack, class_1309 target, class_1309 attacker) {
		return false;
	}

	public void method_7888(class_1799 stack, class_1937 world, class_1297 entity, int slot, boolean selected) {
	}

	public void method_7851(class_1799 stack, class_9635 context, List<class_2561> tooltip, class_1836 type) {
	}

	/** What the player looks at within reach (4.5 blocks), by block outlines. */
	protected static class_3965 method_7872(class_1937 world, class_1657 player, class_3959.class_242 fluidHandling) {
		class_243 eye = player.method_33571();
		class_243 look = player.method_5720();
		// Fixed 4.5; Minecraft uses the player's block interaction range attribute, 4.5 by
		// default.
		class_243 end = eye.method_1031(look.field_1352 * 4.5, look.field_1351 * 4.5, look.field_1350 * 4.5);
		return world.method_17742(new class_3959(eye, end, class_3959.class_3960.field_17559, fluidHandling, player));
	}

	@Override
	public String toString() {
		// Whole id with namespace; Minecraft gives only the path.
		return String.valueOf(class_7923.field_41178.method_10221(this));
	}

	public static class class_1793 {
		/**
		 * Only stack size and rarity; Minecraft's defaults also hold lore, enchantments, repair
		 * cost and attribute modifiers.
		 */
		final class_9323.class_9324 components = class_9323.method_57827().method_57840(class_9334.field_50071, 64).method_57840(class_9334.field_50073, class_1814.field_8906);

		public <T> class_1793 method_57349(class_9331<T> type, T value) {
			components.method_57840(type, value);
			return this;
		}

		public class_1793 method_7889(int maxCount) {
			return method_57349(class_9334.field_50071, maxCount);
		}

		public class_1793 method_7895(int maxDamage) {
			method_57349(class_9334.field_50072, maxDamage);
			method_57349(class_9334.field_50071, 1);
			return method_57349(class_9334.field_49629, 0);
		}

		public class_1793 method_7894(class_1814 rarity) {
			return method_57349(class_9334.field_50073, rarity);
		}

		public class_1793 method_19265(class_4174 food) {
			return method_57349(class_9334.field_50075, food);
		}

		public class_1793 method_57348(class_9285 attributeModifiers) {
			return method_57349(class_9334.field_49636, attributeModifiers);
		}
	}

	/** What a tooltip may look up; the stand-in has no registries to offer through it. */
	public interface class_9635 {
		class_9635 field_51353 = new class_9635() {
		};
	}
}
