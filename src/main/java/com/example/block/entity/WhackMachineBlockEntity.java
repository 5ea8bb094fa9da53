package com.example.block.entity;

import com.example.ModBlockEntities;
import com.example.compat.CompatBlockEntity;

import net.minecraft.class_2338;
import net.minecraft.class_2680;

/**
 * Block entity of the Silverfish Smash machine. The game that would keep its
 * state here is not part of this build.
 */
public class WhackMachineBlockEntity extends CompatBlockEntity {
    /**
     * Every whack machine entity is built with the WHACK_MACHINE type and keeps no fields of its
     * own.
     */
    public WhackMachineBlockEntity(class_2338 pos, class_2680 state) {
        super(ModBlockEntities.WHACK_MACHINE, pos, state);
    }
}
