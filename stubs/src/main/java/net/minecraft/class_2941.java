// Stand-in for Minecraft's TrackedDataHandler (yarn entity.data.TrackedDataHandler): the kind of value a tracked slot holds.
package net.minecraft;

public interface class_2941<T> {
	/** copy: the value as the other side gets it (the same object for immutable values). */
	default T method_12714(T value) {
		return value;
	}
}
