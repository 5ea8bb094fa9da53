package com.example.block;

import com.example.block.entity.AirHockeyBlockEntity;
import com.mojang.serialization.MapCodec;

import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2343;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_3222;
import net.minecraft.class_4970;

import org.jetbrains.annotations.Nullable;

/**
 * Air hockey table: a single block facing its placer, with its block entity.
 * The game is not part of this build, so using it does nothing yet.
 */
public class AirHockeyBlock extends ArcadeMachineBlock implements class_2343 {
    /**
     * The shape is fixed in the constructor, so the codec needs only the settings.
     */
    public static final MapCodec<AirHockeyBlock> CODEC = method_54094(AirHockeyBlock::new);

    /**
     * The box is authored facing north and rotated by the base class for the other facings.
     */
    public AirHockeyBlock(class_4970.class_2251 settings) {
        // A full-width table, 13 px tall.
        super(settings, class_2248.method_9541(0, 0, 0, 16, 13, 16));
    }

    @Override
    protected MapCodec<AirHockeyBlock> method_53969() {
        return CODEC;
    }

    /**
     * Left empty. Use still returns the base's result, so nothing happens but the hand swing.
     */
    @Override
    protected void open(class_3222 player, class_2338 pos) {
        // No game to open.
    }

    @Override
    public @Nullable class_2586 method_10123(class_2338 pos, class_2680 state) {
        // Every table gets its own block entity, whatever its facing.
        return new AirHockeyBlockEntity(pos, state);
    }
}
