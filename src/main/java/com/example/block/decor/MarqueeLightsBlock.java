package com.example.block.decor;

import com.mojang.serialization.MapCodec;

import net.minecraft.class_2248;
import net.minecraft.class_4970;

/**
 * A strip of marquee bulbs on the wall behind it, facing the player who
 * places it.
 */
public class MarqueeLightsBlock extends FacingDecorBlock {
    /**
     * Rebuilds a MarqueeLightsBlock; the parent's per-instance codec would rebuild a plain
     * FacingDecorBlock.
     */
    public static final MapCodec<MarqueeLightsBlock> CODEC = method_54094(MarqueeLightsBlock::new);

    public MarqueeLightsBlock(class_4970.class_2251 properties) {
        // A 4 px tall strip across the back 2 px of the block.
        super(properties, class_2248.method_9541(0, 6, 14, 16, 10, 16));
    }

    @Override
    protected MapCodec<MarqueeLightsBlock> method_53969() {
        return CODEC;
    }
}
