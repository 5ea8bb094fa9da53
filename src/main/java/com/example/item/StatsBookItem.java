package com.example.item;

import com.example.compat.Interact;
import com.example.network.StatsBookNetworking;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_3222;

/**
 * The stats book: using it sends the player a fresh snapshot of their arcade stats, which the client
 * shows as the book.
 */
public class StatsBookItem extends class_1792 {

    public StatsBookItem(class_1792.class_1793 settings) {
        super(settings);
    }

    /**
     * The server builds and sends the snapshot; on the client this still returns success so the
     * hand animation plays.
     */
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        // Only a server player gets the snapshot, so the client side sends nothing.
        if (user instanceof class_3222 player) {
            StatsBookNetworking.open(player);
        }
        // The held stack is passed back, and nothing here shrinks it, so the book is not used up.
        return Interact.holder(class_1269.field_5812, user.method_5998(hand));
    }
}
