package com.example.prize;

import com.example.arcade.ArcadeProgress;
import com.example.compat.Interact;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1271;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1839;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2919;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5819;
import net.minecraft.class_8710;
import net.minecraft.class_8824;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * The Ender Eight Ball: shake the ball for a moment and it reveals an answer —
 * particles and sounds on the server, the answer itself sent to the client.
 *
 * <p>Most answers are one of fourteen generic Magic 8 Ball lines; sometimes the ball
 * instead tells a <b>Minecraft fact</b> about where you're standing and how you're
 * doing: diamonds below you (or not), slime chunks, day or night in the Overworld,
 * rain, and low health.
 *
 * <p>Each ask counts towards an arcade progress award.
 */
public class EnderEightBallItem extends NoveltyItem implements HeldUse {

    /** Shake duration in ticks (~1.3 s). */
    public static final int SHAKE_TICKS = 26;

    /** Count of the generic answers, keys {@code 0..GENERIC_ANSWERS-1}. */
    private static final int GENERIC_ANSWERS = 14;

    /** Chance of a fact instead of a generic answer. */
    private static final float FACT_CHANCE = 0.45f;

    /**
     * Lang keys are this prefix plus "answer.N" or "fact.*".
     */
    private static final String KEY = "item.minigamesarcade.ender_eight_ball.";

    /** Tones — {@code 3} marks a fact. */
    public static final int NEUTRAL = 0;
    public static final int YES = 1;
    public static final int NO = 2;
    public static final int FACT = 3;

    /// Tone per generic answer, index-matched to the lang keys.
    private static final int[] TONES = {
            YES, NEUTRAL, YES, NEUTRAL, NO,
            YES, NEUTRAL, NEUTRAL, NO,
            YES, NEUTRAL, NEUTRAL, YES, NEUTRAL
    };

    // clientbound: show the shaken answer
    public record RevealPayload(class_2561 answer, int tone) implements class_8710 {
        public static final class_8710.class_9154<RevealPayload> TYPE =
                new class_8710.class_9154<>(class_2960.method_60655("minigamesarcade", "eight_ball_reveal"));
        /**
         * The answer goes as a full text component, so translation happens on the client.
         */
        public static final class_9139<class_9129, RevealPayload> CODEC = class_9139.method_56435(
                class_8824.field_48540, RevealPayload::answer,
                class_9135.field_48550, RevealPayload::tone, RevealPayload::new);

        public class_8710.class_9154<RevealPayload> method_56479() {
            return TYPE;
        }
    }

    public EnderEightBallItem(class_1792.class_1793 properties) {
        super(properties);
    }

    public static void registerPayloads() {
        PayloadTypeRegistry.playS2C().register(RevealPayload.TYPE, RevealPayload.CODEC);
    }

    @Override
    public HeldUse.Style heldStyle() {
        return HeldUse.Style.SHAKE;
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 level, class_1657 player, class_1268 hand) {
        // Client + server agree to start the shake; completion fires the answer.
        player.method_6019(hand);
        return Interact.holder(class_1269.field_21466, player.method_5998(hand));
    }

    @Override
    public class_1839 method_7853(class_1799 stack) {
        return class_1839.field_8952;
    }

    @Override
    public int method_7881(class_1799 stack, class_1309 entity) {
        return SHAKE_TICKS;
    }

    @Override
    public void method_7852(class_1937 level, class_1309 entity, class_1799 stack, int remaining) {
        if (!(level instanceof class_3218 server)) return;

        // Sounds and particles at the ball, just in front of the shaker's eyes.
        class_243 ball = entity.method_33571()
                .method_1019(entity.method_5720().method_1021(0.6)).method_1031(0.0, -0.3, 0.0);
        // remaining counts down from 26, giving a rattle every 5 ticks and particles every other
        // tick.
        if (remaining % 5 == 0) {
            server.method_43128(null, ball.field_1352, ball.field_1351, ball.field_1350,
                    class_3417.field_14834, class_3419.field_15248, 0.25f,
                    1.6f + server.method_8409().method_43057() * 0.3f);
        }
        if (remaining % 2 == 0) {
            server.method_14199(class_2398.field_11214, ball.field_1352, ball.field_1351, ball.field_1350,
                    3, 0.15, 0.15, 0.15, 0.4);
        }
    }

    @Override
    public class_1799 method_7861(class_1799 stack, class_1937 level, class_1309 entity) {
        if (level instanceof class_3218 server && entity instanceof class_3222 player) {
            class_5819 r = server.method_8409();

            // Sometimes a fact about the player's surroundings instead of a generic answer.
            class_2561 answer = r.method_43057() < FACT_CHANCE ? fact(server, player, r) : null;
            int tone;
            if (answer != null) {
                tone = FACT;
            } else {
                // Draws from 0..13, which must stay within TONES and the lang keys.
                int i = r.method_43048(GENERIC_ANSWERS);
                answer = class_2561.method_43471(KEY + "answer." + i);
                tone = TONES[i];
            }
            ServerPlayNetworking.send(player, new RevealPayload(answer, tone));
            ArcadeProgress.award(player, "signs_point_to_yes", "asked");

            class_243 ball = player.method_33571()
                    .method_1019(player.method_5720().method_1021(0.6)).method_1031(0.0, -0.3, 0.0);
            server.method_43128(null, ball.field_1352, ball.field_1351, ball.field_1350,
                    class_3417.field_43154, class_3419.field_15248, 1.0f, 1.2f);
            server.method_43128(null, ball.field_1352, ball.field_1351, ball.field_1350,
                    class_3417.field_15210, class_3419.field_15248, 0.6f, 1.4f);
            // A ring of particles pushing outward from the ball.
            for (int k = 0; k < 16; k++) {
                // 16 steps of π/8 make one full circle; a count of 0 makes the next three values a
                // direction and 0.08 a speed.
                double a = Math.PI * k / 8.0;
                server.method_14199(class_2398.field_23190, ball.field_1352 + Math.cos(a) * 0.5,
                        ball.field_1351, ball.field_1350 + Math.sin(a) * 0.5,
                        0, -Math.cos(a), 0.2, -Math.sin(a), 0.08);
            }
            server.method_14199(class_2398.field_11207, ball.field_1352, ball.field_1351 + 0.1,
                    ball.field_1350, 6, 0.1, 0.1, 0.1, 0.03);

            // The 20-tick cooldown blocks starting another shake right away; the stack is not
            // consumed.
            player.method_7357().method_7906(stack.method_7909(), 20);
        }
        return stack; // the ball stays in your hand
    }

    /** One true thing about the player's surroundings or state. */
    private class_2561 fact(class_3218 level, class_1657 player, class_5819 r) {
        List<String> facts = new ArrayList<>();
        // Always adds one entry, so the list is never empty when it is drawn from.
        facts.add(diamondsBelow(level, player.method_24515()) ? "fact.diamonds" : "fact.no_diamonds");

        if (level.method_27983() == class_1937.field_25179) { // Overworld-only counsel
            // Slime chunks: the vanilla test.
            int cx = player.method_31477() >> 4;
            int cz = player.method_31479() >> 4;
            // Seeds from the world seed and chunk like the vanilla slime chunk test; 1 in 10
            // chunks pass.
            if (class_2919.method_12662(cx, cz, level.method_8412(), 987234911L).method_43048(10) == 0) {
                facts.add("fact.slime");
            }
            facts.add(level.method_8530() ? "fact.day" : "fact.night");
        }
        if (level.method_8419()) {
            facts.add("fact.rain");
        }
        // Under 7 health is below three and a half hearts.
        if (player.method_6032() < 7.0f) {
            facts.add("fact.low_health");
        }
        return class_2561.method_43471(KEY + facts.get(r.method_43048(facts.size())));
    }

    /** Diamond ore within 24 blocks below, over a 5×5 spread. */
    private boolean diamondsBelow(class_3218 level, class_2338 feet) {
        // Up to 24 × 25 = 600 block reads per ask, which may load the chunks involved.
        for (int dy = 1; dy <= 24; dy++) {
            for (int dx = -2; dx <= 2; dx++) {
                for (int dz = -2; dz <= 2; dz++) {
                    class_2680 st = level.method_8320(feet.method_10069(dx, -dy, dz));
                    // Checks both normal and deepslate diamond ore.
                    if (st.method_27852(class_2246.field_10442) || st.method_27852(class_2246.field_29029)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
