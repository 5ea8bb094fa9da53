/*
 * A block item for the mini jukebox that adds nothing beyond its constructor.
 */
package com.example.item;

import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_2248;

/**
 * Item of the mini jukebox.
 */
public class MiniJukeboxItem extends class_1747 {

    public MiniJukeboxItem(class_2248 block, class_1792.class_1793 settings) {
        super(block, settings);
    }
}
