// Stand-in for Minecraft's MapColor (yarn block.MapColor): a block's colour on maps, its id and RGB.
package net.minecraft;

public final class class_3620 {
	public static final class_3620 field_16008 = new class_3620(0, 0x000000); // CLEAR
	public static final class_3620 field_16016 = new class_3620(5, 0xA0A0FF); // PALE_PURPLE
	public static final class_3620 field_16005 = new class_3620(6, 0xA7A7A7); // IRON_GRAY
	public static final class_3620 field_16022 = new class_3620(8, 0xFFFFFF); // WHITE
	public static final class_3620 field_16000 = new class_3620(10, 0x976D4D); // DIRT_BROWN
	public static final class_3620 field_16023 = new class_3620(11, 0x707070); // STONE_GRAY
	public static final class_3620 field_15996 = new class_3620(13, 0x8F7748); // OAK_TAN
	public static final class_3620 field_16025 = new class_3620(14, 0xFFFCF5); // OFF_WHITE
	public static final class_3620 field_15987 = new class_3620(15, 0xD87F33); // ORANGE
	public static final class_3620 field_15998 = new class_3620(16, 0xB24CD8); // MAGENTA
	public static final class_3620 field_16024 = new class_3620(17, 0x6699D8); // LIGHT_BLUE
	public static final class_3620 field_16010 = new class_3620(18, 0xE5E533); // YELLOW
	public static final class_3620 field_15997 = new class_3620(19, 0x7FCC19); // LIME
	public static final class_3620 field_16030 = new class_3620(20, 0xF27FA5); // PINK
	public static final class_3620 field_15978 = new class_3620(21, 0x4C4C4C); // GRAY
	public static final class_3620 field_15993 = new class_3620(22, 0x999999); // LIGHT_GRAY
	public static final class_3620 field_16026 = new class_3620(23, 0x4C7F99); // CYAN
	public static final class_3620 field_16014 = new class_3620(24, 0x7F3FB2); // PURPLE
	public static final class_3620 field_15984 = new class_3620(25, 0x334CB2); // BLUE
	public static final class_3620 field_15977 = new class_3620(26, 0x664C33); // BROWN
	public static final class_3620 field_15995 = new class_3620(27, 0x667F33); // GREEN
	public static final class_3620 field_16020 = new class_3620(28, 0x993333); // RED
	public static final class_3620 field_16009 = new class_3620(29, 0x191919); // BLACK
	public static final class_3620 field_15994 = new class_3620(30, 0xFAEE4D); // GOLD
	public static final class_3620 field_16012 = new class_3620(35, 0x700200); // DARK_RED
	public static final class_3620 field_15989 = new class_3620(42, 0xA04D4E); // TERRACOTTA_PINK
	public final int field_16021;
	public final int field_16011;

	/**
	 * Only some of Minecraft's map colours exist here. The constructor neither range-checks the id
	 * nor files the colour in an id-indexed table as Minecraft's does, so colours cannot be looked
	 * up by id.
	 */
	private class_3620(int id, int color) {
		this.field_16021 = id;
		this.field_16011 = color;
	}
}
