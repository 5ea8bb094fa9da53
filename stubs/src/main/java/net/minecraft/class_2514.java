// Stand-in for Minecraft's AbstractNbtNumber (yarn nbt.AbstractNbtNumber): a numeric NBT value read as any number type.
package net.minecraft;

public abstract class class_2514 implements class_2520 {
	/** longValue */
	public abstract long method_10699();

	/** intValue */
	public abstract int method_10701();

	/** byteValue */
	public abstract byte method_10698();

	/** doubleValue */
	public abstract double method_10697();

	/** numberValue */
	public abstract Number method_10702();

	@Override
	public String toString() {
		return method_10714();
	}
}
