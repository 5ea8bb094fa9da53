/*
 * Defines a single-block ticket muncher arcade machine. The base class receives its combined
 * outline, and opening the machine passes the player and position to ShopNetworking.openMuncher.
 */
package com.example.block;

import com.example.network.ShopNetworking;
import com.mojang.serialization.MapCodec;

import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_259;
import net.minecraft.class_265;
import net.minecraft.class_3222;
import net.minecraft.class_4970;

public class TicketMuncherBlock extends ArcadeMachineBlock {
    public static final MapCodec<TicketMuncherBlock> CODEC = TicketMuncherBlock.method_54094(TicketMuncherBlock::new);

    /**
     * Units are sixteenths of a block. The plate spans 1 to 15 on x, 0 to 1.5 in height and 2 to
     * 15 on z. The front details reach out to low z, down to 1, and the top boxes stack from 12.5
     * up to 15.5.
     */
    public TicketMuncherBlock(class_4970.class_2251 settings) {
        // Base plate joined with the cabinet, its front details and the top.
        super(settings, class_259.method_17786(
            class_2248.method_9541(1, 0, 2, 15, 1.5, 15),
            new class_265[] {
                class_2248.method_9541(1.5, 1.5, 2.5, 14.5, 12.5, 14.5),
                class_2248.method_9541(1.1, 1.5, 2.1, 14.9, 12.5, 2.5),
                class_2248.method_9541(3, 9.9, 1.9, 13, 12.3, 2.1),
                class_2248.method_9541(2.5, 7.2, 1, 13.5, 9.6, 2.1),
                class_2248.method_9541(4.5, 3.6, 1.7, 13.4, 5.3, 2.1),
                class_2248.method_9541(1.5, 12.5, 2, 14.5, 15.5, 5.5),
                class_2248.method_9541(3, 12.5, 5.5, 13, 14.8, 13.5)
            }));
    }

    @Override
    protected MapCodec<TicketMuncherBlock> method_53969() {
        return CODEC;
    }

    @Override
    protected void open(class_3222 player, class_2338 pos) {
        ShopNetworking.openMuncher(player, pos);
    }
}
