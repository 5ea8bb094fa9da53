/*
 * An item that, when used while aiming at a block, spawns an entity of the supplied type at the
 * exact hit point, plays a sound and uses up one item. The entity type comes from a supplier on
 * each use, so it can be resolved after the item is built. Chattering teeth are wound up before
 * they are added to the level.
 */
package com.example.prize;

import com.example.compat.Interact;

import java.util.function.Supplier;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1271;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3959;
import net.minecraft.class_3965;

/**
 * Right-click to place an entity of the supplied type on the targeted block.
 */
public class PlaceableToyItem extends NoveltyItem {
    private final Supplier<class_1299<? extends class_1297>> type;

    public PlaceableToyItem(class_1792.class_1793 properties, Supplier<class_1299<? extends class_1297>> type) {
        super(properties);
        this.type = type;
    }

    public class_1271<class_1799> method_7836(class_1937 level, class_1657 player, class_1268 hand) {
        class_3965 hit = method_7872(level, player, class_3959.class_242.field_1345);
        // Missing a block passes without using up anything.
        if (hit.method_17783() != class_239.class_240.field_1332) {
            return Interact.holder(class_1269.field_5811, player.method_5998(hand));
        }
        class_1799 stack = player.method_5998(hand);
        if (level instanceof class_3218 server) {
            class_1297 toy = type.get().method_5883(server);
            // If the type cannot create an entity, the use fails and the stack stays whole.
            if (toy == null) {
                return Interact.holder(class_1269.field_5814, player.method_5998(hand));
            }
            class_243 at = hit.method_17784();
            // Yaw is the player's yaw plus 180, so the toy faces back toward the player. Pitch is
            // level.
            toy.method_5808(at.field_1352, at.field_1351, at.field_1350, player.method_36454() + 180.0f, 0.0f);
            if (toy instanceof ChatteringTeethEntity teeth) {
                teeth.windUp();
            }
            server.method_8649(toy);
            server.method_43128(null, at.field_1352, at.field_1351, at.field_1350, class_3417.field_15219, class_3419.field_15248, 0.6f, 1.6f);
        }
        // Runs on both sides once a block is hit, not only on the server. It goes through the
        // player-aware consume call rather than a plain count change.
        stack.method_57008(1, player);
        return Interact.holder(class_1269.field_5812, player.method_5998(hand));
    }
}
