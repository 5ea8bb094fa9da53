/*
 * Defines a cabinet block whose states carry a boolean panda flag, set at random when it is
 * placed. Every state has a full-cube outline. The use-with-item handler reacts only to paint.
 * Placement first defers to the parent and adds the flag only to a state the parent returns. The
 * paint check covers cabinet skins and the dye of every colour.
 */
package com.example.block;

import com.example.compat.Interact;
import com.example.item.CabinetSkinItem;
import com.mojang.serialization.MapCodec;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1750;
import net.minecraft.class_1767;
import net.minecraft.class_1769;
import net.minecraft.class_1799;
import net.minecraft.class_1922;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_259;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2746;
import net.minecraft.class_3726;
import net.minecraft.class_3965;
import net.minecraft.class_4970;
import net.minecraft.class_9062;

import org.jetbrains.annotations.Nullable;

/**
 * Bear Snip cabinet: roughly one in four placed cabinets is the panda
 * variant. Paint items are refused; anything else falls through to the
 * empty-hand interaction.
 */
public class BearSnipMachineBlock extends ArcadeCabinetBlock {
    public static final MapCodec<BearSnipMachineBlock> CODEC = method_54094(BearSnipMachineBlock::new);

    /**
     * Stored on every state. The constructor defaults it to false, so only placement through
     * method_9605 turns it on.
     */
    public static final class_2746 PANDA = class_2746.method_11825("panda");
    public static final float PANDA_CHANCE = 0.25f;

    public BearSnipMachineBlock(class_4970.class_2251 properties) {
        super(properties);
        method_9590(this.method_9564().method_11657(PANDA, false));
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        // Calls the parent first so the parent's own properties stay on the state alongside PANDA.
        super.method_9515(builder);
        builder.method_11667(PANDA);
    }

    @Nullable
    @Override
    public class_2680 method_9605(class_1750 context) {
        class_2680 state = super.method_9605(context);
        if (state == null) return null;
        // nextFloat lies in [0, 1). A roll below 0.25, such as 0.12, marks a panda, and a roll of
        // 0.6 does not, so about one cabinet in four is a panda.
        return state.method_11657(PANDA, context.method_8045().method_8409().method_43057() < PANDA_CHANCE);
    }

    @Override
    protected MapCodec<? extends class_2248> method_53969() {
        return CODEC;
    }

    @Override
    protected class_265 method_9530(class_2680 state, class_1922 level, class_2338 pos, class_3726 context) {
        return class_259.method_1077();
    }

    @Override
    protected class_9062 method_55765(class_1799 stack, class_2680 state, class_1937 level, class_2338 pos, class_1657 player, class_1268 hand, class_3965 hitResult) {
        boolean paint = stack.method_7909() instanceof CabinetSkinItem;
        // The |= keeps the flag true once any check matches. The loop compares the stack with the
        // dye item of each colour.
        for (class_1767 color : class_1767.values()) paint |= stack.method_31574(class_1769.method_7803(color));
        if (!paint) return Interact.item(Interact.TRY_WITH_EMPTY_HAND);
        // Paint items are refused with a message.
        if (!level.method_8608()) {
            player.method_7353(class_2561.method_43471("minigamesarcade.bear_snip.no_paint"), true);
        }
        return Interact.item(class_1269.field_5812);
    }
}
