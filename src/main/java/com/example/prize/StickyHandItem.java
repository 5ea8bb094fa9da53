/*
 * Launches a StickyHandEntity when the item is used, playing two sounds at the player. Spawning,
 * sounds and method_7906 happen only on the server level, while both sides return Interact.holder
 * with field_5812 and the held stack.
 */
package com.example.prize;

import com.example.compat.Interact;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

/**
 * The Sticky Hand: fling, stick to block/entity/item, reel items back to you.
 */
public class StickyHandItem extends NoveltyItem {

    public StickyHandItem(class_1792.class_1793 properties) {
        super(properties);
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 level, class_1657 player, class_1268 hand) {
        if (level instanceof class_3218 server) {
            // fling does not add the entity itself, so it is spawned here.
            server.method_8649(StickyHandEntity.fling(server, player));
            server.method_43128(null, player.method_23317(), player.method_23320(), player.method_23321(),
                    class_3417.field_14596, class_3419.field_15248, 0.8f, 1.5f);
            server.method_43128(null, player.method_23317(), player.method_23320(), player.method_23321(),
                    class_3417.field_14694, class_3419.field_15248, 0.6f, 1.7f);
            // Keyed on the held stack's item with 170 ticks; the entity calls method_7900 for
            // STICKY_HAND when it delivers.
            player.method_7357().method_7906(player.method_5998(hand).method_7909(), 170);
        }
        return Interact.holder(class_1269.field_5812, player.method_5998(hand));
    }
}
