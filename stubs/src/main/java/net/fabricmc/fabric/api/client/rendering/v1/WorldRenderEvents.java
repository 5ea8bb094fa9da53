// Stand-in for Fabric API's WorldRenderEvents: listeners run by the world renderer during a frame.
package net.fabricmc.fabric.api.client.rendering.v1;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;

/**
 * Only one stage here; Fabric's has many.
 */
public final class WorldRenderEvents {
	/** After translucent terrain and entities are drawn. */
	public static final Event<AfterTranslucent> AFTER_TRANSLUCENT = EventFactory.createArrayBacked(AfterTranslucent.class, listeners -> context -> {
		for (AfterTranslucent l : listeners) l.afterTranslucent(context);
	});

	private WorldRenderEvents() {
	}

	@FunctionalInterface
	public interface AfterTranslucent {
		void afterTranslucent(WorldRenderContext context);
	}
}
