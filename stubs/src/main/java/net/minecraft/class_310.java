// Stand-in for Minecraft's MinecraftClient (yarn client.MinecraftClient): the client's world copy, its player, the open screen, a task queue, the tick and the frame.
package net.minecraft;

import java.util.ArrayDeque;
import java.util.Queue;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import org.jetbrains.annotations.Nullable;

public class class_310 implements java.util.concurrent.Executor {
	private static class_310 instance;
	private final Queue<Runnable> tasks = new ArrayDeque<>();
	private final class_1041 window = new class_1041();
	private final class_3300 resourceManager = new class_3300();
	private final class_1144 soundManager = new class_1144();
	private final class_1060 textureManager = new class_1060();
	private final class_4599 bufferBuilders = new class_4599();
	private final class_918 itemRenderer = new class_918();
	private final class_5599 entityModelLoader = new class_5599();
	private final class_9779 renderTickCounter = new class_9779();
	private final class_634 networkHandler = new class_634();
	private class_276 framebuffer;
	public class_638 field_1687;
	public class_746 field_1724;
	@Nullable
	public class_437 field_1755;
	public final class_315 field_1690 = new class_315();
	public final class_312 field_1729 = new class_312();
	public final class_327 field_1772 = new class_327();
	public final class_757 field_1773 = new class_757(this);
	public final class_761 field_1769 = new class_761(this);

	public class_310() {
		instance = this;
	}

	public static class_310 method_1551() {
		return instance;
	}

	public class_3300 method_1478() {
		return resourceManager;
	}

	public class_1041 method_22683() {
		return window;
	}

	public class_1144 method_1483() {
		return soundManager;
	}

	public class_1060 method_1531() {
		return textureManager;
	}

	public class_4599 method_22940() {
		return bufferBuilders;
	}

	/** getItemRenderer. */
	public class_918 method_1480() {
		return itemRenderer;
	}

	public class_5599 method_31974() {
		return entityModelLoader;
	}

	public class_9779 method_60646() {
		return renderTickCounter;
	}

	/** The connection to the server, or null while the client is in no world. */
	@Nullable
	public class_634 method_1562() {
		return field_1687 == null ? null : networkHandler;
	}

	/** The entity the camera follows: the player. */
	public class_1297 method_1560() {
		// Always the player here; Minecraft returns its own camera entity, which can differ from
		// the player, for example while spectating another entity.
		return field_1724;
	}

	/** getFramebuffer: the main render target, made (with the window) the first time it is asked for. */
	public class_276 method_1522() {
		if (framebuffer == null) framebuffer = new class_276(window);
		return framebuffer;
	}

	/**
	 * setScreen: the old screen's removed runs, then the new one is initialised at the window's scaled size; null
	 * closes the screen.
	 */
	public void method_1507(@Nullable class_437 screen) {
		if (field_1755 != null) field_1755.method_25432();
		field_1755 = screen;
		if (screen != null) screen.method_25423(this, window.method_4486(), window.method_4502());
	}

	@Override
	public void execute(Runnable task) {
		tasks.add(task);
	}

	/** One client tick: queued tasks, the open screen, the world, then the end-of-tick listeners. */
	public void tick() {
		ClientTickEvents.START_CLIENT_TICK.invoker().onStartTick(this);
		Runnable task;
		while ((task = tasks.poll()) != null) task.run();
		if (field_1755 != null) field_1755.method_25393();
		if (field_1687 != null) field_1687.tick();
		soundManager.tick();
		ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
	}

	/** One frame, as the game renders it: the world, the HUD, then the open screen (see GameRenderer). */
	public void render() {
		field_1773.render(renderTickCounter);
	}
}
