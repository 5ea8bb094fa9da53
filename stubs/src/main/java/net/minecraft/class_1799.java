// Stand-in for Minecraft's ItemStack (yarn item.ItemStack): an item, a count and components (the item's defaults plus this stack's changes), with the codec over the registries.
package net.minecraft;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapLike;
import com.mojang.serialization.RecordBuilder;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Stream;

public final class class_1799 implements class_9322 {
	public static final class_1799 field_8037 = new class_1799(class_1802.field_8162, 0);
	/**
	 * A non-empty stack as {@code {id, count, components}}: components saved are the stack's changes to its
	 * item's defaults ({@code "!id"} for a removed one), by their registry id and codec, as Minecraft saves them.
	 */
	public static final Codec<class_1799> field_24671 = new Codec<>() {
		@Override
		public <T> DataResult<T> encode(class_1799 stack, DynamicOps<T> ops, T prefix) {
			if (stack.method_7960()) return DataResult.error(() -> "Empty ItemStack not allowed");
			RecordBuilder<T> builder = ops.mapBuilder();
			builder.add("id", ops.createString(class_7923.field_41178.method_10221(stack.item).toString()));
			builder.add("count", ops.createInt(stack.count));
			if (!stack.changes.isEmpty()) {
				RecordBuilder<T> components = ops.mapBuilder();
				for (Map.Entry<class_9331<?>, Optional<?>> e : stack.changes.entrySet()) {
					class_2960 id = class_7923.field_49658.method_10221(e.getKey());
					if (id == null) continue;
					if (e.getValue().isEmpty()) {
						components.add("!" + id, ops.createMap(Stream.empty()));
						continue;
					}
					@SuppressWarnings("unchecked")
					Codec<Object> codec = (Codec<Object>) e.getKey().method_57875();
					if (codec == null) continue;
					DataResult<T> value = codec.encodeStart(ops, e.getValue().get());
					if (value.error().isPresent()) return DataResult.error(() -> "Component " + id + ": " + value.error().get().message());
					components.add(id.toString(), value.result().get());
				}
				DataResult<T> built = components.build(ops.empty());
				if (built.error().isPresent()) return built;
				builder.add("components", built.result().get());
			}
			return builder.build(prefix);
		}

		@Override
		public <T> DataResult<Pair<class_1799, T>> decode(DynamicOps<T> ops, T input) {
			DataResult<MapLike<T>> map = ops.getMap(input);
			if (map.error().isPresent()) return DataResult.error(() -> "Not a map: " + input);
			MapLike<T> fields = map.result().get();
			T idValue = fields.get("id");
			if (idValue == null) return DataResult.error(() -> "No item id in " + input);
			DataResult<String> idString = ops.getStringValue(idValue);
			if (idString.error().isPresent()) return DataResult.error(() -> "Not an item id: " + idValue);
			class_2960 id = class_2960.method_60654(idString.result().get());
			// Air passes this check and decodes to an empty stack, unlike Minecraft's item codec,
			// which rejects minecraft:air.
			if (!class_7923.field_41178.method_10250(id)) return DataResult.error(() -> "Unknown item: " + id);
			class_1792 item = class_7923.field_41178.method_10223(id);
			int count = 1;
			T countValue = fields.get("count");
			if (countValue != null) {
				DataResult<Number> n = ops.getNumberValue(countValue);
				if (n.error().isPresent()) return DataResult.error(() -> "Not a count: " + countValue);
				count = n.result().get().intValue();
			}
			class_1799 stack = new class_1799(item, count);
			T componentsValue = fields.get("components");
			if (componentsValue != null) {
				DataResult<MapLike<T>> components = ops.getMap(componentsValue);
				if (components.error().isPresent()) return DataResult.error(() -> "Not a component map: " + componentsValue);
				for (Pair<T, T> entry : (Iterable<Pair<T, T>>) components.result().get().entries()::iterator) {
					String key = ops.getStringValue(entry.getFirst()).result().orElse("");
					boolean removed = key.startsWith("!");
					class_9331<?> type = class_7923.field_49658.method_10223(class_2960.method_60654(removed ? key.substring(1) : key));
					if (type == null) return DataResult.error(() -> "Unknown component: " + key);
					if (removed) {
						stack.changes.put(type, Optional.empty());
						continue;
					}
					if (type.method_57875() == null) continue;
					DataResult<?> value = type.method_57875().parse(ops, entry.getSecond());
					if (value.error().isPresent()) return DataResult.error(() -> "Component " + key + ": " + value.error().get().message());
					stack.changes.put(type, Optional.of(value.result().get()));
				}
			}
			return DataResult.success(Pair.of(stack, input));
		}
	};

	private final class_1792 item;
	private int count;
	private final Map<class_9331<?>, Optional<?>> changes = new IdentityHashMap<>();

	public class_1799(class_1935 item) {
		this(item, 1);
	}

	/**
	 * A null item gives an empty stack in this stub, whereas Minecraft's constructor calls asItem
	 * on it and fails.
	 */
	public class_1799(class_1935 item, int count) {
		this.item = item == null ? null : item.method_8389();
		this.count = count;
	}

	public class_1799(class_6880<class_1792> item, int count) {
		this(item.comp_349(), count);
	}

	public boolean method_7960() {
		return this == field_8037 || item == null || item == class_1802.field_8162 || count <= 0;
	}

	public class_1792 method_7909() {
		return method_7960() ? class_1802.field_8162 : item;
	}

	public boolean method_31574(class_1792 item) {
		return method_7909() == item;
	}

	public int method_7947() {
		return method_7960() ? 0 : count;
	}

	public void method_7939(int count) {
		this.count = count;
	}

	public void method_7933(int amount) {
		this.count += amount;
	}

	public void method_7934(int amount) {
		this.count -= amount;
	}

	public void method_57008(int amount, class_1309 entity) {
		if (entity == null || !entity.method_56992()) method_7934(amount);
	}

	/** Takes up to {@code amount} off this stack into a new stack. */
	public class_1799 method_7971(int amount) {
		int taken = Math.min(amount, method_7947());
		class_1799 split = method_46651(taken);
		method_7934(taken);
		return split;
	}

	public class_1799 method_60504(int amount, class_1309 entity) {
		class_1799 split = method_46651(amount);
		method_57008(amount, entity);
		return split;
	}

	public class_1799 method_7972() {
		if (method_7960()) return field_8037;
		class_1799 copy = new class_1799(item, count);
		copy.changes.putAll(changes);
		return copy;
	}

	public class_1799 method_46651(int count) {
		if (method_7960()) return field_8037;
		class_1799 copy = method_7972();
		copy.count = count;
		return copy;
	}

	public int method_7914() {
		return method_57825(class_9334.field_50071, 1);
	}

	public boolean method_7946() {
		return method_7914() > 1 && (!method_7963() || !method_7986());
	}

	public boolean method_7963() {
		// An unbreakable stack still counts as damageable in this stub, unlike Minecraft, which
		// also requires the UNBREAKABLE component to be absent.
		return !method_7960() && method_57826(class_9334.field_50072) && method_57826(class_9334.field_49629);
	}

	public boolean method_7986() {
		return method_7963() && method_7919() > 0;
	}

	public int method_7919() {
		return Math.max(0, Math.min(method_57825(class_9334.field_49629, 0), method_7936()));
	}

	public void method_7974(int damage) {
		method_57379(class_9334.field_49629, Math.max(0, Math.min(damage, method_7936())));
	}

	public int method_7936() {
		return method_57825(class_9334.field_50072, 0);
	}

	/** The custom name, else the item's name. */
	public class_2561 method_7964() {
		class_2561 custom = method_57824(class_9334.field_49631);
		return custom != null ? custom : method_7909().method_7864(this);
	}

	// --- components ---

	/** The item's default components with this stack's changes applied. */
	@Override
	public class_9323 method_57353() {
		class_9323.class_9324 builder = class_9323.method_57827().method_57839(method_7909().method_57347());
		for (Map.Entry<class_9331<?>, Optional<?>> e : changes.entrySet()) put(builder, e.getKey(), e.getValue().orElse(null));
		return builder.method_57838();
	}

	@SuppressWarnings("unchecked")
	private static <T> void put(class_9323.class_9324 builder, class_9331<T> type, Object value) {
		builder.method_57840(type, (T) value);
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> T method_57824(class_9331<? extends T> type) {
		Optional<?> change = changes.get(type);
		if (change != null) return (T) change.orElse(null);
		return method_7909().method_57347().method_57829(type);
	}

	@Override
	public <T> T method_57825(class_9331<? extends T> type, T fallback) {
		T value = method_57824(type);
		return value != null ? value : fallback;
	}

	@Override
	public boolean method_57826(class_9331<?> type) {
		return method_57824(type) != null;
	}

	/** Sets a component (null removes it); returns the value it had. */
	public <T> T method_57379(class_9331<? super T> type, T value) {
		@SuppressWarnings("unchecked")
		T old = (T) method_57824(type);
		if (Objects.equals(value, method_7909().method_57347().method_57829(type))) changes.remove(type);
		else changes.put(type, Optional.ofNullable(value));
		return old;
	}

	public static boolean method_31577(class_1799 a, class_1799 b) {
		if (!a.method_31574(b.method_7909())) return false;
		if (a.method_7960() && b.method_7960()) return true;
		class_9323 ca = a.method_57353(), cb = b.method_57353();
		if (!ca.method_57831().equals(cb.method_57831())) return false;
		for (class_9331<?> type : ca.method_57831()) if (!Objects.equals(ca.method_57829(type), cb.method_57829(type))) return false;
		return true;
	}

	public static boolean method_7973(class_1799 a, class_1799 b) {
		return a == b || a.method_7947() == b.method_7947() && method_31577(a, b);
	}

	// --- the item's hooks, for this stack ---

	public class_1271<class_1799> method_7913(class_1937 world, class_1657 user, class_1268 hand) {
		return method_7909().method_7836(world, user, hand);
	}

	public class_1269 method_7981(class_1838 context) {
		// Passes straight to the item in this stub, unlike Minecraft, which first returns PASS for
		// a player who may not modify the world and cannot place on that block, and counts the
		// used stat on success.
		return method_7909().method_7884(context);
	}

	public class_1799 method_7910(class_1937 world, class_1309 user) {
		return method_7909().method_7861(this, world, user);
	}

	public int method_7935(class_1309 user) {
		return method_7909().method_7881(this, user);
	}

	public void method_7949(class_1937 world, class_1309 user, int remainingUseTicks) {
		method_7909().method_7852(world, user, this, remainingUseTicks);
	}

	public void method_7930(class_1937 world, class_1309 user, int remainingUseTicks) {
		method_7909().method_7840(this, world, user, remainingUseTicks);
	}

	public void method_7917(class_1937 world, class_1297 entity, int slot, boolean selected) {
		if (!method_7960()) method_7909().method_7888(this, world, entity, slot, selected);
	}

	public boolean method_7979(class_1309 target, class_1657 attacker) {
		// No used stat is counted in this stub, unlike Minecraft, which increments it when the
		// item's postHit returns true.
		return method_7909().method_7873(this, target, attacker);
	}

	@Override
	public String toString() {
		return method_7947() + " " + method_7909();
	}
}
