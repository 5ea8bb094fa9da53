package com.example.client;

import com.example.client.compat.CompatScreen;
import com.example.client.compat.GuiGraphicsExtractor;
import com.example.item.SoundTunerItem;

import java.util.LinkedHashMap;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_310;

/**
 * Per-machine sound settings, kept on the client. The sound tuner cycles a machine's level; the
 * sounds tagged with that machine play at it.
 */
@Environment(EnvType.CLIENT)
public final class ArcadeSoundSettings {
    /** The levels a machine cycles through, loudest first; an untuned machine plays at the first. */
    private static final float[] LEVELS = {1.0F, 0.5F, 0.0F};

    /** Machine position → index into {@link #LEVELS}, in the order the machines were first tuned. */
    private static final Map<class_2338, Integer> TUNED = new LinkedHashMap<>();

    private ArcadeSoundSettings() {
    }

    /** Gives the sound tuner its client side. */
    public static void register() {
        // Calling this again replaces the earlier hooks.
        SoundTunerItem.client = new Hooks();
    }

    /** The level a tagged sound plays at: its machine's. */
    public static float level(Tagged sound) {
        // Positions never tuned read index 0, which is full volume.
        return LEVELS[TUNED.getOrDefault(sound.arcadePos(), 0)];
    }

    /** A sound instance that belongs to one arcade machine. */
    public interface Tagged {
        /** What kind of machine sound this is; 2 is the disco ball's shimmer. */
        int arcadeKind();

        /** The position of the machine playing it. */
        class_2338 arcadePos();
    }

    /** What the tuner does on the client. Messages go to the action bar. */
    private static final class Hooks implements SoundTunerItem.ClientHooks {
        @Override
        public void openSettings() {
            class_310.method_1551().method_1507(new Screen());
        }

        @Override
        public void cycleMachine(class_2338 primary) {
            // Cycling wraps: an untuned machine goes to 50%, then 0%, then back to 100%.
            int next = (TUNED.getOrDefault(primary, 0) + 1) % LEVELS.length;
            // A machine tuned back to full keeps its entry, so it stays listed. Putting an
            // existing key again keeps its place in the insertion order.
            TUNED.put(primary, next);
            // The level is shown as a whole percentage: 0.5 becomes 50.
            tell(class_2561.method_43469("minigamesarcade.sound_tuner.level", Math.round(LEVELS[next] * 100)));
        }

        @Override
        public void hint() {
            tell(class_2561.method_43471("item.minigamesarcade.sound_tuner.hint"));
        }

        /** Levels change only through the tuner, so a plain use changes nothing here. */
        @Override
        public void usedMachine(class_2338 primary) {
        }

        private static void tell(class_2561 message) {
            class_310 client = class_310.method_1551();
            // With no player the message is dropped; true sends it to the action bar rather than
            // to chat.
            if (client.field_1724 != null) client.field_1724.method_7353(message, true);
        }
    }

    /** The tuned machines and their levels, one line each. */
    private static final class Screen extends CompatScreen {
        Screen() {
            super(class_2561.method_43471("minigamesarcade.sound_settings.title"));
        }

        @Override
        public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
            g.centeredText(field_22793, field_22785, field_22789 / 2, 20, 0xFFFFFFFF);
            int y = 40;
            if (TUNED.isEmpty()) {
                g.centeredText(field_22793, class_2561.method_43471("minigamesarcade.sound_settings.none"),
                        field_22789 / 2, y, 0xFFAAAAAA);
            }
            for (Map.Entry<class_2338, Integer> e : TUNED.entrySet()) {
                class_2338 pos = e.getKey();
                g.centeredText(field_22793, pos.method_10263() + " " + pos.method_10264() + " " + pos.method_10260()
                        + ": " + Math.round(LEVELS[e.getValue()] * 100) + "%", field_22789 / 2, y, 0xFFFFFFFF);
                // Each machine takes a 12 px line below the title, in the order it was first
                // tuned.
                y += 12;
            }
            super.extractRenderState(g, mouseX, mouseY, partialTick);
        }
    }
}
