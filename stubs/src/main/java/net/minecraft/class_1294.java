// Stand-in for Minecraft's StatusEffects (yarn entity.effect.StatusEffects): the vanilla effects the mod names.
package net.minecraft;

/**
 * Holds only nine of Minecraft's status effects, each built from its translation key and colour.
 */
public final class class_1294 {
	public static final class_6880<class_1291> field_5904 = of("speed", 3402751);
	public static final class_6880<class_1291> field_5917 = of("haste", 14270531);
	public static final class_6880<class_1291> field_5913 = of("jump_boost", 16646020);
	public static final class_6880<class_1291> field_5924 = of("regeneration", 13458603);
	public static final class_6880<class_1291> field_5918 = of("fire_resistance", 16750848);
	public static final class_6880<class_1291> field_5925 = of("night_vision", 12779366);
	public static final class_6880<class_1291> field_5912 = of("glowing", 9740385);
	public static final class_6880<class_1291> field_5926 = of("luck", 5882118);
	public static final class_6880<class_1291> field_5906 = of("slow_falling", 15978425);

	private class_1294() {
	}

	private static class_6880<class_1291> of(String id, int color) {
		return class_6880.method_40223(new class_1291("effect.minecraft." + id, color));
	}
}
