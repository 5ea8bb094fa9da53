// Stand-in for Minecraft's World (yarn world.World): block states by position (air elsewhere), game time, players.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class class_1937 implements class_1936 {
	public static final class_5321<class_1937> field_25179 = class_5321.method_29179(class_7924.field_41223, class_2960.method_60656("overworld"));
	protected final boolean field_9236;
	protected final class_5819 field_9229 = class_5819.method_43049(0L);
	private final class_5321<class_1937> key;
	private final Map<class_2338, class_2680> states = new HashMap<>();
	protected final List<class_1657> players = new ArrayList<>();
	protected long time;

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

	public class_5321<class_1937> method_27983() {
		return key;
	}

	public long method_8510() {
		return time;
	}

	@Override
	public class_2680 method_8320(class_2338 pos) {
		return states.getOrDefault(pos, class_2246.field_10124.method_9564());
	}

	@Override
	public boolean method_8652(class_2338 pos, class_2680 state, int flags) {
		class_2338 key = pos.method_10062();
		class_2680 old = method_8320(key);
		if (old == state) return false;
		if (state.method_26215()) states.remove(key);
		else states.put(key, state);
		if ((flags & 1) != 0) {
			for (class_2350 direction : class_2350.values()) {
				class_2338 neighborPos = key.method_10093(direction);
				class_2680 neighbor = method_8320(neighborPos);
				if (neighbor.method_26215()) continue;
				class_2680 updated = neighbor.method_26191(direction.method_10153(), state, this, neighborPos, key);
				if (updated != neighbor) method_8652(neighborPos, updated, flags);
			}
		}
		return true;
	}

	public boolean method_8501(class_2338 pos, class_2680 state) {
		return method_8652(pos, state, 3);
	}

	public List<? extends class_1657> method_18456() {
		return players;
	}

	/** One game tick of this world. */
	public void tick() {
		time++;
	}
}
