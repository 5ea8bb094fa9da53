package com.example.hamster;

import com.mojang.serialization.MapCodec;

import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1750;
import net.minecraft.class_1922;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2343;
import net.minecraft.class_2350;
import net.minecraft.class_2383;
import net.minecraft.class_2586;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2769;
import net.minecraft.class_3222;
import net.minecraft.class_3726;
import net.minecraft.class_3965;
import net.minecraft.class_4970;

import org.jetbrains.annotations.Nullable;

/**
 * A hamster cage.
 * Right-click it with a hamster item and the hamster moves into the cage:
 * its appearance, name and wins are stored on the cage. Right-click again
 * with an empty hand to take it back out.
 */
public class HamsterCageBlock extends class_2383 implements class_2343 {
    /**
     * Codec built from the properties constructor; the facing default is set in that constructor,
     * not in the codec.
     */
    public static final MapCodec<HamsterCageBlock> CODEC = method_54094(HamsterCageBlock::new);

    /** Inset 1/16 on each side, 14/16 tall. */
    private static final class_265 SHAPE = class_2248.method_9541(1, 0, 1, 15, 14, 15);

    public HamsterCageBlock(class_4970.class_2251 properties) {
        super(properties);
        // Default state faces a fixed direction so a state built without placement context still
        // has a facing value.
        this.method_9590(this.field_10647.method_11664().method_11657(field_11177, class_2350.field_11043));
    }

    @Override
    protected MapCodec<HamsterCageBlock> method_53969() {
        return CODEC;
    }

    @Override
    protected class_265 method_9530(class_2680 state, class_1922 level, class_2338 pos, class_3726 context) {
        return SHAPE;
    }

    @Override
    public @Nullable class_2680 method_9605(class_1750 context) {
        // Opposite of the direction the placer looks, so the cage front turns toward the player.
        return this.method_9564().method_11657(field_11177, context.method_8042().method_10153());
    }

    @Override
    protected class_1269 method_55766(class_2680 state, class_1937 level, class_2338 pos, class_1657 player, class_3965 hitResult) {
        // Only the server side with a server player and a cage block entity acts; the client just
        // reports success so the hand swings.
        if (!level.method_8608() && player instanceof class_3222 serverPlayer && level.method_8321(pos) instanceof HamsterCageBlockEntity be) {
            be.use(serverPlayer);
        }

        // Returned whether or not anything changed, so a click on a cage never falls through to
        // item use.
        return class_1269.field_5812;
    }

    @Override
    protected void method_9536(class_2680 state, class_1937 level, class_2338 pos, class_2680 newState, boolean movedByPiston) {
        // A different block replacing the cage hands the hamster back first, while the block
        // entity is still at pos.
        if (!state.method_27852(newState.method_26204()) && level.method_8321(pos) instanceof HamsterCageBlockEntity be) {
            be.preRemoveSideEffects(pos, state);
        }
        super.method_9536(state, level, pos, newState, movedByPiston);
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        // Facing must be registered here or the default state and placement state above would
        // refer to a missing property.
        builder.method_11667(field_11177);
    }

    @Override
    public @Nullable class_2586 method_10123(class_2338 pos, class_2680 state) {
        return new HamsterCageBlockEntity(pos, state);
    }
}
