/*
 * A floor decor block with no properties and one fixed outline box, returned for every state, so
 * the pile looks the same wherever it is placed.
 */
package com.example.block.decor;

import com.mojang.serialization.MapCodec;

import net.minecraft.class_1922;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_3726;
import net.minecraft.class_4970;

/**
 * A low pile of prize tickets on the floor.
 */
public class TicketPileBlock extends class_2248 {
    public static final MapCodec<TicketPileBlock> CODEC = method_54094(TicketPileBlock::new);

    /**
     * In sixteenths of a block: 12 px square, inset 2 px from each side, and 5 px tall.
     */
    private static final class_265 SHAPE = class_2248.method_9541(2, 0, 2, 14, 5, 14);

    public TicketPileBlock(class_4970.class_2251 properties) {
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
