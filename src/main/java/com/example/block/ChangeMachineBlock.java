package com.example.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_3222;
import net.minecraft.class_4970;

/**
 * Change machine: a single-block machine shell facing its placer. What it
 * dispenses is not part of this build, so using it does nothing yet.
 */
public class ChangeMachineBlock extends ArcadeMachineBlock {
    public static final MapCodec<ChangeMachineBlock> CODEC = method_54094(ChangeMachineBlock::new);

    /**
     * The box is authored facing north, so the 3 px gap is at the front and 1 px at the back. Both
     * turn with the facing.
     */
    public ChangeMachineBlock(class_4970.class_2251 settings) {
        // A 12 px wide cabinet, full height, set back from the front by 3 px.
        super(settings, class_2248.method_9541(2, 0, 3, 14, 16, 15));
    }

    @Override
    protected MapCodec<ChangeMachineBlock> method_53969() {
        return CODEC;
    }

    /**
     * Left empty; use only swings the hand.
     */
    @Override
    protected void open(class_3222 player, class_2338 pos) {
        // Nothing to open.
    }
}
