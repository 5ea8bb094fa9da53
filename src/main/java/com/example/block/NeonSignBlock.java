package com.example.block;

import com.example.block.decor.FacingDecorBlock;
import com.example.block.entity.NeonSignBlockEntity;
import com.mojang.serialization.MapCodec;

import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2343;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_4970;

import org.jetbrains.annotations.Nullable;

/**
 * Neon sign: a thin sign on the wall behind it, facing the player who places
 * it, with its block entity. Its text and renderer are not part of this build.
 */
public class NeonSignBlock extends FacingDecorBlock implements class_2343 {
    public static final MapCodec<NeonSignBlock> CODEC = method_54094(NeonSignBlock::new);

    /**
     * y from 2 to 14 leaves a 2 px gap above and below the panel. z from 15 to 16 puts it against
     * the back.
     */
    public NeonSignBlock(class_4970.class_2251 settings) {
        // A 12 px tall panel, 1 px thick, against the back of the block.
        super(settings, class_2248.method_9541(0, 2, 15, 16, 14, 16));
    }

    @Override
    protected MapCodec<NeonSignBlock> method_53969() {
        return CODEC;
    }

    @Override
    public @Nullable class_2586 method_10123(class_2338 pos, class_2680 state) {
        // Each sign has its own block entity, whatever it faces.
        return new NeonSignBlockEntity(pos, state);
    }
}
