package com.example.block.entity;

import com.example.ModBlockEntities;
import com.example.compat.CompatBlockEntity;

import net.minecraft.class_2338;
import net.minecraft.class_2680;

/**
 * Block entity of the neon sign. Its text and renderer are not part of this
 * build.
 */
public class NeonSignBlockEntity extends CompatBlockEntity {
    /**
     * Every neon sign entity is built with the NEON_SIGN type and keeps no fields of its own.
     */
    public NeonSignBlockEntity(class_2338 pos, class_2680 state) {
        super(ModBlockEntities.NEON_SIGN, pos, state);
    }
}
