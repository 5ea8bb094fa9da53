// Stand-in for Minecraft's EntityAttributes (yarn entity.attribute.EntityAttributes): the vanilla attributes the mod names.
package net.minecraft;

public final class class_5134 {
	public static final class_6880<class_1320> field_23716 = of("attribute.name.generic.max_health", 20.0);
	public static final class_6880<class_1320> field_23719 = of("attribute.name.generic.movement_speed", 0.7);
	public static final class_6880<class_1320> field_23721 = of("attribute.name.generic.attack_damage", 2.0);
	public static final class_6880<class_1320> field_23722 = of("attribute.name.generic.attack_knockback", 0.0);

	private class_5134() {
	}

	/**
	 * The attribute is wrapped directly and never registered, where Minecraft's are registry
	 * references.
	 */
	private static class_6880<class_1320> of(String key, double fallback) {
		return class_6880.method_40223(new class_1320(key, fallback));
	}
}
