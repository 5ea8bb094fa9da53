// Stand-in for Minecraft's NbtLong (yarn nbt.NbtLong): an NBT long.
package net.minecraft;

public final class class_2503 extends class_2514 {
	private final long value;

	private class_2503(long value) {
		this.value = value;
	}

	/** of */
	public static class_2503 method_23251(long value) {
		// Each call builds a new instance, unlike Minecraft, which caches small values; compare
		// with equals, not ==.
		return new class_2503(value);
	}

	@Override
	public byte method_10711() {
		return field_33254;
	}

	@Override
	public class_2503 method_10707() {
		return this;
	}

	@Override
	public long method_10699() {
		return value;
	}

	@Override
	public int method_10701() {
		return (int) value;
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
		return o instanceof class_2503 other && other.value == value;
	}

	@Override
	public int hashCode() {
		return Long.hashCode(value);
	}

	@Override
	public String method_10714() {
		return value + "L";
	}
}
