package com.example.block.entity;

import com.example.ModBlockEntities;
import com.example.compat.CompatBlockEntity;

import net.minecraft.class_2338;
import net.minecraft.class_2680;

/**
 * Block entity of the Pig Rush race cabinet. The game that would keep its state
 * here is not part of this build.
 */
public class RaceCabinetBlockEntity extends CompatBlockEntity {
    /**
     * Every race cabinet entity is built with the RACE_CABINET type and keeps no fields of its
     * own.
     */
    public RaceCabinetBlockEntity(class_2338 pos, class_2680 state) {
        super(ModBlockEntities.RACE_CABINET, pos, state);
    }
}
