// Stand-in for Minecraft's AbstractNbtList (yarn nbt.AbstractNbtList): an NBT list or array, read as a list of elements.
package net.minecraft;

import java.util.AbstractList;

public abstract class class_2483<T extends class_2520> extends AbstractList<T> implements class_2520 {
}
