package com.example.item;

import net.minecraft.class_1792;

/**
 * The basketball of the hoop shot machine.
 */
public class ArcadeBasketballItem extends class_1792 {

    /**
     * All behaviour comes from the settings passed in.
     */
    public ArcadeBasketballItem(class_1792.class_1793 settings) {
        super(settings);
    }
}
