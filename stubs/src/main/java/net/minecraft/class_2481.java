// Stand-in for Minecraft's NbtByte (yarn nbt.NbtByte): an NBT byte.
package net.minecraft;

public final class class_2481 extends class_2514 {
	private final byte value;

	private class_2481(byte value) {
		this.value = value;
	}

	/** of */
	public static class_2481 method_23233(byte value) {
		// Each call builds a new instance, unlike Minecraft, which returns cached ones, so compare
		// with equals, not ==.
		return new class_2481(value);
	}

	/** of(boolean) */
	public static class_2481 method_23234(boolean value) {
		return new class_2481((byte) (value ? 1 : 0));
	}

	@Override
	public byte method_10711() {
		return field_33251;
	}

	@Override
	public class_2481 method_10707() {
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
		return value;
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
		return o instanceof class_2481 other && other.value == value;
	}

	@Override
	public int hashCode() {
		return Byte.hashCode(value);
	}

	@Override
	public String method_10714() {
		return value + "b";
	}
}
