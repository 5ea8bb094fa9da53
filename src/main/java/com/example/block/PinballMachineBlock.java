package com.example.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_3222;
import net.minecraft.class_4970;

/**
 * Pinball machine. Two blocks tall; its game is not part of this build, so using it does
 * nothing yet.
 */
public class PinballMachineBlock extends TallMachineBlock {
    /**
     * The codec rebuilds the block from its properties alone.
     */
    public static final MapCodec<PinballMachineBlock> CODEC = method_54094(PinballMachineBlock::new);

    /**
     * A 0.5 px margin on each side, the same box for the upper and lower halves.
     */
    public PinballMachineBlock(class_4970.class_2251 properties) {
        // Both halves use the same box, 15 px square and full height.
        super(properties,
                class_2248.method_9541(0.5, 0, 0.5, 15.5, 16, 15.5),
                class_2248.method_9541(0.5, 0, 0.5, 15.5, 16, 15.5));
    }

    @Override
    protected MapCodec<? extends class_2248> method_53969() {
        return CODEC;
    }

    /**
     * Left empty; use only swings the hand.
     */
    @Override
    protected void open(class_3222 player, class_2338 lowerPos) {
        // No game to open.
    }
}
