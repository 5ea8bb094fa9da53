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

/**
 * Item of a decor block. Blocks of one family, such as every colour of neon carpet, share the
 * family's tooltip while each keeps its own registry name.
 */
public class DecorBlockItem extends class_1747 {
    private final String family;

    public DecorBlockItem(class_2248 block, class_1792.class_1793 settings, String family) {
        super(block, settings);
        this.family = family;
    }

    /**
     * Every stack adds the same family line, whatever its block.
     */
    public void method_7851(class_1799 stack, class_1792.class_9635 context, List<class_2561> compatTooltip, class_1836 type) {
        Consumer<class_2561> tooltip = compatTooltip::add;
        // Family "neon_carpet" gives key block.minigamesarcade.neon_carpet.tooltip, one
        // translation shared by every colour.
        tooltip.accept(class_2561.method_43471("block.minigamesarcade." + family + ".tooltip").method_27692(class_124.field_1080));
    }
}
