// Stand-in for Minecraft's Blocks (yarn block.Blocks): the vanilla blocks the mod names.
package net.minecraft;

public final class class_2246 {
	public static final class_2248 field_10124 = register("air", replaceable(class_4970.class_2251.method_9637().method_9634()));
	public static final class_2248 field_10479 = register("short_grass", replaceable(class_4970.class_2251.method_9637().method_9634()));
	public static final class_2248 field_10112 = register("fern", replaceable(class_4970.class_2251.method_9637().method_9634()));
	public static final class_2248 field_10442 = register("diamond_ore", class_4970.class_2251.method_9637());
	public static final class_2248 field_29029 = register("deepslate_diamond_ore", class_4970.class_2251.method_9637());

	private class_2246() {
	}

	private static class_4970.class_2251 replaceable(class_4970.class_2251 settings) {
		settings.replaceable = true;
		return settings;
	}

	private static class_2248 register(String id, class_4970.class_2251 settings) {
		return class_2378.method_10230(class_7923.field_41175, class_2960.method_60656(id), new class_2248(settings));
	}
}
