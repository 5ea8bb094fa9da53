// Stand-in for Minecraft's ClampedModelPredicateProvider (yarn client.item.ClampedModelPredicateProvider): an item model property's value for a stack.
package net.minecraft;

import org.jetbrains.annotations.Nullable;

@FunctionalInterface
public interface class_6395 {
	float unclampedCall(class_1799 stack, @Nullable class_638 world, @Nullable class_1309 entity, int seed);
}
