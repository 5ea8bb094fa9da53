/*
 * Coin pusher block split into two halves, of which only the lower one owns a block entity. The
 * use handler is given the lower position and passes the player to that entity's insert. The
 * ticker runs the entity's server tick.
 */
package com.example.block;

import com.example.ModBlockEntities;
import com.example.block.entity.CoinPusherBlockEntity;
import com.mojang.serialization.MapCodec;

import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2343;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_2680;
import net.minecraft.class_2756;
import net.minecraft.class_3222;
import net.minecraft.class_4970;
import net.minecraft.class_5558;

import org.jetbrains.annotations.Nullable;

/**
 * Two-block-tall coin pusher. Using it inserts a token into the
 * machine held by the lower half.
 */
public class CoinPusherBlock extends TallMachineBlock implements class_2343 {
    public static final MapCodec<CoinPusherBlock> CODEC = method_54094(CoinPusherBlock::new);

    public CoinPusherBlock(class_4970.class_2251 properties) {
        // Passes two shapes to the parent. The first is inset by half a pixel on the x and z
        // sides, and the second is a full cube.
        super(properties,
                class_2248.method_9541(0.5, 0, 0.5, 15.5, 16, 15.5),
                class_2248.method_9541(0, 0, 0, 16, 16, 16));
    }

    @Override
    protected MapCodec<? extends class_2248> method_53969() {
        return CODEC;
    }

    @Override
    protected void open(class_3222 player, class_2338 lowerPos) {
        // Does nothing if the block entity at that position is missing or of another type.
        if (player.method_37908().method_8321(lowerPos) instanceof CoinPusherBlockEntity be) {
            be.insert(player);
        }
    }

    @Override
    @Nullable
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        // Only the lower half carries the machine.
        return state.method_11654(HALF) == class_2756.field_12607
                ? new CoinPusherBlockEntity(pos, state) : null;
    }

    @Override
    @Nullable
    public <T extends class_2586> class_5558<T> method_31645(class_1937 level, class_2680 state, class_2591<T> type) {
        // Returns no ticker on the client or for any other entity type, so the cast below only
        // ever sees coin pusher entities.
        if (level.method_8608() || type != ModBlockEntities.COIN_PUSHER) return null;
        return (lvl, pos, st, be) -> CoinPusherBlockEntity.serverTick(lvl, pos, st, (CoinPusherBlockEntity) be);
    }
}
