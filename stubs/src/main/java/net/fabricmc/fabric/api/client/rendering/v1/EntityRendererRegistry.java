// Stand-in for Fabric API's EntityRendererRegistry: the renderer factory of each entity type; the world renderer makes its renderers from them.
package net.fabricmc.fabric.api.client.rendering.v1;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_5617;

public final class EntityRendererRegistry {
	private static final Map<class_1299<?>, class_5617<?>> FACTORIES = new HashMap<>();

	private EntityRendererRegistry() {
	}

	public static <E extends class_1297> void register(class_1299<? extends E> entityType, class_5617<E> entityRendererFactory) {
		FACTORIES.put(entityType, entityRendererFactory);
	}

	/** The factory registered for a type, or null (the stand-in's lookup, as vanilla's renderer dispatcher reads its factories). */
	@SuppressWarnings("unchecked")
	public static <E extends class_1297> class_5617<E> get(class_1299<E> entityType) {
		return (class_5617<E>) FACTORIES.get(entityType);
	}
}
