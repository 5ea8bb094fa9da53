package com.example.block;

import com.example.block.entity.ClawMachineBlockEntity;
import com.example.network.ClawNetworking;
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
 * Two-block-tall claw machine. The lower half holds the block entity with the
 * prize stock; using either half opens the claw controls for it.
 */
public class ClawMachineBlock extends TallMachineBlock implements class_2343 {
    /**
     * The codec rebuilds the block from its properties alone.
     */
    public static final MapCodec<ClawMachineBlock> CODEC = method_54094(ClawMachineBlock::new);

    /**
     * A 0.5 px margin on every side leaves a 15 px box centred on the block.
     */
    public ClawMachineBlock(class_4970.class_2251 properties) {
        // The cabinet below and the glass case above share the same 15 px box.
        super(properties,
                class_2248.method_9541(0.5, 0, 0.5, 15.5, 16, 15.5),
                class_2248.method_9541(0.5, 0, 0.5, 15.5, 16, 15.5));
    }

    /**
     * The wildcard return type matches the other tall machines.
     */
    @Override
    protected MapCodec<? extends class_2248> method_53969() {
        return CODEC;
    }

    @Override
    protected void open(class_3222 player, class_2338 lowerPos) {
        // lowerPos is where the block entity with the prize stock lives, whichever half was used.
        ClawNetworking.open(player, lowerPos);
    }

    /**
     * Returning null for the upper half keeps the prize stock in one block entity.
     */
    @Override
    @Nullable
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        // Only the lower half carries the machine.
        return state.method_11654(HALF) == class_2756.field_12607 ? new ClawMachineBlockEntity(pos, state) : null;
    }
}
