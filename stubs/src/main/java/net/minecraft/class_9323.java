// Stand-in for Minecraft's ComponentMap (yarn component.ComponentMap): an immutable map from component types to values.
package net.minecraft;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Set;

public final class class_9323 {
	public static final class_9323 field_49584 = new class_9323(Map.of());
	private final Map<class_9331<?>, Object> values;

	private class_9323(Map<class_9331<?>, Object> values) {
		this.values = values;
	}

	public static class_9324 method_57827() {
		return new class_9324();
	}

	@SuppressWarnings("unchecked")
	public <T> T method_57829(class_9331<? extends T> type) {
		return (T) values.get(type);
	}

	public <T> T method_58695(class_9331<? extends T> type, T fallback) {
		T value = method_57829(type);
		return value != null ? value : fallback;
	}

	public boolean method_57832(class_9331<?> type) {
		return values.containsKey(type);
	}

	public Set<class_9331<?>> method_57831() {
		return Collections.unmodifiableSet(values.keySet());
	}

	@Override
	public String toString() {
		return values.toString();
	}

	public static class class_9324 {
		private final Map<class_9331<?>, Object> values = new IdentityHashMap<>();

		public <T> class_9324 method_57840(class_9331<T> type, T value) {
			if (value != null) values.put(type, value);
			else values.remove(type);
			return this;
		}

		public class_9324 method_57839(class_9323 map) {
			values.putAll(map.values);
			return this;
		}

		public class_9323 method_57838() {
			return values.isEmpty() ? field_49584 : new class_9323(Collections.unmodifiableMap(new IdentityHashMap<>(values)));
		}
	}
}
