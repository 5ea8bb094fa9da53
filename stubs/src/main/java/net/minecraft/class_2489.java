// Stand-in for Minecraft's NbtDouble (yarn nbt.NbtDouble): an NBT double.
package net.minecraft;

public final class class_2489 extends class_2514 {
	private final double value;

	private class_2489(double value) {
		this.value = value;
	}

	/** of */
	public static class_2489 method_23241(double value) {
		// Builds a new instance even for 0.0, unlike Minecraft, which shares one ZERO; compare
		// with equals.
		return new class_2489(value);
	}

	@Override
	public byte method_10711() {
		return field_33256;
	}

	@Override
	public class_2489 method_10707() {
		return this;
	}

	@Override
	public long method_10699() {
		return (long) Math.floor(value);
	}

	@Override
	public int method_10701() {
		return (int) Math.floor(value);
	}

	@Override
	public byte method_10698() {
		return (byte) ((int) Math.floor(value) & 0xFF);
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
		return o instanceof class_2489 other && Double.compare(other.value, value) == 0;
	}

	@Override
	public int hashCode() {
		return Double.hashCode(value);
	}

	@Override
	public String method_10714() {
		return value + "d";
	}
}
