// Stand-in for Minecraft's NbtCompound (yarn nbt.NbtCompound): named NBT values; getters give 0, "" or empty for a missing or mistyped key.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import org.jetbrains.annotations.Nullable;

public class class_2487 implements class_2520 {
	private final Map<String, class_2520> entries = new HashMap<>();

	public class_2487() {
	}

	@Override
	public byte method_10711() {
		return field_33260;
	}

	/** getKeys */
	public Set<String> method_10541() {
		return entries.keySet();
	}

	/** put */
	@Nullable
	public class_2520 method_10566(String key, class_2520 element) {
		if (element == null) {
			throw new IllegalArgumentException("Invalid null NBT value with key " + key);
		}
		return entries.put(key, element);
	}

	/** putInt */
	public void method_10569(String key, int value) {
		entries.put(key, class_2497.method_23247(value));
	}

	/** putLong */
	public void method_10544(String key, long value) {
		entries.put(key, class_2503.method_23251(value));
	}

	/** putString */
	public void method_10582(String key, String value) {
		entries.put(key, class_2519.method_23256(value));
	}

	/** putIntArray */
	public void method_10539(String key, int[] value) {
		entries.put(key, new class_2495(value));
	}

	/** putBoolean */
	public void method_10556(String key, boolean value) {
		entries.put(key, class_2481.method_23234(value));
	}

	/** get */
	@Nullable
	public class_2520 method_10580(String key) {
		return entries.get(key);
	}

	/** getType: the type id of the value under key, 0 when absent. */
	public byte method_10540(String key) {
		class_2520 element = entries.get(key);
		return element == null ? field_33250 : element.method_10711();
	}

	/** contains */
	public boolean method_10545(String key) {
		return entries.containsKey(key);
	}

	/** contains(key, type); type 99 matches any number. */
	public boolean method_10573(String key, int type) {
		int found = method_10540(key);
		if (found == type) {
			return true;
		}
		return type == field_33263 && found >= field_33251 && found <= field_33256;
	}

	/** getInt */
	public int method_10550(String key) {
		return method_10573(key, field_33263) ? ((class_2514) entries.get(key)).method_10701() : 0;
	}

	/** getLong */
	public long method_10537(String key) {
		return method_10573(key, field_33263) ? ((class_2514) entries.get(key)).method_10699() : 0L;
	}

	/** getBoolean: the stored byte is not 0. */
	public boolean method_10577(String key) {
		return method_10573(key, field_33263) && ((class_2514) entries.get(key)).method_10698() != 0;
	}

	/** getString */
	public String method_10558(String key) {
		return method_10573(key, field_33258) ? entries.get(key).method_10714() : "";
	}

	/** getIntArray */
	public int[] method_10561(String key) {
		return method_10573(key, field_33261) ? ((class_2495) entries.get(key)).method_10588() : new int[0];
	}

	/** getCompound: the stored compound itself, or a new empty one. */
	public class_2487 method_10562(String key) {
		return method_10573(key, field_33260) ? (class_2487) entries.get(key) : new class_2487();
	}

	/** copy */
	public class_2487 method_10553() {
		class_2487 copy = new class_2487();
		entries.forEach((key, element) -> copy.entries.put(key, element.method_10707()));
		return copy;
	}

	@Override
	public class_2520 method_10707() {
		return method_10553();
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof class_2487 other && other.entries.equals(entries);
	}

	@Override
	public int hashCode() {
		return entries.hashCode();
	}

	@Override
	public String toString() {
		// Keys are written as they are; Minecraft's SNBT writer quotes keys that are not simple
		// names.
		return entries.entrySet().stream().map(e -> e.getKey() + ":" + e.getValue())
				.collect(Collectors.joining(",", "{", "}"));
	}
}
