package com.example.item;

import com.example.arcade.AmbientMusic;
import com.example.block.decor.DiscoBallBlock;
import com.example.compat.Interact;

import java.util.List;
import java.util.function.Consumer;

import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2680;

/**
 * Sneak-use opens the settings screen; plain use shows a hint. Using the tuner on a machine
 * or disco ball cycles its sound on the client.
 */
public class SoundTunerItem extends class_1792 {

    /** Client-side hooks; only ever invoked on the client. */
    public static ClientHooks client;

    /**
     * Set by the client; every call site checks both the client side and null first.
     */
    public interface ClientHooks {
        void openSettings();

        void cycleMachine(class_2338 primary);

        void hint();

        /** A machine was used with the main hand while not holding the tuner. */
        void usedMachine(class_2338 primary);
    }

    public SoundTunerItem(class_1792.class_1793 settings) {
        super(settings);
    }

    public static void registerEvents() {
        // Runs on both sides. Returning field_5811 lets normal use continue; field_5812 ends it
        // once the tuner has handled a machine.
        UseBlockCallback.EVENT.register((player, world, hand, hit) -> {
            // Spectators are passed through untouched.
            if (player.method_7325()) return class_1269.field_5811;
            class_2338 pos = hit.method_17777();
            class_2680 state = world.method_8320(pos);
            boolean disco = state.method_26204() instanceof DiscoBallBlock;
            if (!disco && !AmbientMusic.isMachine(state)) return class_1269.field_5811;
            // This checks the hand used, so a tuner held in the other hand does not count.
            if (!(player.method_5998(hand).method_7909() instanceof SoundTunerItem)) {
                // Not holding the tuner: tell the client about the machine and let the use go on.
                if (!disco && world.method_8608() && client != null && hand == class_1268.field_5808) {
                    client.usedMachine(AmbientMusic.primary(state, pos));
                }
                return class_1269.field_5811;
            }
            if (world.method_8608() && client != null) {
                // A disco ball is identified by its own position; for machines, primary picks the
                // position used to key the sound.
                client.cycleMachine(disco ? pos.method_10062() : AmbientMusic.primary(state, pos));
            }
            return class_1269.field_5812;
        });
    }

    /**
     * Sneaking opens settings, otherwise a hint; the server path just returns success.
     */
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        // Client-side only.
        if (world.method_8608() && client != null) {
            if (user.method_21823()) {
                client.openSettings();
            } else {
                client.hint();
            }
        }
        return Interact.holder(class_1269.field_5812, user.method_5998(hand));
    }

    public void method_7851(class_1799 stack, class_1792.class_9635 context, List<class_2561> compatTooltip, class_1836 type) {
        Consumer<class_2561> tooltip = compatTooltip::add;
        tooltip.accept(class_2561.method_43471("item.minigamesarcade.sound_tuner.tooltip1").method_27692(class_124.field_1080));
        tooltip.accept(class_2561.method_43471("item.minigamesarcade.sound_tuner.tooltip2").method_27692(class_124.field_1080));
        // The last line is formatted differently from the two above it.
        tooltip.accept(class_2561.method_43471("item.minigamesarcade.sound_tuner.tooltip3").method_27692(class_124.field_1062));
    }
}
