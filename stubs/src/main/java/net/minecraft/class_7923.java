// Stand-in for Minecraft's Registries (yarn registry.Registries): the static registries the mod registers into.
package net.minecraft;

public final class class_7923 {
	public static final class_7922<class_2248> field_41175 = new class_7922<>("air", class_7924.field_41254);
	public static final class_7922<class_1792> field_41178 = new class_7922<>("air", class_7924.field_41197);

	private class_7923() {
	}
}
