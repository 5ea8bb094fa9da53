/*
 * A decorative stool block with no properties whose outline is one fixed union of three boxes,
 * returned for every state and position, so it never needs a facing.
 */
package com.example.block.decor;

import com.mojang.serialization.MapCodec;

import net.minecraft.class_1922;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_259;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_3726;
import net.minecraft.class_4970;

/**
 * A round-topped arcade stool: a seat on a central pole with a foot plate.
 */
public class ArcadeStoolBlock extends class_2248 {
    public static final MapCodec<ArcadeStoolBlock> CODEC = method_54094(ArcadeStoolBlock::new);

    /**
     * Built once and shared by every state; coordinates are in sixteenths of a block, so the foot
     * plate runs 0 to 1 px high, the pole 1 to 10, and the seat 10 to 12.
     */
    private static final class_265 SHAPE = class_259.method_17786(
            class_2248.method_9541(3, 10, 3, 13, 12, 13),   // seat
            class_2248.method_9541(7, 1, 7, 9, 10, 9),      // pole
            class_2248.method_9541(4, 0, 4, 12, 1, 12));    // foot plate

    public ArcadeStoolBlock(class_4970.class_2251 properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends class_2248> method_53969() {
        return CODEC;
    }

    @Override
    protected class_265 method_9530(class_2680 state, class_1922 level, class_2338 pos, class_3726 context) {
        return SHAPE;
    }
}
