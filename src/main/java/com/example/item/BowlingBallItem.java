package com.example.item;

import net.minecraft.class_1792;

/**
 * The ball of the bowling alley.
 */
public class BowlingBallItem extends class_1792 {

    /**
     * All behaviour comes from the settings passed in.
     */
    public BowlingBallItem(class_1792.class_1793 settings) {
        super(settings);
    }
}
