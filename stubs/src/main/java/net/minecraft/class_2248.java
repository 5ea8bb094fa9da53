// Stand-in for Minecraft's Block (yarn block.Block): states, default state, placement, breaking, drops and shapes.
package net.minecraft;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class class_2248 extends class_4970 {
	/** Every block state, numbered in the order the blocks were made (Block.STATE_IDS). */
	private static final Map<class_2680, Integer> STATE_IDS = new IdentityHashMap<>();
	private static final List<class_2680> STATES_BY_ID = new ArrayList<>();
	protected final class_2689<class_2248, class_2680> field_10647;
	private class_2680 defaultState;
	class_1792 item;

	public class_2248(class_4970.class_2251 settings) {
		super(settings);
		class_2689.class_2690<class_2248, class_2680> builder = new class_2689.class_2690<>(this);
		method_9515(builder);
		this.field_10647 = builder.method_11668(block -> null, class_2680::new);
		this.defaultState = field_10647.method_11664();
		for (class_2680 state : field_10647.method_11662()) {
			STATE_IDS.put(state, STATES_BY_ID.size());
			STATES_BY_ID.add(state);
		}
	}

	@Override
	protected com.mojang.serialization.MapCodec<? extends class_2248> method_53969() {
		// Null here, while Minecraft's Block returns its codec.
		return null;
	}

	public static int method_9507(class_2680 state) {
		Integer id = state == null ? null : STATE_IDS.get(state);
		return id == null ? 0 : id;
	}

	protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
	}

	protected final void method_9590(class_2680 state) {
		this.defaultState = state;
	}

	public final class_2680 method_9564() {
		return defaultState;
	}

	public class_2689<class_2248, class_2680> method_9595() {
		return field_10647;
	}

	public static class_265 method_9541(double x1, double y1, double z1, double x2, double y2, double z2) {
		return class_259.method_1081(x1 / 16, y1 / 16, z1 / 16, x2 / 16, y2 / 16, z2 / 16);
	}

	public class_2680 method_9605(class_1750 context) {
		return method_9564();
	}

	public void method_9567(class_1937 world, class_2338 pos, class_2680 state, class_1309 placer, class_1799 itemStack) {
	}

	/** Before a player's break: the break particles (world event 2001), which the stand-in does not show. */
	public class_2680 method_9576(class_1937 world, class_2338 pos, class_2680 state, class_1657 player) {
		// This stub sends only the event; Minecraft's Block also emits a block-destroy game event.
		world.method_8444(player, 2001, pos, method_9507(state));
		return state;
	}

	/** Client-only particles and sounds; the stand-in's client world does not run display ticks. */
	public void method_9496(class_2680 state, class_1937 world, class_2338 pos, class_5819 random) {
	}

	/** Whether the block at {@code pos} is solid enough on {@code side} to hold a small square (a torch, a lantern) at its middle. */
	public static boolean method_20044(class_4538 world, class_2338 pos, class_2350 side) {
		// Each box here must cover the square on its own; Minecraft tests the merged face shape.
		class_265 shape = world.method_8320(pos).method_26220(world, pos);
		class_2350.class_2351 axis = side.method_10166();
		double face = side.method_10171() == class_2350.class_2352.field_11056 ? 1 : 0;
		for (class_238 box : shape.method_1090()) {
			double[] min = {box.field_1323, box.field_1322, box.field_1321};
			double[] max = {box.field_1320, box.field_1325, box.field_1324};
			int a = axis.ordinal();
			if ((face == 1 ? max[a] < 1 : min[a] > 0)) continue;
			boolean covers = true;
			for (int other = 0; other < 3; other++) {
				if (other == a) continue;
				if (min[other] > 7 / 16.0 || max[other] < 9 / 16.0) covers = false;
			}
			if (covers) return true;
		}
		return false;
	}

	/** Drops a stack as an item entity at a random spot near the middle of the block. */
	public static void method_9577(class_1937 world, class_2338 pos, class_1799 stack) {
		class_5819 random = world.method_8409();
		double half = 0.125;
		double x = pos.method_10263() + 0.5 + (random.method_43058() - 0.5) * 0.5;
		double y = pos.method_10264() + 0.5 + (random.method_43058() - 0.5) * 0.5 - half;
		double z = pos.method_10260() + 0.5 + (random.method_43058() - 0.5) * 0.5;
		dropStack(world, x, y, z, stack, random.method_43058() * 0.2 - 0.1, 0.2, random.method_43058() * 0.2 - 0.1);
	}

	/** Drops a stack out of one face of the block, moving away from it. */
	public static void method_36992(class_1937 world, class_2338 pos, class_2350 direction, class_1799 stack) {
		class_5819 random = world.method_8409();
		int dx = direction.method_10148(), dy = direction.method_10164(), dz = direction.method_10165();
		double half = 0.125;
		double x = dx == 0 ? pos.method_10263() + 0.5 + (random.method_43058() - 0.5) * 0.5 : pos.method_10263() + 0.5 + dx * (0.5 + half);
		double y = dy == 0 ? pos.method_10264() + 0.5 + (random.method_43058() - 0.5) * 0.5 - half : pos.method_10264() + 0.5 + dy * (0.5 + half) - half;
		double z = dz == 0 ? pos.method_10260() + 0.5 + (random.method_43058() - 0.5) * 0.5 : pos.method_10260() + 0.5 + dz * (0.5 + half);
		dropStack(world, x, y, z, stack, dx == 0 ? random.method_43058() * 0.2 - 0.1 : dx * 0.1, dy == 0 ? random.method_43058() * 0.1 : dy * 0.1 + 0.1, dz == 0 ? random.method_43058() * 0.2 - 0.1 : dz * 0.1);
	}

	private static void dropStack(class_1937 world, double x, double y, double z, class_1799 stack, double vx, double vy, double vz) {
		// No doTileDrops check here, unlike Minecraft, which drops nothing when that game rule is
		// off.
		if (world.method_8608() || stack.method_7960()) return;
		class_1542 item = new class_1542(world, x, y, z, stack, vx, vy, vz);
		item.method_6982(10);
		world.method_8649(item);
	}

	/**
	 * Puts the state a neighbour update asked for (Block.replace): air breaks the block, with drops
	 * unless flag 32 is set; anything else is set with flag 32 cleared.
	 */
	static void replace(class_2680 state, class_2680 newState, class_1936 world, class_2338 pos, int flags, int maxUpdateDepth) {
		// This stub acts only on a class_1937; Minecraft acts on any world access.
		if (newState == state) return;
		if (newState.method_26215()) {
			if (!world.method_8608() && world instanceof class_1937 w) w.breakBlock(pos, (flags & 32) == 0, null, maxUpdateDepth);
		} else if (world instanceof class_1937 w) {
			w.setBlockState(pos, newState, flags & ~32, maxUpdateDepth);
		}
	}

	public String method_9539() {
		class_2960 id = class_7923.field_41175.method_10221(this);
		return "block." + id.method_12836() + "." + id.method_12832().replace('/', '.');
	}

	public class_5250 method_9518() {
		return class_2561.method_43471(method_9539());
	}

	@Override
	public class_1792 method_8389() {
		return item == null ? class_1802.field_8162 : item;
	}

	@Override
	public String toString() {
		return "Block{" + class_7923.field_41175.method_10221(this) + "}";
	}
}
