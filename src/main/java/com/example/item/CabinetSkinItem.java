package com.example.item;

import com.example.block.CabinetSkin;

import net.minecraft.class_1792;

/**
 * Paint for an arcade cabinet: each item carries one cabinet skin.
 */
public class CabinetSkinItem extends class_1792 {
    /** The skin this paint gives a cabinet. */
    private final CabinetSkin skin;

    public CabinetSkinItem(CabinetSkin skin, class_1792.class_1793 settings) {
        super(settings);
        // Set once per item, so every stack of this item gives the same skin.
        this.skin = skin;
    }
}
