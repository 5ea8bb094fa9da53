/*
 * An item that opens a screen when used on the client through a hook assigned from outside this
 * class, and shows one gray translated tooltip line.
 */
package com.example.item;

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

public class ArcadeGuideItem extends class_1792 {
    /** Client-side hook; only ever invoked on the client. */
    public static Runnable openScreen;

    public ArcadeGuideItem(class_1792.class_1793 settings) {
        super(settings);
    }

    /**
     * Runs the hook only on the client-side world and only once it has been set, so using the item
     * before then does nothing; either way the stack in the hand is returned unchanged.
     */
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        if (world.method_8608() && openScreen != null) {
            openScreen.run();
        }
        return Interact.holder(class_1269.field_5812, user.method_5998(hand));
    }

    public void method_7851(class_1799 stack, class_1792.class_9635 context, List<class_2561> compatTooltip, class_1836 type) {
        // Tooltip lines are added to the given list through a Consumer that appends to it.
        Consumer<class_2561> tooltip = compatTooltip::add;
        tooltip.accept(class_2561.method_43471("item.minigamesarcade.arcade_guide.tooltip").method_27692(class_124.field_1080));
    }
}
