package com.example.block;

import com.example.block.entity.ArcadeCabinetBlockEntity;
import com.example.network.ArcadeNetworking;
import com.mojang.serialization.MapCodec;

import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2343;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_2756;
import net.minecraft.class_3222;
import net.minecraft.class_4970;

import org.jetbrains.annotations.Nullable;

/**
 * Two-block-tall arcade cabinet. Using either half opens the cabinet screen
 * for the lower half, which holds the block entity (scores, busy flag).
 */
public class ArcadeCabinetBlock extends TallMachineBlock implements class_2343 {
    /**
     * The codec rebuilds the block from its properties alone.
     */
    public static final MapCodec<ArcadeCabinetBlock> CODEC = method_54094(ArcadeCabinetBlock::new);

    public ArcadeCabinetBlock(class_4970.class_2251 properties) {
        // A 14 px wide body on both halves, full height.
        super(properties,
                class_2248.method_9541(1, 0, 1, 15, 16, 15),
                class_2248.method_9541(1, 0, 1, 15, 16, 15));
    }

    /**
     * The wildcard return type lets GoldenCabinetBlock return its own codec.
     */
    @Override
    protected MapCodec<? extends class_2248> method_53969() {
        return CODEC;
    }

    @Override
    protected void open(class_3222 player, class_2338 lowerPos) {
        // Clicks on either half arrive here with the lower position, so both halves reach the one
        // block entity.
        ArcadeNetworking.openCabinet(player, lowerPos);
    }

    /**
     * Returning null for the upper half keeps one block entity per cabinet. A second one on the
     * upper half would split scores and sessions.
     */
    @Override
    @Nullable
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        // Only the lower half is the cabinet; sessions and scores key on its position.
        return state.method_11654(HALF) == class_2756.field_12607 ? new ArcadeCabinetBlockEntity(pos, state) : null;
    }
}
