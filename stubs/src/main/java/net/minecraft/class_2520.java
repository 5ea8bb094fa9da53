// Stand-in for Minecraft's NbtElement (yarn nbt.NbtElement): an NBT value with its type id; the type id constants.
package net.minecraft;

public interface class_2520 {
	/** END_TYPE */
	byte field_33250 = 0;
	/** BYTE_TYPE */
	byte field_33251 = 1;
	/** INT_TYPE */
	byte field_33253 = 3;
	/** LONG_TYPE */
	byte field_33254 = 4;
	/** DOUBLE_TYPE */
	byte field_33256 = 6;
	/** STRING_TYPE */
	byte field_33258 = 8;
	/** LIST_TYPE */
	byte field_33259 = 9;
	/** COMPOUND_TYPE */
	byte field_33260 = 10;
	/** INT_ARRAY_TYPE */
	byte field_33261 = 11;
	/** NUMBER_TYPE: matches any numeric type in contains(key, type). */
	int field_33263 = 99;

	/** getType */
	byte method_10711();

	/** copy */
	class_2520 method_10707();

	/** asString */
	default String method_10714() {
		return toString();
	}
}
