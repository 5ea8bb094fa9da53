// Stand-in for Minecraft's NbtList (yarn nbt.NbtList): a list of NBT elements all of one type.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_2499 extends class_2483<class_2520> {
	private final List<class_2520> value = new ArrayList<>();
	private byte type = field_33250;

	public class_2499() {
	}

	@Override
	public byte method_10711() {
		return field_33259;
	}

	@Override
	public class_2499 method_10707() {
		class_2499 copy = new class_2499();
		for (class_2520 element : value) {
			copy.add(element.method_10707());
		}
		return copy;
	}

	@Override
	public class_2520 get(int index) {
		return value.get(index);
	}

	@Override
	public int size() {
		return value.size();
	}

	/**
	 * Only add is overridden, so set and remove throw here, unlike Minecraft's list.
	 */
	@Override
	public void add(int index, class_2520 element) {
		check(element);
		value.add(index, element);
	}

	/** As in Minecraft, a list holds one element type; adding another type is refused. */
	private void check(class_2520 element) {
		byte elementType = element.method_10711();
		if (elementType == field_33250) {
			throw new UnsupportedOperationException("Can't add end tag to list");
		}
		if (type != field_33250 && type != elementType) {
			throw new UnsupportedOperationException("Trying to add tag of type " + elementType + " to list of " + type);
		}
		type = elementType;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof class_2499 other && other.value.equals(value);
	}

	@Override
	public int hashCode() {
		return value.hashCode();
	}

	@Override
	public String toString() {
		return value.toString();
	}
}
