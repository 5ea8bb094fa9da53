/*
 * Defines the slot machine cabinet on TallMachineBlock and supplies its two shapes, the lower-half
 * block entity and its server ticker. Both interaction paths look up the block entity at the lower
 * position and call its use method with a flag. The overridden use handler computes that flag from
 * the clicked half, while open always passes false.
 */
package com.example.block;

import com.example.ModBlockEntities;
import com.example.block.entity.SlotMachineBlockEntity;
import com.mojang.serialization.MapCodec;

import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2343;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_2680;
import net.minecraft.class_2756;
import net.minecraft.class_3222;
import net.minecraft.class_3965;
import net.minecraft.class_4970;
import net.minecraft.class_5558;

import org.jetbrains.annotations.Nullable;

/**
 * Slot Machine — a two-block-tall cabinet. The lower half holds the block
 * entity and runs the server tick.
 *
 * Clicking either half routes to the same machine, which is told whether the
 * lower half was the one clicked.
 */
public class SlotMachineBlock extends TallMachineBlock implements class_2343 {
    public static final MapCodec<SlotMachineBlock> CODEC = SlotMachineBlock.method_54094(SlotMachineBlock::new);

    public SlotMachineBlock(class_4970.class_2251 settings) {
        // Both halves use the same 15 by 16 by 15 pixel box, inset half a pixel on each horizontal
        // side.
        super(settings,
            class_2248.method_9541(0.5, 0, 0.5, 15.5, 16, 15.5),
            class_2248.method_9541(0.5, 0, 0.5, 15.5, 16, 15.5));
    }

    @Override
    protected MapCodec<? extends class_2248> method_53969() {
        return CODEC;
    }

    @Override
    protected void open(class_3222 player, class_2338 lowerPos) {
        // Nothing happens unless a slot machine block entity sits at lowerPos.
        if (player.method_37908().method_8321(lowerPos) instanceof SlotMachineBlockEntity be) {
            be.use(player, false);
        }
    }

    @Override
    protected class_1269 method_55766(class_2680 state, class_1937 level, class_2338 pos, class_1657 player,
                                      class_3965 hitResult) {
        // The upper half has no block entity, so the lookup goes through lowerPos(state, pos).
        // Success is returned on both sides even when no block entity was found.
        if (!level.method_8608() && player instanceof class_3222 sp
                && level.method_8321(lowerPos(state, pos)) instanceof SlotMachineBlockEntity be) {
            be.use(sp, state.method_11654(HALF) == class_2756.field_12607);
        }
        return class_1269.field_5812;
    }

    @Override
    public @Nullable class_2586 method_10123(class_2338 pos, class_2680 state) {
        // Only the lower half gets a block entity, which matches the lookups above.
        return state.method_11654(HALF) == class_2756.field_12607 ? new SlotMachineBlockEntity(pos, state) : null;
    }

    @Override
    public <T extends class_2586> @Nullable class_5558<T> method_31645(class_1937 level, class_2680 state, class_2591<T> type) {
        // Ticking runs only on the server and only for the slot machine type, which keeps the cast
        // valid.
        if (level.method_8608() || type != ModBlockEntities.SLOT_MACHINE) return null;
        return (tickLevel, tickPos, tickState, tickEntity) -> SlotMachineBlockEntity.serverTick(tickLevel, tickPos, tickState, (SlotMachineBlockEntity) tickEntity);
    }

}
