package com.example.block.entity;

import com.example.ModBlockEntities;
import com.example.compat.CompatBlockEntity;

import net.minecraft.class_2338;
import net.minecraft.class_2680;

/**
 * Block entity of the leaderboard board. What the board would show is not part
 * of this build.
 */
public class LeaderboardBlockEntity extends CompatBlockEntity {
    /**
     * Every leaderboard entity is built with the LEADERBOARD type and keeps no fields of its own.
     */
    public LeaderboardBlockEntity(class_2338 pos, class_2680 state) {
        super(ModBlockEntities.LEADERBOARD, pos, state);
    }
}
