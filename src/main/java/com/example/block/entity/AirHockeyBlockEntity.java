package com.example.block.entity;

import com.example.ModBlockEntities;
import com.example.compat.CompatBlockEntity;

import net.minecraft.class_2338;
import net.minecraft.class_2680;

/**
 * Block entity of the air hockey table. The game that would keep its state here
 * is not part of this build.
 */
public class AirHockeyBlockEntity extends CompatBlockEntity {
    public AirHockeyBlockEntity(class_2338 pos, class_2680 state) {
        // The block entity stores nothing of its own; only what the superclass writes is saved.
        super(ModBlockEntities.AIR_HOCKEY, pos, state);
    }
}
