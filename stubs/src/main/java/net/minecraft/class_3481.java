// Stand-in for Minecraft's BlockTags (yarn registry.tag.BlockTags): the block tags the mod names.
package net.minecraft;

public final class class_3481 {
	public static final class_6862<class_2248> field_15480 = class_6862.method_40092(class_7924.field_41254, class_2960.method_60656("small_flowers"));

	private class_3481() {
	}
}
