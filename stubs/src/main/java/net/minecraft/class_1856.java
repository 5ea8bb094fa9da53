// Stand-in for Minecraft's Ingredient (yarn recipe.Ingredient): the items a recipe slot accepts.
package net.minecraft;

import java.util.List;
import java.util.function.Predicate;

public final class class_1856 implements Predicate<class_1799> {
	public static final class_1856 field_9017 = new class_1856(List.of());
	private final List<class_1792> items;

	private class_1856(List<class_1792> items) {
		this.items = items;
	}

	@Override
	public boolean test(class_1799 stack) {
		return stack != null && items.contains(stack.method_7909());
	}
}
