// Stand-in for Minecraft's ItemColorProvider (yarn client.color.item.ItemColorProvider): an item's tint colour for a tint index.
package net.minecraft;

@FunctionalInterface
public interface class_326 {
	int getColor(class_1799 stack, int tintIndex);
}
