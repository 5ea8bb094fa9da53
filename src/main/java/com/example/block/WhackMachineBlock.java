package com.example.block;

import com.example.block.entity.WhackMachineBlockEntity;
import com.mojang.serialization.MapCodec;

import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2343;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_3222;
import net.minecraft.class_4970;

import org.jetbrains.annotations.Nullable;

/**
 * Silverfish Smash: a single-block machine facing its placer, with its block
 * entity. The game is not part of this build, so using it does nothing yet.
 */
public class WhackMachineBlock extends ArcadeMachineBlock implements class_2343 {
    /**
     * The codec rebuilds the block from its settings alone; the shape is fixed by the constructor.
     */
    public static final MapCodec<WhackMachineBlock> CODEC = method_54094(WhackMachineBlock::new);

    public WhackMachineBlock(class_4970.class_2251 settings) {
        // A 14 px square cabinet, full height.
        super(settings, class_2248.method_9541(1, 0, 1, 15, 16, 15));
    }

    @Override
    protected MapCodec<WhackMachineBlock> method_53969() {
        return CODEC;
    }

    @Override
    protected void open(class_3222 player, class_2338 pos) {
        // No game to open.
    }

    /**
     * Every placed machine gets its own block entity; this never returns null, since the block has
     * a single part.
     */
    @Override
    public @Nullable class_2586 method_10123(class_2338 pos, class_2680 state) {
        return new WhackMachineBlockEntity(pos, state);
    }
}
