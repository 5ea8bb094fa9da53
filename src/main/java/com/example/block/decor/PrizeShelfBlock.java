package com.example.block.decor;

import com.example.block.entity.PrizeShelfBlockEntity;
import com.mojang.serialization.MapCodec;

import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2343;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_4970;

import org.jetbrains.annotations.Nullable;

/**
 * A prize shelf facing the player who places it, with its block entity.
 */
public class PrizeShelfBlock extends FacingDecorBlock implements class_2343 {
    /**
     * Rebuilds a PrizeShelfBlock; the parent's per-instance codec would rebuild a plain
     * FacingDecorBlock.
     */
    public static final MapCodec<PrizeShelfBlock> CODEC = method_54094(PrizeShelfBlock::new);

    public PrizeShelfBlock(class_4970.class_2251 properties) {
        // A full-height shelf unit filling the back half of the block.
        super(properties, class_2248.method_9541(0, 0, 8, 16, 16, 16));
    }

    @Override
    protected MapCodec<PrizeShelfBlock> method_53969() {
        return CODEC;
    }

    /**
     * Every placed shelf gets its own block entity; this never returns null.
     */
    @Override
    @Nullable
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        return new PrizeShelfBlockEntity(pos, state);
    }
}
