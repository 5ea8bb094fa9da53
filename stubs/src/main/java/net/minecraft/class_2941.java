// Stand-in for Minecraft's TrackedDataHandler (yarn entity.data.TrackedDataHandler): the kind of value a tracked slot holds.
package net.minecraft;

public interface class_2941<T> {
}
