/*
 * Gives every novelty prize a tooltip line from its method_7876 key plus ".desc", e.g. a key
 * ending in kazoo.desc for the kazoo, styled with field_1080 and field_1056. Subclasses get the
 * line by extending this class.
 */
package com.example.prize;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.class_124;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_2561;

/** Base for novelty prizes: adds a one-line description tooltip. */
public class NoveltyItem extends class_1792 {

	public NoveltyItem(class_1792.class_1793 properties) {
		super(properties);
	}

	@Override
	public void method_7851(class_1799 stack, class_1792.class_9635 context,
			List<class_2561> compatTooltip, class_1836 flag) {
		Consumer<class_2561> tooltip = compatTooltip::add;
		tooltip.accept(class_2561.method_43471(method_7876() + ".desc")
				.method_27695(class_124.field_1080, class_124.field_1056));
	}
}
