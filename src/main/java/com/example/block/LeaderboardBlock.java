package com.example.block;

import com.example.block.decor.FacingDecorBlock;
import com.example.block.entity.LeaderboardBlockEntity;
import com.mojang.serialization.MapCodec;

import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2343;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_4970;

import org.jetbrains.annotations.Nullable;

/**
 * Leaderboard board: a wall board facing the player who places it, with its
 * block entity. What it shows is not part of this build.
 */
public class LeaderboardBlock extends FacingDecorBlock implements class_2343 {
    public static final MapCodec<LeaderboardBlock> CODEC = method_54094(LeaderboardBlock::new);

    /**
     * z runs from 14 to 16, so after rotation the board always sits against the side away from its
     * front.
     */
    public LeaderboardBlock(class_4970.class_2251 settings) {
        // A full board 2 px thick against the back of the block.
        super(settings, class_2248.method_9541(0, 0, 14, 16, 16, 16));
    }

    @Override
    protected MapCodec<LeaderboardBlock> method_53969() {
        return CODEC;
    }

    @Override
    public @Nullable class_2586 method_10123(class_2338 pos, class_2680 state) {
        // Each board has its own block entity, whatever it faces.
        return new LeaderboardBlockEntity(pos, state);
    }
}
