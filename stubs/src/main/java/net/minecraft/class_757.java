// Stand-in for Minecraft's GameRenderer (yarn client.render.GameRenderer): the camera, and a frame drawn as the game draws it: the world, the HUD, then the open screen.
package net.minecraft;

import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import standin.Frame;

public class class_757 {
	private final class_310 client;
	private final class_4184 camera = new class_4184();

	public class_757(class_310 client) {
		this.client = client;
	}

	public class_4184 method_19418() {
		return camera;
	}

	/**
	 * One frame: the camera follows the player; the world renderer draws block entities, entities and the world
	 * render events; the HUD callbacks draw over it; then the open screen renders at the mouse position, and the
	 * screen's after-render events run. Everything goes to the client's vertex consumers, which draw nothing.
	 */
	public void render(class_9779 tickCounter) {
		Frame.begin();
		float tickDelta = tickCounter.method_60637(false);
		camera.follow(client.method_1560(), tickDelta);
		if (client.field_1687 != null) client.field_1769.render(tickCounter, camera);
		class_332 context = new class_332(client, client.method_22940().method_23000());
		// The options' hide-HUD setting is not checked here; Minecraft skips the HUD when it is
		// set.
		if (client.field_1687 != null) HudRenderCallback.EVENT.invoker().onHudRender(context, tickCounter);
		context.method_51452();
		class_437 screen = client.field_1755;
		if (screen != null) {
			class_1041 window = client.method_22683();
			int mouseX = (int) (client.field_1729.method_1603() * window.method_4486() / window.method_4480());
			int mouseY = (int) (client.field_1729.method_1604() * window.method_4502() / window.method_4507());
			screen.method_25394(context, mouseX, mouseY, tickDelta);
			ScreenEvents.afterRender(screen).invoker().afterRender(screen, context, mouseX, mouseY, tickDelta);
			context.method_51452();
		}
		Frame.end();
	}
}
