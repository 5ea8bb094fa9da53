// Stand-in for Minecraft's World (yarn world.World): block states and block entities by chunk (air elsewhere), entities, players, time, scheduled block ticks.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.function.Predicate;
import org.jetbrains.annotations.Nullable;

public abstract class class_1937 implements class_1936 {
	public static final class_5321<class_1937> field_25179 = class_5321.method_29179(class_7924.field_41223, class_2960.method_60656("overworld"));
	/** The overworld's height: y from -64 up to (not including) 320. */
	private static final int BOTTOM_Y = -64;
	private static final int TOP_Y = 320;
	private static final int MAX_UPDATE_DEPTH = 512;
	/** The order in which the six neighbours of a changed block are notified. */
	private static final class_2350[] UPDATE_ORDER = {class_2350.field_11039, class_2350.field_11034, class_2350.field_11033, class_2350.field_11036, class_2350.field_11043, class_2350.field_11035};
	protected final boolean field_9236;
	/**
	 * A fixed seed gives every run the same numbers; Minecraft seeds each world's random afresh.
	 */
	protected final class_5819 field_9229 = class_5819.method_43049(0L);
	private final class_5321<class_1937> key;
	private final Map<Long, class_2818> chunks = new HashMap<>();
	protected final List<class_1657> players = new ArrayList<>();
	private final List<class_1297> entities = new ArrayList<>();
	private final PriorityQueue<ScheduledTick> scheduledTicks = new PriorityQueue<>();
	private final class_2784 border = new class_2784();
	private long scheduledTickCount;
	protected long time;
	protected long timeOfDay;
	protected float rainGradient;

	protected class_1937(class_5321<class_1937> key, boolean client) {
		this.key = key;
		this.field_9236 = client;
	}

	@Override
	public boolean method_8608() {
		return field_9236;
	}

	@Override
	public class_5819 method_8409() {
		return field_9229;
	}

	@Override
	public class_5455 method_30349() {
		return class_5455.STANDIN;
	}

	public class_5321<class_1937> method_27983() {
		return key;
	}

	public long method_8510() {
		return time;
	}

	public long method_8532() {
		return timeOfDay;
	}

	/** Day while the sky is bright enough (ambient darkness below 4), from the time of day and the rain. */
	public boolean method_8530() {
		double dayFraction = timeOfDay / 24000.0 - 0.25;
		dayFraction -= Math.floor(dayFraction);
		double skyAngle = (dayFraction * 2.0 + (0.5 - Math.cos(dayFraction * Math.PI) / 2.0)) / 3.0;
		double light = 1.0 - (Math.cos(skyAngle * Math.PI * 2) * 2.0 + 0.5);
		light = 1.0 - Math.max(0, Math.min(1, light));
		// Thunder is left out here; Minecraft darkens the sky by the thunder gradient as well.
		light *= 1.0 - rainGradient * 5.0 / 16.0;
		return (int) ((1.0 - light) * 11.0) < 4;
	}

	public boolean method_8419() {
		return rainGradient > 0.2F;
	}

	public int method_31600() {
		return TOP_Y;
	}

	public int method_31607() {
		return BOTTOM_Y;
	}

	public class_2784 method_8621() {
		return border;
	}

	/** Every chunk of the stand-in world is loaded, so a block can be set anywhere inside the height and the border. */
	public boolean method_8477(class_2338 pos) {
		return pos.method_10264() >= BOTTOM_Y && pos.method_10264() < TOP_Y
				&& Math.abs(pos.method_10263()) < 30000000 && Math.abs(pos.method_10260()) < 30000000;
	}

	/** The chunk column at chunk coordinates (x, z). */
	public class_2818 chunk(int chunkX, int chunkZ) {
		return chunks.computeIfAbsent(((long) chunkX << 32) | (chunkZ & 0xFFFFFFFFL), k -> new class_2818());
	}

	private class_2818 chunkAt(class_2338 pos) {
		return chunk(pos.method_10263() >> 4, pos.method_10260() >> 4);
	}

	// --- blocks ---

	@Override
	public class_2680 method_8320(class_2338 pos) {
		class_2680 state = method_8477(pos) ? chunkAt(pos).states.get(pos) : null;
		// Outside the height this gives air; Minecraft gives void air there.
		return state == null ? class_2246.field_10124.method_9564() : state;
	}

	@Override
	public boolean method_8652(class_2338 pos, class_2680 state, int flags) {
		return setBlockState(pos, state, flags, MAX_UPDATE_DEPTH);
	}

	public boolean method_8501(class_2338 pos, class_2680 state) {
		return method_8652(pos, state, 3);
	}

	/**
	 * Sets a state as Minecraft does: the old state's onStateReplaced (server), the block entity made
	 * through BlockEntityProvider, then by the flags: listeners (2), neighbour notifications (1) and,
	 * unless 16, the neighbours' getStateForNeighborUpdate, which may change or break them.
	 */
	public boolean setBlockState(class_2338 pos, class_2680 state, int flags, int maxUpdateDepth) {
		if (!method_8477(pos)) return false;
		pos = pos.method_10062();
		class_2818 chunk = chunkAt(pos);
		class_2680 old = method_8320(pos);
		if (old == state) return false;
		class_2248 block = state.method_26204();
		if (state.method_26215()) chunk.states.remove(pos);
		else chunk.states.put(pos, state);
		if (!field_9236) old.onStateReplaced(this, pos, state, (flags & 64) != 0);
		else if (!old.method_27852(block) && old.method_31709()) method_8544(pos);
		if (!method_8320(pos).method_27852(block)) return false;
		if (state.method_31709()) {
			class_2586 blockEntity = method_8321(pos);
			if (blockEntity == null) {
				blockEntity = ((class_2343) block).method_10123(pos, state);
				if (blockEntity != null) method_8438(blockEntity);
			} else {
				blockEntity.method_31664(state);
			}
		}
		if (method_8320(pos) != state) return true;
		if ((flags & 2) != 0 && (!field_9236 || (flags & 4) == 0)) method_8413(pos, old, state, flags);
		if ((flags & 1) != 0) {
			for (class_2350 direction : UPDATE_ORDER) {
				class_2338 neighborPos = pos.method_10093(direction);
				method_8320(neighborPos).neighborUpdate(this, neighborPos, old.method_26204(), pos, false);
			}
			if (!field_9236 && state.method_26221()) method_8455(pos, block);
		}
		if ((flags & 16) == 0 && maxUpdateDepth > 0) state.updateNeighbors(this, pos, flags & ~33, maxUpdateDepth - 1);
		return true;
	}

	@Override
	public boolean method_22352(class_2338 pos, boolean drop) {
		return breakBlock(pos, drop, null, MAX_UPDATE_DEPTH);
	}

	/**
	 * Breaks a block: world event 2001 (its particles and sound), then air with flags 3. Drops come
	 * from loot tables, which the stand-in does not read, so a break drops nothing by itself.
	 */
	public boolean breakBlock(class_2338 pos, boolean drop, @Nullable class_1297 breakingEntity, int maxUpdateDepth) {
		class_2680 state = method_8320(pos);
		if (state.method_26215()) return false;
		method_8444(null, 2001, pos, class_2248.method_9507(state));
		// Always air here; Minecraft puts the block's fluid in its place, so a waterlogged block
		// leaves water.
		return setBlockState(pos, class_2246.field_10124.method_9564(), 3, maxUpdateDepth);
	}

	/** Tells the side's listeners that a block changed: on the server, the clients that see it. */
	public void method_8413(class_2338 pos, class_2680 oldState, class_2680 newState, int flags) {
	}

	/** Comparators next to a changed block would read it again; the stand-in has no comparator blocks. */
	public void method_8455(class_2338 pos, class_2248 block) {
	}

	/** Whether a neighbour gives redstone power into this block. */
	public boolean method_49803(class_2338 pos) {
		for (class_2350 direction : class_2350.values()) {
			class_2338 from = pos.method_10093(direction);
			// Only a neighbour's own weak power counts here; Minecraft also counts a solid
			// neighbour that is strongly powered.
			if (method_8320(from).method_26195(direction, this, from) > 0) return true;
		}
		return false;
	}

	/** Whether the state fits at {@code pos}: its collision shape there meets no living entity. */
	public boolean method_8628(class_2680 state, class_2338 pos, class_3726 context) {
		class_265 shape = state.method_26204().method_9549(state, this, pos, context);
		for (class_238 b : shape.method_1090()) {
			class_238 placed = new class_238(b.field_1323 + pos.method_10263(), b.field_1322 + pos.method_10264(), b.field_1321 + pos.method_10260(),
					b.field_1320 + pos.method_10263(), b.field_1325 + pos.method_10264(), b.field_1324 + pos.method_10260());
			// Only living entities stop placement here; Minecraft also counts other entities that
			// block building, such as boats.
			if (!method_8333(null, placed, entity -> entity instanceof class_1309).isEmpty()) return false;
		}
		return true;
	}

	// --- block entities ---

	@Override
	@Nullable
	public class_2586 method_8321(class_2338 pos) {
		if (!method_8477(pos)) return null;
		Map<class_2338, class_2586> map = chunkAt(pos).blockEntities;
		class_2586 blockEntity = map.get(pos);
		if (blockEntity != null && blockEntity.method_11015()) {
			map.remove(pos);
			return null;
		}
		return blockEntity;
	}

	public void method_8438(class_2586 blockEntity) {
		class_2338 pos = blockEntity.method_11016();
		if (!method_8320(pos).method_31709()) return;
		blockEntity.method_31662(this);
		blockEntity.method_10996();
		class_2586 previous = chunkAt(pos).blockEntities.put(pos, blockEntity);
		if (previous != null && previous != blockEntity) previous.method_11012();
	}

	public void method_8544(class_2338 pos) {
		class_2586 removed = chunkAt(pos).blockEntities.remove(pos);
		if (removed != null) removed.method_11012();
	}

	// --- scheduled block ticks ---

	/** Runs the block's scheduledTick after {@code delay} ticks if it is still there; the client schedules nothing. */
	@Override
	public void method_39279(class_2338 pos, class_2248 block, int delay) {
		if (field_9236) return;
		class_2338 at = pos.method_10062();
		for (ScheduledTick t : scheduledTicks) {
			if (t.pos.equals(at) && t.block == block) return;
		}
		scheduledTicks.add(new ScheduledTick(time + delay, scheduledTickCount++, at, block));
	}

	private record ScheduledTick(long triggerTime, long order, class_2338 pos, class_2248 block) implements Comparable<ScheduledTick> {
		@Override
		public int compareTo(ScheduledTick o) {
			return triggerTime != o.triggerTime ? Long.compare(triggerTime, o.triggerTime) : Long.compare(order, o.order);
		}
	}

	// --- entities ---

	@Override
	public boolean method_8649(class_1297 entity) {
		if (entities.contains(entity)) return false;
		entities.add(entity);
		return true;
	}

	/** A player comes into this world: among its players and its entities. */
	public void addPlayer(class_1657 player) {
		if (!players.contains(player)) players.add(player);
		method_8649(player);
	}

	/** A player leaves this world. */
	public void removePlayer(class_1657 player) {
		players.remove(player);
		entities.remove(player);
	}

	@Nullable
	public class_1297 method_8469(int id) {
		for (class_1297 entity : entities) {
			if (entity.method_5628() == id && !entity.method_31481()) return entity;
		}
		return null;
	}

	@Override
	public List<class_1297> method_8333(@Nullable class_1297 except, class_238 box, Predicate<? super class_1297> predicate) {
		List<class_1297> out = new ArrayList<>();
		for (class_1297 entity : entities) {
			if (entity != except && !entity.method_31481() && entity.method_5829().method_994(box) && predicate.test(entity)) out.add(entity);
		}
		return out;
	}

	@Override
	public <T extends class_1297> List<T> method_8390(Class<T> entityClass, class_238 box, Predicate<? super T> predicate) {
		List<T> out = new ArrayList<>();
		for (class_1297 entity : entities) {
			if (entityClass.isInstance(entity) && !entity.method_31481() && entity.method_5829().method_994(box) && predicate.test(entityClass.cast(entity))) {
				out.add(entityClass.cast(entity));
			}
		}
		return out;
	}

	@Override
	public List<? extends class_1657> method_18456() {
		return players;
	}

	/** Entity statuses are effects (hearts, particles) shown by the clients' copies of the entity, which the stand-in does not keep. */
	public void method_8421(class_1297 entity, byte status) {
	}

	// --- effects: nothing is shown or played ---

	@Override
	public void method_8396(@Nullable class_1657 except, class_2338 pos, class_3414 sound, class_3419 category, float volume, float pitch) {
	}

	public void method_8486(double x, double y, double z, class_3414 sound, class_3419 category, float volume, float pitch, boolean useDistance) {
	}

	public void method_43128(@Nullable class_1657 except, double x, double y, double z, class_3414 sound, class_3419 category, float volume, float pitch) {
	}

	@Override
	public void method_8406(class_2394 parameters, double x, double y, double z, double velocityX, double velocityY, double velocityZ) {
	}

	@Override
	public void method_8444(@Nullable class_1657 player, int eventId, class_2338 pos, int data) {
	}

	// --- the tick ---

	/** One game tick of this world: time, due block ticks, entities, then block-entity tickers. */
	public void tick() {
		// Weather, random block ticks and mob spawning do not run here, unlike a Minecraft server
		// world's tick.
		time++;
		timeOfDay++;
		while (!scheduledTicks.isEmpty() && scheduledTicks.peek().triggerTime <= time) {
			ScheduledTick t = scheduledTicks.poll();
			class_2680 state = method_8320(t.pos);
			if (state.method_27852(t.block) && this instanceof class_3218 server) state.scheduledTick(server, t.pos, field_9229);
		}
		for (class_1297 entity : new ArrayList<>(entities)) {
			if (entity.method_31481()) {
				entities.remove(entity);
				continue;
			}
			entity.resetPosition();
			entity.field_6012++;
			tickEntity(entity);
		}
		entities.removeIf(class_1297::method_31481);
		tickBlockEntities();
	}

	/** One entity's tick (the world has reset its last position and advanced its age). */
	protected void tickEntity(class_1297 entity) {
		entity.method_5773();
	}

	/** Every entity in this world that is not removed. */
	public List<class_1297> entities() {
		List<class_1297> out = new ArrayList<>();
		for (class_1297 entity : entities) if (!entity.method_31481()) out.add(entity);
		return out;
	}

	/** Every block entity of the loaded chunks. */
	public List<class_2586> blockEntities() {
		List<class_2586> all = new ArrayList<>();
		for (class_2818 chunk : chunks.values()) all.addAll(chunk.blockEntities.values());
		return all;
	}

	private void tickBlockEntities() {
		for (class_2586 blockEntity : blockEntities()) {
			if (blockEntity.method_11015() || method_8321(blockEntity.method_11016()) != blockEntity) continue;
			class_2680 state = method_8320(blockEntity.method_11016());
			if (!blockEntity.method_11017().method_20526(state)) continue;
			tickOne(blockEntity, state);
		}
	}

	@SuppressWarnings("unchecked")
	private <T extends class_2586> void tickOne(T blockEntity, class_2680 state) {
		class_5558<T> ticker = ((class_2343) state.method_26204()).method_31645(this, state, (class_2591<T>) blockEntity.method_11017());
		if (ticker != null) ticker.method_31663(this, blockEntity.method_11016(), state, blockEntity);
	}
}
