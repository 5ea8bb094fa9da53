package com.example.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.class_2248;
import net.minecraft.class_4970;

/** Golden arcade cabinet: plays like any cabinet, and pays double (see ArcadeNetworking). */
public class GoldenCabinetBlock extends ArcadeCabinetBlock {
    /**
     * The codec rebuilds the block from its properties alone.
     */
    public static final MapCodec<GoldenCabinetBlock> CODEC = method_54094(GoldenCabinetBlock::new);

    /**
     * Same shape and behaviour as a plain cabinet; only the block identity differs.
     */
    public GoldenCabinetBlock(class_4970.class_2251 properties) {
        super(properties);
    }

    /**
     * Its own codec makes a rebuilt block come back golden rather than as a plain cabinet.
     */
    @Override
    protected MapCodec<? extends class_2248> method_53969() {
        return CODEC;
    }
}
