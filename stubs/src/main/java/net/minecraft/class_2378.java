// Stand-in for Minecraft's Registry (yarn registry.Registry): values by id, ids by value, in registration order.
package net.minecraft;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

public class class_2378<T> implements Iterable<T> {
	private final class_5321<? extends class_2378<T>> key;
	private final Map<class_2960, T> byId = new LinkedHashMap<>();
	private final Map<T, class_2960> ids = new java.util.IdentityHashMap<>();
	private final Map<T, class_6880.class_6883<T>> entries = new java.util.IdentityHashMap<>();

	public class_2378(class_5321<? extends class_2378<T>> key) {
		this.key = key;
	}

	public static <V, T extends V> T method_10230(class_2378<V> registry, class_2960 id, T entry) {
		return method_39197(registry, class_5321.method_29179(registry.key, id), entry);
	}

	public static <V, T extends V> T method_39197(class_2378<V> registry, class_5321<V> key, T entry) {
		registry.add(key, entry);
		return entry;
	}

	public static <T> class_6880.class_6883<T> method_47985(class_2378<T> registry, class_2960 id, T entry) {
		return registry.add(class_5321.method_29179(registry.key, id), entry);
	}

	private class_6880.class_6883<T> add(class_5321<T> key, T entry) {
		class_2960 id = key.method_29177();
		// Only a repeated id is refused here; the same value under a second id just repoints its
		// id and entry, while Minecraft also throws on a duplicate value.
		if (byId.containsKey(id)) throw new IllegalStateException("Duplicate registration: " + id);
		byId.put(id, entry);
		ids.put(entry, id);
		class_6880.class_6883<T> reference = new class_6880.class_6883<>(key, entry);
		entries.put(entry, reference);
		return reference;
	}

	public class_2960 method_10221(T value) {
		return ids.get(value);
	}

	public T method_10223(class_2960 id) {
		// An unknown id gives null in this stub, while Minecraft's defaulted registries, such as
		// blocks, return their default entry.
		return byId.get(id);
	}

	public Optional<T> method_17966(class_2960 id) {
		return Optional.ofNullable(byId.get(id));
	}

	/** getEntry: the entry registered under a key. */
	public Optional<class_6880.class_6883<T>> method_40264(class_5321<T> key) {
		T value = byId.get(key.method_29177());
		return value == null ? Optional.empty() : Optional.of(entries.get(value));
	}

	public boolean method_10250(class_2960 id) {
		return byId.containsKey(id);
	}

	/** The entry that holds a registered value. */
	public class_6880<T> method_47983(T value) {
		class_6880.class_6883<T> entry = entries.get(value);
		if (entry == null) throw new IllegalStateException("Unregistered value: " + value);
		return entry;
	}

	public class_5321<? extends class_2378<T>> method_30517() {
		return key;
	}

	@Override
	public Iterator<T> iterator() {
		return byId.values().iterator();
	}
}
