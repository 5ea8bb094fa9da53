// Stand-in for Minecraft's DataComponentTypes (yarn component.DataComponentTypes): the vanilla item components the stand-in items use.
package net.minecraft;

import com.mojang.serialization.Codec;
import java.util.function.UnaryOperator;

public final class class_9334 {
	/**
	 * This stub uses plain Codec.INT, without Minecraft's range checks (stack size 1 to 99).
	 */
	public static final class_9331<Integer> field_50071 = register("max_stack_size", b -> b.method_57881(Codec.INT).method_57882(class_9135.field_48550));
	public static final class_9331<Integer> field_50072 = register("max_damage", b -> b.method_57881(Codec.INT).method_57882(class_9135.field_48550));
	public static final class_9331<Integer> field_49629 = register("damage", b -> b.method_57881(Codec.INT).method_57882(class_9135.field_48550));
	public static final class_9331<class_2561> field_49631 = register("custom_name", b -> b.method_57881(class_8824.field_46597).method_57882(class_8824.field_48540));
	/**
	 * Unlike in Minecraft, this type is neither saved nor sent here, and the same holds for each b
	 * -> b type below.
	 */
	public static final class_9331<class_1814> field_50073 = register("rarity", b -> b);
	public static final class_9331<class_9285> field_49636 = register("attribute_modifiers", b -> b);
	public static final class_9331<class_4174> field_50075 = register("food", b -> b);
	public static final class_9331<class_9282> field_49644 = register("dyed_color", b -> b.method_57881(class_9282.field_49314));
	public static final class_9331<class_9279> field_49609 = register("entity_data", b -> b.method_57881(class_9279.field_49303));
	public static final class_9331<class_9792> field_52175 = register("jukebox_playable", b -> b);

	private class_9334() {
	}

	private static <T> class_9331<T> register(String id, UnaryOperator<class_9331.class_9332<T>> builder) {
		return class_2378.method_10230(class_7923.field_49658, class_2960.method_60656(id), builder.apply(class_9331.method_57873()).method_57880());
	}
}
