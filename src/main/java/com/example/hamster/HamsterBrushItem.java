package com.example.hamster;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.class_124;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_2561;

/**
 * Brushing a hamster.
 * Use it on a tamed hamster to advance it to the next fur in the palette.
 */
public class HamsterBrushItem extends class_1792 {
    public HamsterBrushItem(class_1792.class_1793 properties) {
        super(properties);
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context, List<class_2561> compatTooltip, class_1836 flag) {
        Consumer<class_2561> tooltip = compatTooltip::add;
        tooltip.accept(class_2561.method_43471("item.minigamesarcade.hamster_brush.tooltip1").method_27692(class_124.field_1080));
        // Passes the fur count as an argument so the tooltip text follows the palette size when
        // FURS changes.
        tooltip.accept(class_2561.method_43469("item.minigamesarcade.hamster_brush.tooltip2", HamsterLook.FURS.length).method_27692(class_124.field_1063));
    }
}
