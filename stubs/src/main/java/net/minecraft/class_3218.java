// Stand-in for Minecraft's ServerWorld (yarn server.world.ServerWorld): the server's world, ticked by the server; sends changed blocks and block entities to its players' clients.
package net.minecraft;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import net.minecraft.server.MinecraftServer;
import standin.Host;

public class class_3218 extends class_1937 {
	private final MinecraftServer server;
	private final class_3215 chunkManager = new class_3215(this);
	/** The world's saved-data files, by name; they outlive the manager that reads them. */
	private final Map<String, class_2487> savedData = new HashMap<>();
	private class_26 persistentStateManager = new class_26(savedData, method_30349());
	private final Set<class_2338> changedBlocks = new LinkedHashSet<>();

	public class_3218(MinecraftServer server, class_5321<class_1937> key) {
		super(key, false);
		this.server = server;
	}

	@Override
	public MinecraftServer method_8503() {
		return server;
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<class_3222> method_18456() {
		return (List<class_3222>) (List<?>) players;
	}

	public class_3215 method_14178() {
		return chunkManager;
	}

	public class_26 method_17983() {
		return persistentStateManager;
	}

	/** Writes the world's dirty saved data to its files. */
	public void save() {
		persistentStateManager.method_125();
	}

	/** The world as loaded again from its files: a new saved-data manager that reads them back through each type's reader. */
	public void reloadSavedData() {
		persistentStateManager = new class_26(savedData, method_30349());
	}

	/** The seed of the stand-in world. */
	public long method_8412() {
		// Always 0 here; Minecraft returns the seed the world was made with.
		return 0L;
	}

	/** Particles are not shown by the stand-in, so none reaches a player. */
	public <T extends class_2394> int method_14199(T particle, double x, double y, double z, int count, double deltaX, double deltaY, double deltaZ, double speed) {
		return 0;
	}

	@Override
	public void method_8413(class_2338 pos, class_2680 oldState, class_2680 newState, int flags) {
		// Minecraft's also marks the block for its chunk's next update packet; here the position
		// is only collected and sent at the end of the tick.
		changedBlocks.add(pos.method_10062());
	}

	/**
	 * One tick: the time goes to the clients first (as the server's time update does before the worlds tick), then
	 * the world ticks, then changed blocks and the tracked entities go to the clients.
	 */
	@Override
	public void tick() {
		long sentTime = time, sentTimeOfDay = timeOfDay;
		toClients((client, world) -> world.onWorldTime(sentTime, sentTimeOfDay));
		super.tick();
		sendChangedBlocks();
		sendEntities();
	}

	/** A task for the client world of each of this world's players that has a client, run on that client's thread. */
	private void toClients(java.util.function.BiConsumer<class_310, class_638> task) {
		for (class_3222 player : method_18456()) {
			class_310 client = Host.clientOf(player);
			if (client == null) continue;
			client.execute(() -> {
				class_638 world = client.field_1687;
				if (world != null && world.method_27983() == method_27983()) task.accept(client, world);
			});
		}
	}

	/**
	 * Every entity goes to the clients as their entity trackers send it (spawn, position, rotation, age and tracked
	 * data, or its removal); each player's client also gets the player's own inventory, as its screen handler syncs it.
	 */
	private void sendEntities() {
		List<class_638.Tracked> tracked = new java.util.ArrayList<>();
		for (class_1297 entity : entities()) tracked.add(class_638.Tracked.of(entity));
		for (class_3222 player : method_18456()) {
			class_310 client = Host.clientOf(player);
			if (client == null) continue;
			class_1661 inventory = player.method_31548();
			List<class_1799> stacks = new java.util.ArrayList<>();
			for (int slot = 0; slot < inventory.method_5439(); slot++) stacks.add(inventory.method_5438(slot).method_7972());
			int selected = inventory.field_7545;
			client.execute(() -> {
				class_638 world = client.field_1687;
				if (world == null || world.method_27983() != method_27983()) return;
				world.onTrackedEntities(tracked);
				if (client.field_1724 == null) return;
				class_1661 own = client.field_1724.method_31548();
				for (int slot = 0; slot < stacks.size(); slot++) own.method_5447(slot, stacks.get(slot));
				own.field_7545 = selected;
			});
		}
	}

	/**
	 * Each changed block goes to the clients of this world's players, as the chunk's update packets
	 * do: its state, then its block entity's update packet, which the client reads into its copy.
	 */
	private void sendChangedBlocks() {
		if (changedBlocks.isEmpty()) return;
		for (class_2338 pos : changedBlocks) {
			class_2680 state = method_8320(pos);
			class_2586 blockEntity = method_8321(pos);
			class_2596<class_2602> packet = blockEntity == null ? null : blockEntity.method_38235();
			toClients((client, world) -> {
				world.method_8652(pos, state, 19);
				if (packet instanceof class_2622 update) world.onBlockEntityUpdate(update);
			});
		}
		changedBlocks.clear();
	}
}
