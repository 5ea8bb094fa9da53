// Stand-in for Minecraft's Items (yarn item.Items): the vanilla items the mod names (by field or by id).
package net.minecraft;

public final class class_1802 {
	public static final class_1792 field_8162 = register("air", new class_1792.class_1793());
	/**
	 * The three seed items are plain items in this stub, so using them on a block places nothing,
	 * unlike Minecraft, whose seeds are block items that plant their crops.
	 */
	public static final class_1792 field_8317 = register("wheat_seeds", new class_1792.class_1793());
	public static final class_1792 field_46249 = register("pumpkin_seeds", new class_1792.class_1793());
	public static final class_1792 field_46250 = register("melon_seeds", new class_1792.class_1793());
	public static final class_1792 field_17525 = register("sunflower", new class_1792.class_1793());
	/**
	 * Only durability in this stub, unlike Minecraft's shears, which are a shears item carrying a
	 * tool component for mining.
	 */
	public static final class_1792 field_8868 = register("shears", new class_1792.class_1793().method_7895(238));
	public static final class_1792 field_8600 = register("stick", new class_1792.class_1793());
	public static final class_1792 field_8892 = register("painting", new class_1792.class_1793());
	public static final class_1792 field_8687 = register("emerald", new class_1792.class_1793());
	public static final class_1792 field_8407 = register("paper", new class_1792.class_1793());
	public static final class_1792 field_8725 = register("redstone", new class_1792.class_1793());
	public static final class_1792 field_20390 = register("bricks", new class_1792.class_1793());
	public static final class_1792 field_8470 = register("zombie_head", new class_1792.class_1793());
	public static final class_1792 field_8494 = register("gold_block", new class_1792.class_1793());
	/** The leaderboard icons the mappings leave unnamed, registered under their field names. */
	public static final class_1792 field_8777 = register("field_8777", new class_1792.class_1793());
	public static final class_1792 field_8102 = register("field_8102", new class_1792.class_1793());
	public static final class_1792 field_8045 = register("field_8045", new class_1792.class_1793());
	public static final class_1792 field_8634 = register("field_8634", new class_1792.class_1793());
	public static final class_1792 field_8614 = register("field_8614", new class_1792.class_1793());
	public static final class_1792 field_22022 = register("field_22022", new class_1792.class_1793());
	public static final class_1792 field_20414 = register("field_20414", new class_1792.class_1793());
	public static final class_1792 field_8543 = register("field_8543", new class_1792.class_1793());
	public static final class_1792 field_8449 = register("field_8449", new class_1792.class_1793());
	public static final class_1792 field_8397 = register("field_8397", new class_1792.class_1793());
	public static final class_1792 field_8184 = register("field_8184", new class_1792.class_1793());
	public static final class_1792 field_23254 = register("field_23254", new class_1792.class_1793());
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
