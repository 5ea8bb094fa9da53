package com.example.hamster;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.class_124;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_2561;

/**
 * A piece of dress-up for hamsters — hats and outfits.
 * Held and right-clicked on a tamed hamster the piece swaps onto it, and the
 * piece it was wearing in that slot goes back into the player's inventory.
 */
public class HamsterAccessoryItem extends class_1792 {
    /**
     * Selects which array index() points into: HATS when true, OUTFITS when false; the entity
     * swaps only that one slot.
     */
    private final boolean hat;
    /**
     * Expected to be 1 or more; HamsterLook maps an out-of-range hat or outfit index to 0, which
     * stands for "none".
     */
    private final int index;

    public HamsterAccessoryItem(class_1792.class_1793 properties, boolean hat, int index) {
        super(properties);
        this.hat = hat;
        this.index = index;
    }

    /** True for hats, false for outfits. */
    public boolean hat() {
        return hat;
    }

    /** The index into {@code HamsterLook.HATS} / {@code OUTFITS} that this piece represents. */
    public int index() {
        return index;
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context, List<class_2561> compatTooltip, class_1836 flag) {
        // Adapter so each line is added in order; the lighter first line appears above the darker
        // second.
        Consumer<class_2561> tooltip = compatTooltip::add;
        tooltip.accept(class_2561.method_43471("item.minigamesarcade.hamster_accessory.tooltip1").method_27692(class_124.field_1080));
        tooltip.accept(class_2561.method_43471("item.minigamesarcade.hamster_accessory.tooltip2").method_27692(class_124.field_1063));
    }
}
