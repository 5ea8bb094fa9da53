// Stand-in for Minecraft's Blocks (yarn block.Blocks): the vanilla blocks the mod names.
package net.minecraft;

public final class class_2246 {
	public static final class_2248 field_10124 = class_2378.method_10230(class_7923.field_41175, class_2960.method_60656("air"),
			new class_2248(replaceable(class_4970.class_2251.method_9637().method_9634())) {
				/** Air has no outline, so a look or a click passes through it. */
				@Override
				protected class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
					return class_259.method_1073();
				}
			});
	public static final class_2248 field_10479 = register("short_grass", replaceable(class_4970.class_2251.method_9637().method_9634()));
	public static final class_2248 field_10112 = register("fern", replaceable(class_4970.class_2251.method_9637().method_9634()));
	public static final class_2248 field_10442 = register("diamond_ore", class_4970.class_2251.method_9637());
	public static final class_2248 field_29029 = register("deepslate_diamond_ore", class_4970.class_2251.method_9637());
	/** The redstone block: full power out of every side. */
	public static final class_2248 field_10002 = class_2378.method_10230(class_7923.field_41175, class_2960.method_60656("redstone_block"),
			new class_2248(class_4970.class_2251.method_9637()) {
				@Override
				protected int method_9524(class_2680 state, class_1922 world, class_2338 pos, class_2350 direction) {
					return 15;
				}
			});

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
