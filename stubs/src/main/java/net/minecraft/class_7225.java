// Stand-in for Minecraft's RegistryWrapper (yarn registry.RegistryWrapper): read access to a registry, and the lookup of all registries (WrapperLookup).
package net.minecraft;

import com.mojang.serialization.DynamicOps;
import java.util.Optional;

public interface class_7225<T> extends class_7871<T> {
	/** Impl: the wrapper of one registry. */
	interface class_7226<T> extends class_7225<T> {
	}

	/** WrapperLookup: the wrappers of the registries, and ops that know them. */
	interface class_7874 {
		<T> Optional<class_7226<T>> method_46759(class_5321<? extends class_2378<? extends T>> registryRef);

		/** getOps: registry-aware ops over the given format's ops. */
		default <V> class_6903<V> method_57093(DynamicOps<V> delegate) {
			return new class_6903<>(delegate);
		}
	}
}
