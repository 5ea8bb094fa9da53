/*
 * Block Slayer cabinet block. It keeps the parent cabinet's behaviour. On use with an item, it
 * refuses paint with an action-bar message and passes any other stack on. On the client display
 * tick it sprinkles one of two particle kinds over the top of the upper half.
 */
package com.example.block;

import com.example.compat.Interact;
import com.example.item.CabinetSkinItem;
import com.mojang.serialization.MapCodec;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1767;
import net.minecraft.class_1769;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2398;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2756;
import net.minecraft.class_3965;
import net.minecraft.class_4970;
import net.minecraft.class_5819;
import net.minecraft.class_9062;

/** Arcade cabinet variant that enables Block Slayer gameplay. */
public class BlockSlayerCabinetBlock extends ArcadeCabinetBlock {
    public static final MapCodec<BlockSlayerCabinetBlock> CODEC =
            method_54094(BlockSlayerCabinetBlock::new);

    public BlockSlayerCabinetBlock(class_4970.class_2251 properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends class_2248> method_53969() {
        return CODEC;
    }

    // Paint items are refused with a message.
    @Override
    protected class_9062 method_55765(class_1799 stack, class_2680 state, class_1937 level, class_2338 pos, class_1657 player, class_1268 hand, class_3965 hitResult) {
        boolean paint = stack.method_7909() instanceof CabinetSkinItem;
        // A stack counts as paint if it is a cabinet skin or the dye of any colour. The |= holds a
        // match once found.
        for (class_1767 color : class_1767.values()) paint |= stack.method_31574(class_1769.method_7803(color));
        if (!paint) return Interact.item(Interact.TRY_WITH_EMPTY_HAND);
        // Only the server sends the message, so it is not shown twice.
        if (!level.method_8608()) {
            player.method_7353(
                    class_2561.method_43471("minigamesarcade.block_slayer.no_paint"), true);
        }
        return Interact.item(class_1269.field_5812);
    }

    @Override
    public void method_9496(class_2680 state, class_1937 level, class_2338 pos, class_5819 random) {
        // Returns early for the lower half and on two display ticks in three, so particles appear
        // on about a third of the upper half's ticks.
        if (state.method_11654(HALF) != class_2756.field_12609 || random.method_43048(3) != 0) return;
        // 0.15 + nextDouble * 0.7 puts x, and z on the next line, in [0.15, 0.85) of the block.
        // For example, a roll of 0.5 gives 0.5.
        double x = pos.method_10263() + 0.15 + random.method_43058() * 0.7;
        double z = pos.method_10260() + 0.15 + random.method_43058() * 0.7;
        // A second nextInt(3) splits the spawns: one in three uses the first particle type and the
        // other two use the second. Both start just above the top and drift up at 0.02.
        if (random.method_43048(3) == 0) {
            level.method_8406(class_2398.field_11251, x, pos.method_10264() + 1.02, z, 0, 0.02, 0);
        } else {
            level.method_8406(class_2398.field_27783, x, pos.method_10264() + 1.02, z, 0, 0.02, 0);
        }
    }
}
