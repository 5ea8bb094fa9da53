package com.example.block;

import com.example.ModBlockEntities;
import com.example.block.entity.BlackjackBlockEntity;
import com.example.network.BlackjackNetworking;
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
 * Two-block-wide Blackjack table. Using it opens the Blackjack screen
 * for the player.
 */
public class BlackjackTableBlock extends WideMachineBlock implements class_2343 {
    /**
     * The codec rebuilds the table from its properties alone.
     */
    public static final MapCodec<BlackjackTableBlock> CODEC = method_54094(BlackjackTableBlock::new);

    public BlackjackTableBlock(class_4970.class_2251 properties) {
        // The collision box is 14.5 pixels tall, just short of a full block.
        super(properties, class_2248.method_9541(0, 0, 0, 16, 14.5, 16));
    }

    @Override
    protected MapCodec<BlackjackTableBlock> method_53969() {
        return CODEC;
    }

    @Override
    protected void open(class_3222 player, class_2338 mainPos) {
        // The position passed on is the main half's, so both halves open the same game.
        BlackjackNetworking.open(player, mainPos);
    }

    @Override
    @Nullable
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        // Only the half with SIDE unset carries the block entity.
        return state.method_11654(SIDE) ? null : new BlackjackBlockEntity(pos, state);
    }

    @Override
    @Nullable
    public <T extends class_2586> class_5558<T> method_31645(class_1937 level, class_2680 state, class_2591<T> type) {
        // Games tick only on the server, and only for the Blackjack entity type; otherwise no
        // ticker is returned.
        if (level.method_8608() || type != ModBlockEntities.BLACKJACK) return null;
        // The cast is safe only because the type check above matched.
        return (lvl, pos, st, be) -> BlackjackBlockEntity.serverTick(lvl, pos, st, (BlackjackBlockEntity) be);
    }
}
