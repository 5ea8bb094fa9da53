/*
 * A block item for a plush. If it was built with a tooltip key, it adds one formatted translated
 * line to the tooltip; without a key it adds nothing.
 */
package com.example.item;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.class_124;
import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_2248;
import net.minecraft.class_2561;

import org.jetbrains.annotations.Nullable;

/**
 * Item of a small plush. A plush with a tooltip key shows that line under its name.
 */
public class PlushItem extends class_1747 {
    /**
     * Translation key of the extra tooltip line, or null for none; it is set once, in the
     * constructor.
     */
    private final @Nullable String tooltipKey;

    public PlushItem(class_2248 block, class_1792.class_1793 settings, @Nullable String tooltipKey) {
        super(block, settings);
        this.tooltipKey = tooltipKey;
    }

    public void method_7851(class_1799 stack, class_1792.class_9635 context, List<class_2561> compatTooltip, class_1836 type) {
        // A null key adds no line, so the plush shows only its name.
        if (tooltipKey != null) {
            Consumer<class_2561> tooltip = compatTooltip::add;
            tooltip.accept(class_2561.method_43471(tooltipKey).method_27692(class_124.field_1080));
        }
    }
}
