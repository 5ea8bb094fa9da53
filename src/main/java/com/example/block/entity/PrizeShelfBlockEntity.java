package com.example.block.entity;

import com.example.ModBlockEntities;
import com.example.compat.CompatBlockEntity;

import net.minecraft.class_2338;
import net.minecraft.class_2680;

/**
 * Block entity of the prize shelf. What the shelf would hold is not part of
 * this build.
 */
public class PrizeShelfBlockEntity extends CompatBlockEntity {
    /**
     * Every prize shelf entity is built with the PRIZE_SHELF type and keeps no fields of its own.
     */
    public PrizeShelfBlockEntity(class_2338 pos, class_2680 state) {
        super(ModBlockEntities.PRIZE_SHELF, pos, state);
    }
}
