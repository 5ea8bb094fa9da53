// Stand-in for Fabric API's ArmorRenderer: a renderer that draws an armour item in place of the vanilla armour model; the player renderer uses the registered ones.
package net.fabricmc.fabric.api.client.rendering.v1;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1935;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_572;

@FunctionalInterface
public interface ArmorRenderer {
	/** Registers the renderer for the items; an item has at most one, as in Fabric. */
	static void register(ArmorRenderer renderer, class_1935... items) {
		for (class_1935 item : items) {
			if (Registered.RENDERERS.putIfAbsent(item.method_8389(), renderer) != null) {
				throw new IllegalArgumentException("Custom armor renderer already exists for " + item.method_8389());
			}
		}
	}

	/** The renderer registered for an item, or null (the stand-in's lookup, as Fabric's armour feature reads them). */
	static ArmorRenderer get(class_1792 item) {
		return Registered.RENDERERS.get(item);
	}

	void render(class_4587 matrices, class_4597 vertexConsumers, class_1799 stack, class_1309 entity, class_1304 slot, int light,
			class_572<class_1309> contextModel);

	/** The registered renderers, by item. */
	final class Registered {
		static final Map<class_1792, ArmorRenderer> RENDERERS = new HashMap<>();

		private Registered() {
		}
	}
}
