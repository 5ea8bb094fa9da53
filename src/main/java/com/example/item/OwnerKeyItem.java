/*
 * A key item whose use passes a class_3222 user to MachineOwners.summary and has no effect for any
 * other user type. The held stack comes back unchanged every time, and the tooltip adds three
 * translated lines.
 */
package com.example.item;

import com.example.arcade.MachineOwners;
import com.example.compat.Interact;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

/**
 * Using the key sends the player a summary of the machines they own.
 */
public class OwnerKeyItem extends class_1792 {

    public OwnerKeyItem(class_1792.class_1793 settings) {
        super(settings);
    }

    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        // The pattern binding gives MachineOwners.summary a typed class_3222 reference; other user
        // types skip the call.
        if (user instanceof class_3222 player) {
            MachineOwners.summary(player);
        }
        // Returns the same result whether or not the summary was sent, and leaves the stack in the
        // hand unchanged.
        return Interact.holder(class_1269.field_5812, user.method_5998(hand));
    }

    public void method_7851(class_1799 stack, class_1792.class_9635 context, List<class_2561> compatTooltip, class_1836 type) {
        Consumer<class_2561> tooltip = compatTooltip::add;
        // Lines one and two share the class_124.field_1080 style, and line three uses
        // class_124.field_1062 to stand out.
        tooltip.accept(class_2561.method_43471("item.minigamesarcade.owner_key.tooltip1").method_27692(class_124.field_1080));
        tooltip.accept(class_2561.method_43471("item.minigamesarcade.owner_key.tooltip2").method_27692(class_124.field_1080));
        tooltip.accept(class_2561.method_43471("item.minigamesarcade.owner_key.tooltip3").method_27692(class_124.field_1062));
    }
}
