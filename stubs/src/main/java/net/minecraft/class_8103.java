// Stand-in for Minecraft's DamageTypeTags (yarn registry.tag.DamageTypeTags): the damage-type tags the mod names.
package net.minecraft;

public final class class_8103 {
	public static final class_6862<Object> field_42242 = class_6862.method_40092(class_5321.method_29180(class_2960.method_60656("damage_type")), class_2960.method_60656("bypasses_invulnerability"));

	private class_8103() {
	}
}
