package com.example.block;

import com.example.block.entity.RaceCabinetBlockEntity;
import com.mojang.serialization.MapCodec;

import java.util.Locale;

import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2343;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2754;
import net.minecraft.class_3222;
import net.minecraft.class_3542;
import net.minecraft.class_4970;

import org.jetbrains.annotations.Nullable;

/**
 * Pig Rush race cabinet. A placed block is the cabinet's lower part, facing its
 * placer, with its block entity; the game (and the upper part) are not part of
 * this build, so using it does nothing yet.
 */
public class RaceCabinetBlock extends ArcadeMachineBlock implements class_2343 {
    /** Parts of the cabinet; the light level is read from it (UPPER glows brighter). */
    public enum Part implements class_3542 {
        /**
         * LOWER is the default set in the constructor, so every placed cabinet starts as its lower
         * part.
         */
        LOWER, UPPER;

        @Override
        public String method_15434() {
            // This is the name stored in block states, "lower" or "upper"; Locale.ROOT keeps the
            // lowercase form the same on every system locale.
            return name().toLowerCase(Locale.ROOT);
        }
    }

    public static final MapCodec<RaceCabinetBlock> CODEC = method_54094(RaceCabinetBlock::new);

    public static final class_2754<Part> PART = class_2754.method_11850("part", Part.class);

    public RaceCabinetBlock(class_4970.class_2251 settings) {
        // A 14 px square cabinet, full height.
        super(settings, class_2248.method_9541(1, 0, 1, 15, 16, 15));
        // Only PART is set here; the other properties keep the defaults already set.
        method_9590(method_9564().method_11657(PART, Part.LOWER));
    }

    @Override
    protected MapCodec<RaceCabinetBlock> method_53969() {
        return CODEC;
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        // Calls super first so the parent's properties stay in the state; PART is then added to
        // them.
        super.method_9515(builder);
        builder.method_11667(PART);
    }

    @Override
    protected void open(class_3222 player, class_2338 pos) {
        // No game to open.
    }

    @Override
    public @Nullable class_2586 method_10123(class_2338 pos, class_2680 state) {
        return new RaceCabinetBlockEntity(pos, state);
    }
}
