// Stand-in for Minecraft's Items (yarn item.Items): the vanilla items the mod names (by field or by id).
package net.minecraft;

public final class class_1802 {
	public static final class_1792 field_8162 = register("air", new class_1792.class_1793());
	public static final class_1792 field_8317 = register("wheat_seeds", new class_1792.class_1793());
	public static final class_1792 field_46249 = register("pumpkin_seeds", new class_1792.class_1793());
	public static final class_1792 field_46250 = register("melon_seeds", new class_1792.class_1793());
	public static final class_1792 field_17525 = register("sunflower", new class_1792.class_1793());
	public static final class_1792 field_8868 = register("shears", new class_1792.class_1793().method_7895(238));
	public static final class_1792 field_8600 = register("stick", new class_1792.class_1793());
	public static final class_1792 field_8892 = register("painting", new class_1792.class_1793());
	public static final class_1792 field_8687 = register("emerald", new class_1792.class_1793());
	public static final class_1792 field_8407 = register("paper", new class_1792.class_1793());
	public static final class_1792 field_8725 = register("redstone", new class_1792.class_1793());
	public static final class_1792 field_8793 = class_2378.method_10230(class_7923.field_41178, class_2960.method_60656("redstone_block"), new class_1747(class_2246.field_10002, new class_1792.class_1793()));

	static {
		for (class_1767 color : class_1767.values()) {
			class_2378.method_10230(class_7923.field_41178, class_2960.method_60656(color.method_7792() + "_dye"), new class_1769(color, new class_1792.class_1793()));
		}
	}

	private class_1802() {
	}

	private static class_1792 register(String id, class_1792.class_1793 settings) {
		return class_2378.method_10230(class_7923.field_41178, class_2960.method_60656(id), new class_1792(settings));
	}
}
