package com.example.block.decor;

import com.mojang.serialization.MapCodec;

import net.minecraft.class_1750;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2741;
import net.minecraft.class_2746;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_4970;

import org.jetbrains.annotations.Nullable;

/**
 * Disco floor pad. While LIT it glows and, with air above it, flashes on the
 * beat of a nearby party jukebox (drawn client-side by DiscoFloorFlash). Pads
 * start lit; a rising redstone edge switches a pad on or off, as for the disco
 * ball. Using a pad does nothing, so blocks can be placed on the floor.
 */
public class DiscoFloorBlock extends class_2248 {
    public static final MapCodec<DiscoFloorBlock> CODEC = method_54094(DiscoFloorBlock::new);

    public static final class_2746 LIT = class_2741.field_12548;
    public static final class_2746 POWERED = class_2741.field_12484;

    public DiscoFloorBlock(class_4970.class_2251 properties) {
        super(properties);
        // POWERED is kept only so that neighbour updates can tell when the redstone input changes.
        method_9590(field_10647.method_11664().method_11657(LIT, true).method_11657(POWERED, false));
    }

    @Override
    protected MapCodec<? extends class_2248> method_53969() {
        return CODEC;
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(LIT, POWERED);
    }

    @Override
    @Nullable
    public class_2680 method_9605(class_1750 ctx) {
        // Records the power already present, so a pad placed next to a live signal is not toggled
        // by the first neighbour update.
        return method_9564().method_11657(POWERED, ctx.method_8045().method_49803(ctx.method_8037()));
    }

    @Override
    protected void method_9612(class_2680 state, class_1937 level, class_2338 pos, class_2248 block, class_2338 neighbourPos, boolean movedByPiston) {
        // Only the server changes the state; clients receive it through the block update.
        if (level.method_8608()) {
            return;
        }
        boolean powered = level.method_49803(pos);
        // An input that has not changed means nothing to do. This filters out the many neighbour
        // updates that leave the redstone signal unchanged.
        if (powered == state.method_11654(POWERED)) {
            return;
        }
        class_2680 next = state.method_11657(POWERED, powered);
        // A rising edge writes with flag 3, which updates the neighbours and sends the new glow to
        // clients. A falling edge writes with flag 2, which sends the change to clients without a
        // neighbour update.
        if (powered) {
            // Rising edge: flip on/off.
            boolean nowLit = !state.method_11654(LIT);
            level.method_8652(pos, next.method_11657(LIT, nowLit), 3);
            // The pitch is higher when the pad switches on (1.5) and lower when it switches off
            // (0.7). A null player means every nearby player hears it.
            level.method_8396(null, pos, class_3417.field_26980, class_3419.field_15245, 0.6f, nowLit ? 1.5f : 0.7f);
        } else {
            // On a falling edge only POWERED is recorded.
            level.method_8652(pos, next, 2);
        }
    }
}
