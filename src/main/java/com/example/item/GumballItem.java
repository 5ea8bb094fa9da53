/*
 * An edible item that keeps a color name and a packed RGB value; when someone finishes using it on
 * the server it asks GumballNetworking to blow a bubble in that color, and the color name picks
 * the keys for its two tooltip lines.
 */
package com.example.item;

import com.example.network.GumballNetworking;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.class_124;
import net.minecraft.class_1309;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

public class GumballItem extends class_1792 {
    /**
     * Becomes part of the translation keys, for example "red" gives
     * item.minigamesarcade.gumball_red.flavour and .effect.
     */
    private final String color;
    /**
     * Passed to blowBubble and exposed through rgb().
     */
    private final int rgb;

    public GumballItem(class_1792.class_1793 settings, String color, int rgb) {
        super(settings);
        this.color = color;
        this.rgb = rgb;
    }

    public int rgb() {
        return rgb;
    }

    @Override
    public class_1799 method_7861(class_1799 stack, class_1937 world, class_1309 user) {
        // The parent's finish-use runs first and its resulting stack is what this method returns,
        // so the bubble is an extra step on top of it.
        class_1799 result = super.method_7861(stack, world, user);
        if (!world.method_8608()) {
            // Runs only on the server world. The last argument is the user when it is a class_3222
            // and null otherwise, so users that are not players still get a bubble.
            GumballNetworking.blowBubble(user, rgb, user instanceof class_3222 player ? player : null);
        }
        return result;
    }

    public void method_7851(class_1799 stack, class_1792.class_9635 context, List<class_2561> compatTooltip, class_1836 type) {
        Consumer<class_2561> tooltip = compatTooltip::add;
        tooltip.accept(class_2561.method_43471("item.minigamesarcade.gumball_" + color + ".flavour")
                .method_27695(new class_124[]{class_124.field_1076, class_124.field_1056}));
        tooltip.accept(class_2561.method_43471("item.minigamesarcade.gumball_" + color + ".effect")
                .method_27692(class_124.field_1080));
    }
}
