// Stand-in for Minecraft's State (yarn state.State): an owner with one value per property; with() finds the sibling state.
package net.minecraft;

import com.google.common.collect.ImmutableMap;
import java.util.Map;

public abstract class class_2688<O, S> {
	protected final O field_24739;
	private final ImmutableMap<class_2769<?>, Comparable<?>> entries;
	Map<Map<class_2769<?>, Comparable<?>>, S> siblings;

	protected class_2688(O owner, ImmutableMap<class_2769<?>, Comparable<?>> entries) {
		this.field_24739 = owner;
		this.entries = entries;
	}

	public <T extends Comparable<T>> T method_11654(class_2769<T> property) {
		Comparable<?> value = entries.get(property);
		if (value == null) throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + field_24739);
		return property.method_11902().cast(value);
	}

	public <T extends Comparable<T>, V extends T> S method_11657(class_2769<T> property, V value) {
		if (!entries.containsKey(property)) throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + field_24739);
		if (!property.method_11898().contains(value)) throw new IllegalArgumentException("Cannot set property " + property + " to " + value + " on " + field_24739);
		Map<class_2769<?>, Comparable<?>> key = new java.util.HashMap<>(entries);
		key.put(property, value);
		return siblings.get(key);
	}

	public boolean method_28498(class_2769<?> property) {
		return entries.containsKey(property);
	}

	public ImmutableMap<class_2769<?>, Comparable<?>> method_11656() {
		return entries;
	}

	@Override
	public String toString() {
		// This prints the owner and then the map in brace form, using each value's toString.
		// Minecraft writes [name=value,...] with the property's own name for each value.
		return field_24739 + entries.toString();
	}
}
