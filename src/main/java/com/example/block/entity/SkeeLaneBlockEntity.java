package com.example.block.entity;

import com.example.ModBlockEntities;
import com.example.compat.CompatBlockEntity;

import net.minecraft.class_2338;
import net.minecraft.class_2680;

/**
 * Block entity of the skee-ball lane. The game that would keep its state here
 * is not part of this build.
 */
public class SkeeLaneBlockEntity extends CompatBlockEntity {
    /**
     * Every skee lane entity is built with the SKEE_LANE type and keeps no fields of its own.
     */
    public SkeeLaneBlockEntity(class_2338 pos, class_2680 state) {
        super(ModBlockEntities.SKEE_LANE, pos, state);
    }
}
