/*
 * Stores a hamster as an item, keeping the packed look, win count and custom name in stack
 * components. Placing the item spawns an owned hamster carrying the same values. peek reads the
 * look without changing the stack. look rolls a random fur on the first read and saves it, so
 * later reads agree. The tooltip reads the same components back.
 */
package com.example.hamster;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.class_124;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1838;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5819;
import net.minecraft.class_9282;
import net.minecraft.class_9334;

import org.jetbrains.annotations.Nullable;

/**
 * The hamster itself, in item form.
 *
 * Keeps its appearance on the item (components), so a hamster placed back into the world looks identical to the one you brought.
 */
public class HamsterItem extends class_1792 {
    public HamsterItem(class_1792.class_1793 properties) {
        super(properties);
    }

    /** Build a hamster stack from an appearance plus anything the hamster has earned since. */
    public static class_1799 stack(HamsterLook look, @Nullable class_2561 name, int wins) {
        class_1799 stack = new class_1799(ModHamsters.HAMSTER_ITEM);
        // A count of 0 or less is left off the stack; readers fall back to 0, so the result is the
        // same.
        if (wins > 0) stack.method_57379(ModHamsters.WINS, wins);
        setLook(stack, look);

        if (name != null) {
            stack.method_57379(class_9334.field_49631, name);
        }

        return stack;
    }

    /**
     * Apply an appearance to a stack. The fur's body colour is stored as the
     * stack's dyed colour too.
     */
    public static void setLook(class_1799 stack, HamsterLook look) {
        stack.method_57379(ModHamsters.LOOK, look.pack());
        // Masking with 0xFFFFFF keeps only the low 24 bits, the red, green and blue of the packed
        // colour.
        stack.method_57379(class_9334.field_49644, new class_9282(HamsterLook.FUR_BODY[look.fur()] & 0xFFFFFF, false));
    }

    /** The stored look — null for a hamster with no appearance chosen yet. */
    public static @Nullable HamsterLook peek(class_1799 stack) {
        Integer packed = stack.method_57824(ModHamsters.LOOK);
        // A stack without the component reads as null, which the tooltip shows as a mystery
        // hamster.
        return packed == null ? null : HamsterLook.unpack(packed);
    }

    /** The stored look, rolling and storing a random one first if none is stored yet. */
    public static HamsterLook look(class_1799 stack, class_5819 random) {
        HamsterLook look = peek(stack);
        if (look == null) {
            // The rolled look is written back, so this call changes the stack and later reads
            // return the same hamster.
            look = HamsterLook.randomFur(random);
            setLook(stack, look);
        }
        return look;
    }

    @Override
    public class_1269 method_7884(class_1838 context) {
        class_1937 level = context.method_8045();
        class_1657 player = context.method_8036();
        if (player == null) return class_1269.field_5811;
        if (level instanceof class_3218 server) {
            class_1799 stack = context.method_8041();
            // The hamster is placed in the block next to the clicked face, not in the clicked
            // block itself.
            class_2338 at = context.method_8037().method_10093(context.method_8038());

            HamsterEntity hamster = ModHamsters.HAMSTER.method_5883(server);
            if (hamster == null) return class_1269.field_5814;
            // This centres the hamster on the block's x and z; block 10, 64, -3 gives 10.5, 64,
            // -2.5. The player's rotation is offset by 180 degrees.
            hamster.method_5808(at.method_10263() + 0.5, at.method_10264(), at.method_10260() + 0.5, player.method_36454() + 180, 0);
            // This rolls and saves a fur if the stack has none yet.
            hamster.setLook(look(stack, server.method_8409()));
            hamster.setWins(stack.method_57825(ModHamsters.WINS, 0));
            hamster.method_6170(player);
            hamster.method_5971();

            class_2561 name = stack.method_57824(class_9334.field_49631);
            if (name != null) hamster.method_5665(name);

            server.method_8649(hamster);
            server.method_8396(null, at, class_3417.field_14693, class_3419.field_15254, 0.8F, 1.6F);

            // The stack shrinks only once the spawn has gone through; a failed entity creation
            // returns early and keeps the stack.
            stack.method_7934(1);
            return class_1269.field_5812;
        }
        return class_1269.field_5812;
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context, List<class_2561> compatTooltip, class_1836 flag) {
        Consumer<class_2561> tooltip = compatTooltip::add;
        HamsterLook look = peek(stack);
        if (look == null) {
            tooltip.accept(class_2561.method_43471("item.minigamesarcade.hamster.mystery").method_27692(class_124.field_1076));
        } else {
            tooltip.accept(class_2561.method_43469("item.minigamesarcade.hamster.fur",
                            class_2561.method_43471("minigamesarcade.hamster.fur." + HamsterLook.FURS[look.fur()]))
                    .method_27692(class_124.field_1065));
            // Index 0 is the empty slot, so only a worn piece adds a line, named from the matching
            // accessory item.
            if (look.hat() > 0) {
                tooltip.accept(class_2561.method_43469("item.minigamesarcade.hamster.wearing",
                                class_2561.method_43471(ModHamsters.HATS[look.hat()].method_7876()))
                        .method_27692(class_124.field_1075));
            }
            if (look.outfit() > 0) {
                tooltip.accept(class_2561.method_43469("item.minigamesarcade.hamster.wearing",
                                class_2561.method_43471(ModHamsters.OUTFITS[look.outfit()].method_7876()))
                        .method_27692(class_124.field_1075));
            }
        }

        // Wins appear only when positive, matching stack(), which never stores a zero count.
        int wins = stack.method_57825(ModHamsters.WINS, 0);
        if (wins > 0) {
            tooltip.accept(class_2561.method_43469("item.minigamesarcade.hamster.wins", wins).method_27692(class_124.field_1054));
        }

        tooltip.accept(class_2561.method_43471("item.minigamesarcade.hamster.tooltip1").method_27692(class_124.field_1080));
        tooltip.accept(class_2561.method_43471("item.minigamesarcade.hamster.tooltip2").method_27692(class_124.field_1080));
    }
}
