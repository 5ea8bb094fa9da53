// Stand-in for Minecraft's MinecraftServer: one world, its players, a task queue run on the server's tick.
package net.minecraft.server;

import java.util.ArrayDeque;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Queue;
import net.minecraft.class_1937;
import net.minecraft.class_3218;
import net.minecraft.class_3324;
import net.minecraft.class_5321;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;

public class MinecraftServer implements java.util.concurrent.Executor {
	private final Queue<Runnable> tasks = new ArrayDeque<>();
	private final Map<class_5321<class_1937>, class_3218> worlds = new LinkedHashMap<>();
	private final class_3324 playerManager = new class_3324(this);
	private int ticks;

	public MinecraftServer() {
		worlds.put(class_1937.field_25179, new class_3218(this, class_1937.field_25179));
	}

	public class_3218 method_30002() {
		return worlds.get(class_1937.field_25179);
	}

	public class_3218 method_3847(class_5321<class_1937> key) {
		return worlds.get(key);
	}

	public Iterable<class_3218> method_3738() {
		return worlds.values();
	}

	public class_3324 method_3760() {
		return playerManager;
	}

	private net.minecraft.class_2989 advancementLoader;

	/** The advancements read from the class path (on first use). */
	public net.minecraft.class_2989 method_3851() {
		if (advancementLoader == null) advancementLoader = new net.minecraft.class_2989();
		return advancementLoader;
	}

	public int method_3780() {
		return ticks;
	}

	/** Saves every world: each writes its dirty saved data to its files. */
	public boolean method_3723(boolean suppressLogs, boolean flush, boolean force) {
		for (class_3218 world : worlds.values()) world.save();
		return true;
	}

	@Override
	public void execute(Runnable task) {
		// Always queued for the next tick here; Minecraft runs the task at once when called on the
		// server thread.
		tasks.add(task);
	}

	/** One server tick: queued tasks, then each world, then the end-of-tick listeners. */
	public void tick() {
		Runnable task;
		while ((task = tasks.poll()) != null) task.run();
		ServerTickEvents.START_SERVER_TICK.invoker().onStartTick(this);
		for (class_3218 world : worlds.values()) world.tick();
		ticks++;
		ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
	}
}
