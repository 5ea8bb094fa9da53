// Stand-in for Minecraft's MinecraftClient (yarn client.MinecraftClient): the client's world copy, its player, a task queue run on the client's tick.
package net.minecraft;

import java.util.ArrayDeque;
import java.util.Queue;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;

public class class_310 implements java.util.concurrent.Executor {
	private static class_310 instance;
	private final Queue<Runnable> tasks = new ArrayDeque<>();
	private final class_1041 window = new class_1041();
	private final class_3300 resourceManager = new class_3300();
	public class_638 field_1687;
	public class_746 field_1724;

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

	@Override
	public void execute(Runnable task) {
		tasks.add(task);
	}

	/** One client tick: queued tasks, then the world, then the end-of-tick listeners. */
	public void tick() {
		ClientTickEvents.START_CLIENT_TICK.invoker().onStartTick(this);
		Runnable task;
		while ((task = tasks.poll()) != null) task.run();
		if (field_1687 != null) field_1687.tick();
		ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
	}
}
