// Stand-in for Minecraft's SoundEvents (yarn sound.SoundEvents): the vanilla sounds the mod plays, registered in Registries.SOUND_EVENT.
package net.minecraft;

/**
 * The mappings do not name these constants, so each is registered under its own field name
 * ({@code minecraft:field_14567}); nothing reads a vanilla sound's id. Those Minecraft holds as
 * registry entries are registry entries here too.
 */
public final class class_3417 {
	public static final class_3414 field_14567 = register("field_14567");
	public static final class_3414 field_14576 = register("field_14576");
	public static final class_3414 field_14580 = register("field_14580");
	public static final class_6880.class_6883<class_3414> field_14581 = reference("field_14581");
	public static final class_3414 field_14588 = register("field_14588");
	public static final class_3414 field_14596 = register("field_14596");
	public static final class_3414 field_14601 = register("field_14601");
	public static final class_3414 field_14604 = register("field_14604");
	public static final class_3414 field_14605 = register("field_14605");
	public static final class_3414 field_14610 = register("field_14610");
	public static final class_6880.class_6883<class_3414> field_14622 = reference("field_14622");
	public static final class_6880.class_6883<class_3414> field_14624 = reference("field_14624");
	public static final class_3414 field_14625 = register("field_14625");
	public static final class_3414 field_14627 = register("field_14627");
	public static final class_3414 field_14628 = register("field_14628");
	public static final class_3414 field_14648 = register("field_14648");
	public static final class_3414 field_14658 = register("field_14658");
	public static final class_3414 field_14688 = register("field_14688");
	public static final class_3414 field_14693 = register("field_14693");
	public static final class_3414 field_14694 = register("field_14694");
	public static final class_3414 field_14699 = register("field_14699");
	public static final class_3414 field_14701 = register("field_14701");
	public static final class_3414 field_14706 = register("field_14706");
	public static final class_6880.class_6883<class_3414> field_14708 = reference("field_14708");
	public static final class_3414 field_14709 = register("field_14709");
	public static final class_3414 field_14710 = register("field_14710");
	public static final class_3414 field_14724 = register("field_14724");
	public static final class_6880.class_6883<class_3414> field_14725 = reference("field_14725");
	public static final class_3414 field_14741 = register("field_14741");
	public static final class_3414 field_14743 = register("field_14743");
	public static final class_3414 field_14791 = register("field_14791");
	public static final class_3414 field_14792 = register("field_14792");
	public static final class_6880.class_6883<class_3414> field_14793 = reference("field_14793");
	public static final class_3414 field_14800 = register("field_14800");
	public static final class_3414 field_14808 = register("field_14808");
	public static final class_3414 field_14811 = register("field_14811");
	public static final class_3414 field_14819 = register("field_14819");
	public static final class_3414 field_14834 = register("field_14834");
	public static final class_3414 field_14840 = register("field_14840");
	public static final class_3414 field_14842 = register("field_14842");
	public static final class_3414 field_14852 = register("field_14852");
	public static final class_3414 field_14862 = register("field_14862");
	public static final class_3414 field_14871 = register("field_14871");
	public static final class_6880.class_6883<class_3414> field_14903 = reference("field_14903");
	public static final class_3414 field_14904 = register("field_14904");
	public static final class_3414 field_14932 = register("field_14932");
	public static final class_3414 field_14962 = register("field_14962");
	public static final class_3414 field_14970 = register("field_14970");
	public static final class_3414 field_14975 = register("field_14975");
	public static final class_3414 field_14991 = register("field_14991");
	public static final class_3414 field_15008 = register("field_15008");
	public static final class_3414 field_15013 = register("field_15013");
	public static final class_6880.class_6883<class_3414> field_15015 = reference("field_15015");
	public static final class_3414 field_15027 = register("field_15027");
	public static final class_3414 field_15042 = register("field_15042");
	public static final class_6880.class_6883<class_3414> field_15047 = reference("field_15047");
	public static final class_3414 field_15054 = register("field_15054");
	public static final class_3414 field_15060 = register("field_15060");
	public static final class_3414 field_15065 = register("field_15065");
	public static final class_3414 field_15079 = register("field_15079");
	public static final class_3414 field_15082 = register("field_15082");
	public static final class_3414 field_15093 = register("field_15093");
	public static final class_3414 field_15095 = register("field_15095");
	public static final class_3414 field_15102 = register("field_15102");
	public static final class_3414 field_15103 = register("field_15103");
	public static final class_3414 field_15109 = register("field_15109");
	public static final class_3414 field_15115 = register("field_15115");
	public static final class_3414 field_15122 = register("field_15122");
	public static final class_3414 field_15130 = register("field_15130");
	public static final class_3414 field_15131 = register("field_15131");
	public static final class_3414 field_15134 = register("field_15134");
	public static final class_3414 field_15136 = register("field_15136");
	public static final class_3414 field_15148 = register("field_15148");
	public static final class_3414 field_15152 = register("field_15152");
	public static final class_3414 field_15164 = register("field_15164");
	public static final class_3414 field_15181 = register("field_15181");
	public static final class_3414 field_15187 = register("field_15187");
	public static final class_3414 field_15195 = register("field_15195");
	public static final class_3414 field_15197 = register("field_15197");
	public static final class_6880.class_6883<class_3414> field_15204 = reference("field_15204");
	public static final class_3414 field_15210 = register("field_15210");
	public static final class_3414 field_15214 = register("field_15214");
	public static final class_3414 field_15219 = register("field_15219");
	public static final class_3414 field_15226 = register("field_15226");
	public static final class_3414 field_15228 = register("field_15228");
	public static final class_3414 field_15231 = register("field_15231");
	public static final class_3414 field_17481 = register("field_17481");
	public static final class_3414 field_17604 = register("field_17604");
	public static final class_6880.class_6883<class_3414> field_18310 = reference("field_18310");
	public static final class_6880.class_6883<class_3414> field_18311 = reference("field_18311");
	public static final class_3414 field_19149 = register("field_19149");
	public static final class_3414 field_19152 = register("field_19152");
	public static final class_3414 field_20607 = register("field_20607");
	public static final class_3414 field_20614 = register("field_20614");
	public static final class_3414 field_20615 = register("field_20615");
	public static final class_3414 field_20677 = register("field_20677");
	public static final class_3414 field_21074 = register("field_21074");
	public static final class_3414 field_22257 = register("field_22257");
	public static final class_3414 field_22258 = register("field_22258");
	public static final class_3414 field_22259 = register("field_22259");
	public static final class_3414 field_22260 = register("field_22260");
	public static final class_3414 field_23201 = register("field_23201");
	public static final class_3414 field_24061 = register("field_24061");
	public static final class_3414 field_24062 = register("field_24062");
	public static final class_3414 field_24063 = register("field_24063");
	public static final class_3414 field_24064 = register("field_24064");
	public static final class_3414 field_26963 = register("field_26963");
	public static final class_3414 field_26980 = register("field_26980");
	public static final class_3414 field_28290 = register("field_28290");
	public static final class_3414 field_37313 = register("field_37313");
	public static final class_3414 field_38370 = register("field_38370");
	public static final class_3414 field_43154 = register("field_43154");
	public static final class_3414 field_43155 = register("field_43155");
	public static final class_3414 field_49047 = register("field_49047");

	private class_3417() {
	}

	private static class_3414 register(String name) {
		class_2960 id = class_2960.method_60656(name);
		return class_2378.method_10230(class_7923.field_41172, id, class_3414.method_47908(id));
	}

	private static class_6880.class_6883<class_3414> reference(String name) {
		class_2960 id = class_2960.method_60656(name);
		return class_2378.method_47985(class_7923.field_41172, id, class_3414.method_47908(id));
	}
}
