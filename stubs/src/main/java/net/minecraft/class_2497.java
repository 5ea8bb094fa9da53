// Stand-in for Minecraft's NbtInt (yarn nbt.NbtInt): an NBT int.
package net.minecraft;

public final class class_2497 extends class_2514 {
	private final int value;

	private class_2497(int value) {
		this.value = value;
	}

	/** of */
	public static class_2497 method_23247(int value) {
		// Each call builds a new instance, unlike Minecraft, which caches small values; compare
		// with equals, not ==.
		return new class_2497(value);
	}

	@Override
	public byte method_10711() {
		return field_33253;
	}

	@Override
	public class_2497 method_10707() {
		return this;
	}

	@Override
	public long method_10699() {
		return value;
	}

	@Override
	public int method_10701() {
		return value;
	}

	@Override
	public byte method_10698() {
		return (byte) value;
	}

	@Override
	public double method_10697() {
		return value;
	}

	@Override
	public Number method_10702() {
		return value;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof class_2497 other && other.value == value;
	}

	@Override
	public int hashCode() {
		return Integer.hashCode(value);
	}

	@Override
	public String method_10714() {
		return String.valueOf(value);
	}
}
