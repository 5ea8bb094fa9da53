// Stand-in for Minecraft's StateManager (yarn state.StateManager): every combination of an owner's properties, built once.
package net.minecraft;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class class_2689<O, S extends class_2688<O, S>> {
	private final O owner;
	private final ImmutableList<S> states;

	private class_2689(O owner, Factory<O, S> factory, List<class_2769<?>> properties) {
		this.owner = owner;
		List<Map<class_2769<?>, Comparable<?>>> combos = new ArrayList<>();
		combos.add(new LinkedHashMap<>());
		// Properties are combined in the order they were added, not sorted by name as Minecraft
		// does, so the state order and the first (default) state can differ.
		for (class_2769<?> property : properties) {
			List<Map<class_2769<?>, Comparable<?>>> next = new ArrayList<>();
			for (Map<class_2769<?>, Comparable<?>> combo : combos) {
				for (Comparable<?> value : property.method_11898()) {
					Map<class_2769<?>, Comparable<?>> m = new LinkedHashMap<>(combo);
					m.put(property, value);
					next.add(m);
				}
			}
			combos = next;
		}
		Map<Map<class_2769<?>, Comparable<?>>, S> byValues = new HashMap<>();
		ImmutableList.Builder<S> list = ImmutableList.builder();
		for (Map<class_2769<?>, Comparable<?>> combo : combos) {
			S state = factory.create(owner, ImmutableMap.copyOf(combo));
			state.siblings = byValues;
			byValues.put(new HashMap<>(combo), state);
			list.add(state);
		}
		this.states = list.build();
	}

	public ImmutableList<S> method_11662() {
		return states;
	}

	public S method_11664() {
		return states.get(0);
	}

	public O method_11660() {
		return owner;
	}

	/** How the owner makes one of its states. */
	public interface Factory<O, S> {
		S create(O owner, ImmutableMap<class_2769<?>, Comparable<?>> entries);
	}

	public static class class_2690<O, S extends class_2688<O, S>> {
		private final O owner;
		private final List<class_2769<?>> properties = new ArrayList<>();

		public class_2690(O owner) {
			this.owner = owner;
		}

		/**
		 * Nothing is checked here, so a duplicate or badly formed name, or a property with fewer
		 * than two values, is accepted. Minecraft throws in each of these cases.
		 */
		public class_2690<O, S> method_11667(class_2769<?>... added) {
			properties.addAll(List.of(added));
			return this;
		}

		/**
		 * The default-state function is ignored, so method_11664 gives the first combination.
		 */
		public class_2689<O, S> method_11668(java.util.function.Function<O, S> unused, Factory<O, S> factory) {
			return new class_2689<>(owner, factory, properties);
		}
	}
}
