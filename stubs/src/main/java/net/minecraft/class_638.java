// Stand-in for Minecraft's ClientWorld (yarn client.world.ClientWorld): the client's copy of the world: its blocks and block entities, the server's time, and the entities the server tracks, with the same ids.
package net.minecraft;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import net.minecraft.server.MinecraftServer;

public class class_638 extends class_1937 {
	/** The latest state the server sent for each entity, applied at the entity's next tick. */
	private final Map<Integer, Tracked> pending = new HashMap<>();

	public class_638(class_5321<class_1937> key) {
		super(key, true);
	}

	@Override
	public MinecraftServer method_8503() {
		return null;
	}

	/** A block entity update from the server: the client's copy at that place reads its NBT. */
	public void onBlockEntityUpdate(class_2622 packet) {
		class_2586 blockEntity = method_8321(packet.method_11293());
		if (blockEntity != null && blockEntity.method_11017() == packet.method_11291() && !packet.method_11290().method_10541().isEmpty()) {
			blockEntity.method_58690(packet.method_11290(), method_30349());
		}
	}

	/** The server's time update: the world's time and time of day (the client's tick then advances them). */
	public void onWorldTime(long time, long timeOfDay) {
		this.time = time;
		this.timeOfDay = timeOfDay;
	}

	/**
	 * What the server's entity trackers send in one tick: an entity new to the client is made through its type in
	 * this world (another player as a client player) with the server's id; the others take the sent state at their
	 * next tick; an entity the server no longer has leaves.
	 */
	public void onTrackedEntities(List<Tracked> tracked) {
		Set<Integer> ids = new HashSet<>();
		for (Tracked t : tracked) {
			class_1297 entity = method_8469(t.id());
			if (entity != null && entity.method_5864() != t.type()) {
				remove(entity);
				entity = null;
			}
			if (entity == null && spawn(t) == null) continue;
			ids.add(t.id());
			pending.put(t.id(), t);
		}
		for (class_1297 entity : entities()) {
			if (!ids.contains(entity.method_5628())) remove(entity);
		}
		pending.keySet().retainAll(ids);
	}

	private class_1297 spawn(Tracked t) {
		class_1297 entity = t.playerName() != null ? new class_745(this, t.uuid(), t.playerName()) : t.type().method_5883(this);
		if (entity == null) return null;
		entity.method_5838(t.id());
		entity.method_5826(t.uuid());
		apply(entity, t);
		entity.resetPosition();
		if (entity instanceof class_1657 player) addPlayer(player);
		else method_8649(entity);
		return entity;
	}

	private void remove(class_1297 entity) {
		if (entity instanceof class_1657 player) removePlayer(player);
		else entity.method_31472();
	}

	@Override
	protected void tickEntity(class_1297 entity) {
		Tracked t = pending.remove(entity.method_5628());
		if (t != null) apply(entity, t);
		entity.method_5773();
	}

	private static void apply(class_1297 entity, Tracked t) {
		// Position and rotation take effect at once here; Minecraft's client moves a tracked
		// entity toward the sent position over a few ticks.
		entity.method_5814(t.x(), t.y(), t.z());
		entity.method_36456(t.yaw());
		entity.method_36457(t.pitch());
		if (entity instanceof class_1309 living) {
			living.field_6283 = t.bodyYaw();
			living.field_6241 = t.headYaw();
		}
		entity.field_6012 = t.age();
		entity.method_5841().copyFrom(t.data());
	}

	/**
	 * An entity as the server's tracker sends it: id, type and UUID (a player also by name), position, rotation,
	 * age and a copy of its tracked data.
	 */
	public record Tracked(int id, class_1299<?> type, UUID uuid, String playerName, double x, double y, double z, float yaw, float pitch,
			float bodyYaw, float headYaw, int age, class_2945 data) {
		/** The entity as it is on the server now. */
		public static Tracked of(class_1297 entity) {
			float bodyYaw = entity instanceof class_1309 living ? living.field_6283 : entity.method_36454();
			float headYaw = entity instanceof class_1309 living ? living.field_6241 : entity.method_36454();
			return new Tracked(entity.method_5628(), entity.method_5864(), entity.method_5667(),
					entity instanceof class_1657 player ? player.method_5477().getString() : null,
					entity.method_23317(), entity.method_23318(), entity.method_23321(), entity.method_36454(), entity.method_36455(),
					bodyYaw, headYaw, entity.field_6012, entity.method_5841().copy());
		}
	}
}
