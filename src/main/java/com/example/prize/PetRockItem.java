/*
 * A pet rock item that names itself from NAMES the first time it ticks in a server-side inventory.
 * Its tooltip shows a description and a mood line. Using it gives particles, a sound, a message
 * naming the stack and a 20-tick cooldown. The mood is never stored: mood() works it out again
 * from the clock and the name's hash on each call. So the tooltip changes over time, and rocks
 * with the same name share a mood.
 */
package com.example.prize;

import com.example.compat.Interact;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1271;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5250;
import net.minecraft.class_9334;

import org.jetbrains.annotations.Nullable;

public class PetRockItem extends class_1747 {
    /**
     * The inventory tick picks an entry by uniform random index, so a repeated entry would make
     * that name more likely.
     */
    public static final String[] NAMES = {
            "Gneiss Guy", "Rocky", "Dwayne", "Pebbles", "Sir Stoney", "Cobble Bob",
            "Boulder Dash", "Shale O'Neal", "Marble Lous", "Gravelle", "Rock Lobster",
            "Slate Expectations", "Igneous Ignatius", "Pumice Pal", "Basalt Benny",
            "Flint Eastwood"
    };

    /**
     * Count of mood translation keys. mood() reduces modulo this, so a key must exist for every
     * suffix from 0 to 11.
     */
    private static final int MOODS = 12;
    /**
     * 20 * 60 * 1000 = 1,200,000 ms, so the mood moves one step every twenty minutes of wall-clock
     * time.
     */
    private static final long MOOD_MS = 20 * 60 * 1000L;

    public PetRockItem(class_2248 block, class_1792.class_1793 properties) {
        super(block, properties);
    }

    /**
     * Adds the current 20-minute window number to the name's string hash and reduces the sum with
     * floorMod, so a negative hash still lands in 0..11. For example, window 1000 with hash -5
     * gives floorMod(995, 12) = 11. A null name uses seed 0, so all unnamed rocks share one mood.
     */
    public static class_5250 mood(@Nullable class_2561 name) {
        int seed = name != null ? name.getString().hashCode() : 0;
        int mood = Math.floorMod(System.currentTimeMillis() / MOOD_MS + seed, MOODS);
        return class_2561.method_43471("item.minigamesarcade.pet_rock.mood." + mood);
    }

    @Override
    public void method_7888(class_1799 stack, class_1937 level, class_1297 owner, int slot, boolean selected) {
        // Naming happens only on the server level. The pick uses that level's random and is stored
        // once in the stack.
        if (!(level instanceof class_3218 serverLevel)) {
            return;
        }
        // A stack that already has the name component keeps it. A new name is written with italics
        // switched off in its style.
        if (!stack.method_57826(class_9334.field_49631)) {
            String name = NAMES[serverLevel.method_8409().method_43048(NAMES.length)];
            stack.method_57379(class_9334.field_49631,
                    class_2561.method_43470(name).method_27694(s -> s.method_10978(false)));
        }
    }

    /**
     * The first line uses this item's translation key plus ".desc". The second line wraps the
     * current mood for the stack's name, so it follows mood()'s twenty-minute steps.
     */
    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context, List<class_2561> lines, class_1836 flag) {
        Consumer<class_2561> tooltip = lines::add;
        tooltip.accept(class_2561.method_43471(method_7876() + ".desc")
                .method_27695(class_124.field_1080, class_124.field_1056));
        tooltip.accept(class_2561.method_43469("item.minigamesarcade.pet_rock.feeling",
                mood(stack.method_57824(class_9334.field_49631)).method_27692(class_124.field_1075))
                .method_27692(class_124.field_1080));
    }

    /**
     * Effects run only when both the level and the player are server-side. The stack is never
     * consumed, and success is returned either way.
     */
    public class_1271<class_1799> method_7836(class_1937 level, class_1657 player, class_1268 hand) {
        class_1799 stack = player.method_5998(hand);
        if (level instanceof class_3218 server && player instanceof class_3222 serverPlayer) {
            class_243 look = player.method_5720();
            // Two particles spawn 0.6 blocks ahead along the horizontal look direction and 0.3
            // below eye height.
            server.method_14199(class_2398.field_11201,
                    player.method_23317() + look.field_1352 * 0.6, player.method_23320() - 0.3,
                    player.method_23321() + look.field_1350 * 0.6, 2, 0.15, 0.1, 0.15, 0);
            server.method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(),
                    class_3417.field_14658, class_3419.field_15248, 0.5f, 1.5f);
            serverPlayer.method_7353(class_2561.method_43469("item.minigamesarcade.pet_rock.petted",
                    stack.method_7964()).method_27692(class_124.field_1075), true);
            // The 20-tick cooldown applies to the item for this player, limiting how often the
            // effects repeat.
            player.method_7357().method_7906(stack.method_7909(), 20);
        }
        return Interact.holder(class_1269.field_5812, player.method_5998(hand));
    }
}
