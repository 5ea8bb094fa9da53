// Stand-in for Fabric API's BlockEntityRendererRegistry: the renderer factory of each block-entity type; the world renderer makes its renderers from them.
package net.fabricmc.fabric.api.client.rendering.v1;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_5614;

public final class BlockEntityRendererRegistry {
	private static final Map<class_2591<?>, class_5614<?>> FACTORIES = new HashMap<>();

	private BlockEntityRendererRegistry() {
	}

	public static <E extends class_2586> void register(class_2591<E> blockEntityType, class_5614<? super E> blockEntityRendererFactory) {
		FACTORIES.put(blockEntityType, blockEntityRendererFactory);
	}

	/** The factory registered for a type, or null (the stand-in's lookup, as vanilla's renderer dispatcher reads its factories). */
	@SuppressWarnings("unchecked")
	public static <E extends class_2586> class_5614<E> get(class_2591<E> blockEntityType) {
		return (class_5614<E>) FACTORIES.get(blockEntityType);
	}
}
