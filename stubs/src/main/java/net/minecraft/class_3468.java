// Stand-in for Minecraft's Stats (yarn stat.Stats): the custom stat type and the vanilla custom stats the mod counts.
package net.minecraft;

public final class class_3468 {
	public static final class_3448<class_2960> field_15419 = new class_3448<>();
	public static final class_2960 field_15375 = register("play_record");

	private class_3468() {
	}

	private static class_2960 register(String name) {
		class_2960 id = class_2960.method_60656(name);
		class_2378.method_10230(class_7923.field_41183, id, id);
		field_15419.method_14956(id);
		return id;
	}
}
