// Stand-in for Minecraft's DataTracker (yarn entity.data.DataTracker): an entity's synced values, declared through a builder.
package net.minecraft;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;

public class class_2945 {
	private static final Map<Class<?>, Integer> LAST_IDS = new HashMap<>();
	private final Map<class_2940<?>, Object> values;

	private class_2945(Map<class_2940<?>, Object> values) {
		this.values = values;
	}

	/** A new slot for an entity class; ids continue from the nearest superclass that declared slots, as in Minecraft. */
	public static synchronized <T> class_2940<T> method_12791(Class<? extends class_1297> entityClass, class_2941<T> handler) {
		int id = 0;
		if (LAST_IDS.containsKey(entityClass)) {
			id = LAST_IDS.get(entityClass) + 1;
		} else {
			for (Class<?> c = entityClass.getSuperclass(); c != null && c != Object.class; c = c.getSuperclass()) {
				if (LAST_IDS.containsKey(c)) {
					id = LAST_IDS.get(c) + 1;
					break;
				}
			}
		}
		LAST_IDS.put(entityClass, id);
		return new class_2940<>(id, handler);
	}

	@SuppressWarnings("unchecked")
	public <T> T method_12789(class_2940<T> key) {
		if (!values.containsKey(key)) throw new IllegalArgumentException("Requested tracked data not registered: " + key);
		return (T) values.get(key);
	}

	public <T> void method_12778(class_2940<T> key, T value) {
		if (!values.containsKey(key)) throw new IllegalArgumentException("Requested tracked data not registered: " + key);
		values.put(key, value);
	}

	/** A copy of every value, each copied by its handler, as an update packet carries them. */
	@SuppressWarnings({"unchecked", "rawtypes"})
	public class_2945 copy() {
		Map<class_2940<?>, Object> copied = new IdentityHashMap<>();
		for (Map.Entry<class_2940<?>, Object> e : values.entrySet()) copied.put(e.getKey(), ((class_2941) e.getKey().handler()).method_12714(e.getValue()));
		return new class_2945(copied);
	}

	/** The values sent to the other side, as the tracker's update packet carries them: each copied by its handler. */
	@SuppressWarnings({"unchecked", "rawtypes"})
	public void copyFrom(class_2945 other) {
		for (Map.Entry<class_2940<?>, Object> e : other.values.entrySet()) {
			if (values.containsKey(e.getKey())) values.put(e.getKey(), ((class_2941) e.getKey().handler()).method_12714(e.getValue()));
		}
	}

	public static class class_9222 {
		private final Map<class_2940<?>, Object> values = new IdentityHashMap<>();

		public class_9222(class_1297 entity) {
		}

		public <T> class_9222 method_56912(class_2940<T> key, T value) {
			values.put(key, value);
			return this;
		}

		/**
		 * Unlike DataTracker.Builder, there is no check that every slot of the class was given a
		 * value.
		 */
		public class_2945 method_56914() {
			return new class_2945(values);
		}
	}
}
