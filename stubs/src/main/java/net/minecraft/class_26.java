// Stand-in for Minecraft's PersistentStateManager (yarn world.PersistentStateManager): a world's saved data by name, loaded from its files once and kept.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_26 {
	private final Map<String, class_18> loaded = new HashMap<>();
	private final Map<String, class_2487> files;
	private final class_7225.class_7874 registries;

	/** A manager over a world's saved files (name to the file's compound), which outlive it. */
	public class_26(Map<String, class_2487> files, class_7225.class_7874 registries) {
		this.files = files;
		this.registries = registries;
	}

	public <T extends class_18> T method_17924(class_18.class_8645<T> type, String id) {
		T state = method_20786(type, id);
		if (state != null) return state;
		T created = type.comp_1659().get();
		method_123(id, created);
		return created;
	}

	@SuppressWarnings("unchecked")
	public <T extends class_18> T method_20786(class_18.class_8645<T> type, String id) {
		class_18 state = loaded.get(id);
		if (state == null && !loaded.containsKey(id)) {
			class_2487 file = files.get(id);
			state = file == null ? null : type.comp_1660().apply(file.method_10562("data"), registries);
			loaded.put(id, state);
		}
		return (T) state;
	}

	public void method_123(String id, class_18 state) {
		loaded.put(id, state);
	}

	/** Writes every dirty state to its file. */
	public void method_125() {
		loaded.forEach((id, state) -> {
			if (state != null && state.method_79()) {
				// Only replaces the map entry, unlike PersistentStateManager, which writes the
				// world's files on disk.
				files.put(id, state.toFile(registries));
				state.method_78(false);
			}
		});
	}
}
