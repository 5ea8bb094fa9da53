// Stand-in for Minecraft's DyeItem (yarn item.DyeItem): a dye of one colour; one item per colour.
package net.minecraft;

import java.util.EnumMap;
import java.util.Map;

public class class_1769 extends class_1792 {
	private static final Map<class_1767, class_1769> DYES = new EnumMap<>(class_1767.class);
	private final class_1767 color;

	public class_1769(class_1767 color, class_1793 settings) {
		super(settings);
		this.color = color;
		DYES.put(color, this);
	}

	/** The dye item of the colour (the vanilla dyes are registered with {@link class_1802}). */
	public static class_1769 method_7803(class_1767 color) {
		// Minecraft only reads the map; this also loads Items first.
		if (class_1802.field_8162 == null) throw new IllegalStateException("Items are not registered");
		return DYES.get(color);
	}
}
