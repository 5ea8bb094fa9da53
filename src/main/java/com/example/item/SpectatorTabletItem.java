/*
 * A tablet item that, when a class_3222 user uses it, sends that player the spectatable-games list
 * from SpectateNetworking and plays a sound where they stand. Any other user type gets neither.
 * The held stack is always returned unchanged, and the tooltip adds two translated lines.
 */
package com.example.item;

import com.example.compat.Interact;
import com.example.network.SpectateNetworking;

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
import net.minecraft.class_3417;
import net.minecraft.class_3419;

/**
 * Using the tablet sends the player the list of games to spectate.
 */
public class SpectatorTabletItem extends class_1792 {

    public SpectatorTabletItem(class_1792.class_1793 settings) {
        super(settings);
    }

    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        // The list and the sound are only sent for a class_3222 user, so using the tablet as any
        // other user type has no effect.
        if (user instanceof class_3222 player) {
            SpectateNetworking.sendTabletList(player);
            // Plays class_3417.field_18311 at the user's block position with the fixed values 0.4F
            // and 1.8F and null as the first argument.
            world.method_8396(null, user.method_24515(), class_3417.field_18311.comp_349(),
                    class_3419.field_15248, 0.4F, 1.8F);
        }
        // Returns the same result whether or not the list was sent, with the held stack untouched.
        return Interact.holder(class_1269.field_5812, user.method_5998(hand));
    }

    public void method_7851(class_1799 stack, class_1792.class_9635 context, List<class_2561> compatTooltip, class_1836 type) {
        // Both lines are translation keys under spectator_tablet, the second styled with
        // class_124.field_1062 rather than field_1080.
        Consumer<class_2561> tooltip = compatTooltip::add;
        tooltip.accept(class_2561.method_43471("item.minigamesarcade.spectator_tablet.tooltip1").method_27692(class_124.field_1080));
        tooltip.accept(class_2561.method_43471("item.minigamesarcade.spectator_tablet.tooltip2").method_27692(class_124.field_1062));
    }
}
