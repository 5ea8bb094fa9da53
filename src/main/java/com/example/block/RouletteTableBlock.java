/*
 * Defines the roulette table as a wide machine. WideMachineBlock places both halves, rotates the
 * shape and routes use to the main half, while this class supplies the north-facing shape, the
 * opening action and the block entity. Opening passes the player and main-half position to
 * RouletteNetworking.
 */
package com.example.block;

import com.example.ModBlockEntities;
import com.example.block.entity.RouletteBlockEntity;
import com.example.network.RouletteNetworking;
import com.mojang.serialization.MapCodec;

import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2343;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_2680;
import net.minecraft.class_3222;
import net.minecraft.class_4970;
import net.minecraft.class_5558;

import org.jetbrains.annotations.Nullable;

/**
 * Roulette Table — a two-block-wide table. Only the main half holds the
 * block entity; the side half has none.
 */
public class RouletteTableBlock extends WideMachineBlock implements class_2343 {
    public static final MapCodec<RouletteTableBlock> CODEC = RouletteTableBlock.method_54094(RouletteTableBlock::new);

    public RouletteTableBlock(class_4970.class_2251 settings) {
        // A full-footprint box 14.5 pixels high, given facing north and rotated by the base class.
        super(settings, class_2248.method_9541(0, 0, 0, 16, 14.5, 16));
    }

    @Override
    protected MapCodec<RouletteTableBlock> method_53969() {
        return CODEC;
    }

    @Override
    protected void open(class_3222 player, class_2338 pos) {
        // The base class has already resolved pos to the main half, so networking always receives
        // the block entity's position.
        RouletteNetworking.open(player, pos);
    }

    @Override
    public @Nullable class_2586 method_10123(class_2338 pos, class_2680 state) {
        // The side half returns no block entity, so lookups must go through mainPos.
        return state.method_11654(SIDE) ? null : new RouletteBlockEntity(pos, state);
    }

    @Override
    public <T extends class_2586> @Nullable class_5558<T> method_31645(class_1937 level, class_2680 state, class_2591<T> type) {
        // Only a server ticker exists, and only for the roulette type, which keeps the cast valid.
        if (level.method_8608() || type != ModBlockEntities.ROULETTE) return null;
        return (tickLevel, tickPos, tickState, tickEntity) -> RouletteBlockEntity.serverTick(tickLevel, tickPos, tickState, (RouletteBlockEntity) tickEntity);
    }

}
