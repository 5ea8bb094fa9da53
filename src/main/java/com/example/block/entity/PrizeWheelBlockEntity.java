package com.example.block.entity;

import com.example.ModBlockEntities;
import com.example.compat.CompatBlockEntity;

import net.minecraft.class_2338;
import net.minecraft.class_2680;

/**
 * Block entity of the prize wheel. The spin that would keep its state here is
 * not part of this build.
 */
public class PrizeWheelBlockEntity extends CompatBlockEntity {
    /**
     * Every prize wheel entity is built with the PRIZE_WHEEL type and keeps no fields of its own.
     */
    public PrizeWheelBlockEntity(class_2338 pos, class_2680 state) {
        super(ModBlockEntities.PRIZE_WHEEL, pos, state);
    }
}
