// Stand-in for Minecraft's NbtIntArray (yarn nbt.NbtIntArray): an NBT int array, read as a list of NbtInt.
package net.minecraft;

import java.util.Arrays;
import java.util.stream.Collectors;

public final class class_2495 extends class_2483<class_2497> {
	private final int[] value;

	public class_2495(int[] value) {
		this.value = value;
	}

	/** getIntArray */
	public int[] method_10588() {
		return value;
	}

	@Override
	public byte method_10711() {
		return field_33261;
	}

	@Override
	public class_2495 method_10707() {
		return new class_2495(value.clone());
	}

	/**
	 * This list is read-only: set, add and remove throw through AbstractList's defaults, unlike
	 * Minecraft's NbtIntArray, which supports them.
	 */
	@Override
	public class_2497 get(int index) {
		return class_2497.method_23247(value[index]);
	}

	@Override
	public int size() {
		return value.length;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof class_2495 other && Arrays.equals(other.value, value);
	}

	@Override
	public int hashCode() {
		return Arrays.hashCode(value);
	}

	@Override
	public String toString() {
		return Arrays.stream(value).mapToObj(String::valueOf).collect(Collectors.joining(",", "[I;", "]"));
	}
}
