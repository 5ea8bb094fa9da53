/*
 * A block item that places the snow globe and can also be held to shake. Holding use runs for 20
 * ticks and clinks every fourth tick. Finishing the use runs shakeShow around the holder, and for
 * players it adds a 40-tick cooldown. shakeShow is static, so the placed block calls it too. It
 * plays a chime, then schedules the tune notes and the snowflake rings through PrizeTicks.later,
 * so most of the effects happen in later ticks after it returns. All sounds and particles are made
 * on the server only.
 */
package com.example.prize;

import com.example.compat.Interact;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1271;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1839;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

/** Hold it to shake it; when done it plays a short tune and swirls snowflakes around the holder. */
public class SnowGlobeItem extends class_1747 implements HeldUse {
    /**
     * This is returned as the maximum use time, so the finish step runs after 20 ticks of holding.
     */
    private static final int SHAKE_TICKS = 20;

    public SnowGlobeItem(class_2248 block, class_1792.class_1793 properties) {
        super(block, properties);
    }

    @Override
    public HeldUse.Style heldStyle() {
        return HeldUse.Style.SHAKE;
    }

    public void method_7851(class_1799 stack, class_1792.class_9635 context, List<class_2561> lines, class_1836 flag) {
        Consumer<class_2561> tooltip = lines::add;
        tooltip.accept(class_2561.method_43471(this.method_7876() + ".desc")
                .method_27695(class_124.field_1080, class_124.field_1056));
    }

    public class_1271<class_1799> method_7836(class_1937 level, class_1657 player, class_1268 hand) {
        // Use starts on that hand. The held stack is returned unchanged inside the result, so
        // starting a shake does not replace or consume it.
        player.method_6019(hand);
        return Interact.holder(class_1269.field_21466, player.method_5998(hand));
    }

    public class_1839 method_7853(class_1799 stack) {
        return class_1839.field_8952;
    }

    public int method_7881(class_1799 stack, class_1309 entity) {
        return SHAKE_TICKS;
    }

    public void method_7852(class_1937 level, class_1309 entity, class_1799 stack, int remaining) {
        // The clink plays only when the remaining count is a multiple of 4, with a random pitch
        // from 1.3 to 1.6.
        if (level instanceof class_3218 server && remaining % 4 == 0) {
            server.method_43128(null, entity.method_23317(), entity.method_23318(), entity.method_23321(),
                    class_3417.field_15060, class_3419.field_15248, 0.5f, 1.3f + server.method_8409().method_43057() * 0.3f);
        }
    }

    @Override
    public class_1799 method_7861(class_1799 stack, class_1937 level, class_1309 entity) {
        if (level instanceof class_3218 server) {
            shakeShow(server, entity.method_19538(), 1.1);
            if (entity instanceof class_1657 player) {
                // The cooldown is set on the item type for 40 ticks, and only players get it. The
                // stack is returned as is, so shaking uses nothing up.
                player.method_7357().method_7906(stack.method_7909(), 40);
            }
        }
        return stack;
    }

    /* the tune as {start tick, note in semitones} */
    private static final int[][] TUNE = {{0, 12}, {4, 16}, {8, 19}, {12, 24}, {18, 19}, {22, 21}, {26, 19}, {30, 16},
            {36, 14}, {40, 16}, {44, 12}, {52, 24}};

    public static void shakeShow(class_3218 server, class_243 at, double radius) {
        server.method_43128(null, at.field_1352, at.field_1351, at.field_1350, class_3417.field_26980,
                class_3419.field_15248, 0.8f, 1.6f);
        for (int[] note : TUNE) {
            // Semitone 12 is pitch 1.0 and each 12 semitones doubles it. So 24 gives 2.0, and 16
            // gives 2^(4/12), about 1.26. With this tune every pitch falls from 1.0 to 2.0.
            float pitch = (float) Math.pow(2.0, (note[1] - 12) / 12.0);
            // Each note is scheduled at its start tick, so the tune runs from tick 0 to tick 52.
            // The pitch is worked out before scheduling, and the lambda captures it.
            PrizeTicks.later(server, note[0], () -> server.method_43128(null, at.field_1352, at.field_1351,
                    at.field_1350, class_3417.field_14725.comp_349(), class_3419.field_15248, 0.7f, pitch));
        }
        // Snowfall: rings of snowflakes swirling around the point for 3 seconds.
        for (int t = 0; t < 60; t += 2) {
            // The lambda needs an effectively final copy of the loop counter.
            int tick = t;
            // t steps by 2 from 0 to 58, which gives 30 scheduled batches, each placing three
            // flakes.
            PrizeTicks.later(server, t, () -> {
                for (int k = 0; k < 3; k++) {
                    // The three flakes sit 120 degrees apart, and the ring turns 0.35 radians per
                    // tick, so at tick 10 the first flake is at 3.5 radians.
                    double a = tick * 0.35 + k * (Math.PI * 2 / 3);
                    // The ring breathes by plus or minus 20 percent. At radius 1.1, r ranges from
                    // 0.88 to 1.32.
                    double r = radius + 0.2 * radius * Math.sin(tick * 0.2);
                    // Height rises 0.08 times the radius per tick and drops back every 20 ticks.
                    // At radius 1.1 and tick 18, the flake sits 0.4 + 18 × 0.088 = 1.984 above the
                    // point.
                    server.method_14199(class_2398.field_28013, at.field_1352 + Math.cos(a) * r,
                            at.field_1351 + 0.4 + (tick % 20) * 0.08 * radius, at.field_1350 + Math.sin(a) * r,
                            2, 0.05, 0.05, 0.05, 0.01);
                }
            });
        }
    }
}
