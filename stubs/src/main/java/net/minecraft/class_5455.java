// Stand-in for Minecraft's DynamicRegistryManager (yarn registry.DynamicRegistryManager): the game's registries, as worlds and entities hand them out.
package net.minecraft;

import java.util.Optional;

public interface class_5455 extends class_7225.class_7874 {
	/**
	 * Not a Minecraft name: the one registry manager of the stand-in game, over the registries of
	 * {@link class_7923} and the data-pack registries {@link class_7655} reads.
	 */
	class_5455 STANDIN = new class_5455() {
		@Override
		@SuppressWarnings("unchecked")
		public <T> Optional<class_7225.class_7226<T>> method_46759(class_5321<? extends class_2378<? extends T>> registryRef) {
			class_2378<T> registry = (class_2378<T>) class_7923.field_41167.method_10223(registryRef.method_29177());
			return Optional.ofNullable(registry != null ? registry : class_7655.<T>registry(registryRef))
					.map(found -> found::method_40264);
		}
	};
}
