// Stand-in for Minecraft's Registries (yarn registry.Registries): the static registries the mod registers into, each itself registered in the root registry.
package net.minecraft;

/**
 * Holds just the root registry and eleven others, far fewer than Minecraft's Registries.
 */
public final class class_7923 {
	/** REGISTRIES: the registry of registries, by their keys' ids. */
	public static final class_2378<class_2378<?>> field_41167 = new class_2378<>(class_5321.method_29180(class_2960.method_60656("root")));
	public static final class_7922<class_2248> field_41175 = create(new class_7922<>("air", class_7924.field_41254));
	public static final class_7922<class_1792> field_41178 = create(new class_7922<>("air", class_7924.field_41197));
	public static final class_2378<class_3414> field_41172 = create(new class_2378<>(key("sound_event")));
	public static final class_7922<class_1299<?>> field_41177 = create(new class_7922<>("pig", class_7924.field_41266));
	public static final class_2378<class_2960> field_41183 = create(new class_2378<>(key("custom_stat")));
	public static final class_2378<class_2591<?>> field_41181 = create(new class_2378<>(key("block_entity_type")));
	public static final class_2378<class_4158> field_41128 = create(new class_2378<>(class_7924.field_41212));
	public static final class_2378<class_9331<?>> field_49658 = create(new class_2378<>(key("data_component_type")));
	public static final class_2378<class_1761> field_44687 = create(new class_2378<>(key("item_group")));
	public static final class_2378<class_1741> field_48976 = create(new class_2378<>(key("armor_material")));
	public static final class_7922<class_3852> field_41195 = create(new class_7922<>("none", class_7924.field_41234));

	private class_7923() {
	}

	private static <T> class_5321<class_2378<T>> key(String id) {
		return class_5321.method_29180(class_2960.method_60656(id));
	}

	private static <R extends class_2378<?>> R create(R registry) {
		return class_2378.method_10230(field_41167, registry.method_30517().method_29177(), registry);
	}
}
