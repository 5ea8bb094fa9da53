// Stand-in for Fabric API's FabricDefaultAttributeRegistry: binds default attributes to an entity type; living entities read them.
package net.fabricmc.fabric.api.object.builder.v1.entity;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_5132;

public final class FabricDefaultAttributeRegistry {
	private static final Map<class_1299<?>, class_5132> REGISTRY = new HashMap<>();

	private FabricDefaultAttributeRegistry() {
	}

	public static void register(class_1299<? extends class_1309> type, class_5132.class_5133 builder) {
		register(type, builder.method_26866());
	}

	public static void register(class_1299<? extends class_1309> type, class_5132 container) {
		if (REGISTRY.put(type, container) != null) {
			throw new IllegalStateException("Attempted to register default attributes twice for " + type);
		}
	}

	/** The attributes bound to a type, or null (Minecraft's DefaultAttributeRegistry.get). */
	public static class_5132 get(class_1299<?> type) {
		return REGISTRY.get(type);
	}
}
