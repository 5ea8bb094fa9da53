package com.example.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_3222;
import net.minecraft.class_4970;

/**
 * Prize counter: a single-block counter facing its placer. Its shop is not part
 * of this build, so using it does nothing yet.
 */
public class PrizeCounterBlock extends ArcadeMachineBlock {
    /**
     * The codec rebuilds the block from its settings alone; the shape is fixed by the constructor,
     * so nothing else needs storing.
     */
    public static final MapCodec<PrizeCounterBlock> CODEC = method_54094(PrizeCounterBlock::new);

    public PrizeCounterBlock(class_4970.class_2251 settings) {
        // A full-width counter, 14 px tall.
        super(settings, class_2248.method_9541(0, 0, 0, 16, 14, 16));
    }

    @Override
    protected MapCodec<PrizeCounterBlock> method_53969() {
        return CODEC;
    }

    /**
     * Left empty on purpose, so using the counter has no effect.
     */
    @Override
    protected void open(class_3222 player, class_2338 pos) {
        // Nothing to open.
    }
}
