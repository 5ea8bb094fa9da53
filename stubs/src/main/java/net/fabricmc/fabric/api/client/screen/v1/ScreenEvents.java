// Stand-in for Fabric API's ScreenEvents: after a screen is initialised, and per screen after it renders (fresh each time the screen is initialised).
package net.fabricmc.fabric.api.client.screen.v1;

import java.util.Map;
import java.util.WeakHashMap;
import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;

public final class ScreenEvents {
	public static final Event<AfterInit> AFTER_INIT = EventFactory.createArrayBacked(AfterInit.class, listeners -> (client, screen, width, height) -> {
		for (AfterInit l : listeners) l.afterInit(client, screen, width, height);
	});
	private static final Map<class_437, Event<AfterRender>> AFTER_RENDER = new WeakHashMap<>();

	private ScreenEvents() {
	}

	public static Event<AfterRender> afterRender(class_437 screen) {
		return AFTER_RENDER.computeIfAbsent(screen, s -> EventFactory.createArrayBacked(AfterRender.class, listeners -> (sc, context, mouseX, mouseY, tickDelta) -> {
			for (AfterRender l : listeners) l.afterRender(sc, context, mouseX, mouseY, tickDelta);
		}));
	}

	/** The stand-in's hook where Fabric hooks Screen.init: a screen being initialised starts with fresh per-screen events. */
	public static void beforeInit(class_437 screen) {
		AFTER_RENDER.remove(screen);
	}

	@FunctionalInterface
	public interface AfterInit {
		void afterInit(class_310 client, class_437 screen, int scaledWidth, int scaledHeight);
	}

	@FunctionalInterface
	public interface AfterRender {
		void afterRender(class_437 screen, class_332 drawContext, int mouseX, int mouseY, float tickDelta);
	}
}
