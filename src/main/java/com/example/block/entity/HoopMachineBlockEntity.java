package com.example.block.entity;

import com.example.ModBlockEntities;
import com.example.compat.CompatBlockEntity;

import net.minecraft.class_2338;
import net.minecraft.class_2680;

/**
 * Block entity of the Hoop Shot machine. The game that would keep its state
 * here is not part of this build.
 */
public class HoopMachineBlockEntity extends CompatBlockEntity {
    /**
     * Every hoop machine entity is built with the HOOP_MACHINE type and keeps no fields of its
     * own.
     */
    public HoopMachineBlockEntity(class_2338 pos, class_2680 state) {
        super(ModBlockEntities.HOOP_MACHINE, pos, state);
    }
}
