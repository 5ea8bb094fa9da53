/*
 * A squeaky novelty weapon. Using it plays two pitched sounds and particles just in front of the
 * eyes. Each chicken within 10 blocks has a one-in-three chance to answer through
 * PrizeTicks.later, and a 5-tick cooldown follows. Hitting a mob squawks, and a struck chicken
 * answers six ticks later. The golden variant adds particles and a chance to drop the arcade prize
 * item, limited per attacker through a shared static map.
 */
package com.example.prize;

import com.example.arcade.ArcadeEconomy;
import com.example.compat.Interact;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1271;
import net.minecraft.class_1309;
import net.minecraft.class_1322;
import net.minecraft.class_1428;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5134;
import net.minecraft.class_9274;
import net.minecraft.class_9285;

public class RubberChickenItem extends NoveltyItem {
    /**
     * Roll applied to a golden hit only after the per-attacker gap allows it: 30%.
     */
    private static final float GOLDEN_TICKET_CHANCE = 0.3f;
    /**
     * Game time of each attacker's last golden drop, keyed by UUID and shared by every instance.
     */
    private static final Map<UUID, Long> LAST_TICKET = new HashMap<>();

    private final boolean golden;

    public RubberChickenItem(class_1792.class_1793 properties, boolean golden) {
        super(properties);
        this.golden = golden;
    }

    /**
     * Builds two additive modifiers in one slot group: -0.5 on the first attribute under the
     * shared base modifier id, and +2.5 under the rubber_chicken_knockback id.
     */
    public static class_9285 attributes() {
        return class_9285.method_57480()
                .method_57487(class_5134.field_23721,
                        new class_1322(field_8006, -0.5, class_1322.class_1323.field_6328), class_9274.field_49217)
                .method_57487(class_5134.field_23722,
                        new class_1322(class_2960.method_60655("minigamesarcade", "rubber_chicken_knockback"),
                                2.5, class_1322.class_1323.field_6328), class_9274.field_49217)
                .method_57486();
    }

    public class_1271<class_1799> method_7836(class_1937 level, class_1657 player, class_1268 hand) {
        class_1799 stack = player.method_5998(hand);
        if (level instanceof class_3218 server) {
            // Pitch is random in [1.35, 1.75). The second sound uses 1.3 times that, so it falls
            // in [1.755, 2.275).
            float pitch = 1.35f + server.method_8409().method_43057() * 0.4f;
            server.method_43128(null, player.method_23317(), player.method_23320(), player.method_23321(), class_3417.field_14601, class_3419.field_15248, 1.0f, pitch);
            server.method_43128(null, player.method_23317(), player.method_23320(), player.method_23321(), class_3417.field_14871, class_3419.field_15248, 0.5f, pitch * 1.3f);
            // The particle origin is the eye position plus 0.7 blocks along the look vector, then
            // 0.25 down.
            class_243 at = player.method_33571().method_1019(player.method_5720().method_1021(0.7)).method_1031(0.0, -0.25, 0.0);
            // With a count of 0, the offsets act as one particle's parameter instead of a spread.
            // Here the first offset is a random value in [0, 1).
            server.method_14199(class_2398.field_11224, at.field_1352, at.field_1351 + 0.2, at.field_1350, 0, server.method_8409().method_43058(), 0.0, 0.0, 1.0);
            if (golden) {
                server.method_14199(class_2398.field_29642, at.field_1352, at.field_1351, at.field_1350, 4, 0.2, 0.2, 0.2, 0.0);
            }
            for (class_1428 chicken : server.method_18467(class_1428.class, player.method_5829().method_1014(10.0))) {
                // Each chicken rolls on its own with a 1-in-3 chance. Its delay of 4 to 13 ticks
                // is drawn per chicken, and the queued sound reads the chicken's position when it
                // runs.
                if (server.method_8409().method_43048(3) == 0) {
                    PrizeTicks.later(server, 4 + server.method_8409().method_43048(10), () ->
                            server.method_43128(null, chicken.method_23317(), chicken.method_23318(), chicken.method_23321(), class_3417.field_14871, class_3419.field_15254, 1.0f, 1.0f));
                }
            }
            // The 5-tick cooldown applies to the item for this player.
            player.method_7357().method_7906(stack.method_7909(), 5);
        }
        return Interact.holder(class_1269.field_5812, player.method_5998(hand));
    }

    /**
     * Every hit squawks and reports true. The stack's durability is not touched here.
     */
    public boolean method_7873(class_1799 stack, class_1309 target, class_1309 attacker) {
        squawk(target, attacker);
        return true;
    }

    private void squawk(class_1309 target, class_1309 attacker) {
        if (target.method_37908() instanceof class_3218 level) {
            // Squawk pitch is random in [0.7, 1.0).
            level.method_43128(null, target.method_23317(), target.method_23318(), target.method_23321(), class_3417.field_14601, class_3419.field_15248, 1.0f, 0.7f + level.method_8409().method_43057() * 0.3f);
            if (target instanceof class_1428) {
                PrizeTicks.later(level, 6, () -> level.method_43128(null, target.method_23317(), target.method_23318(), target.method_23321(), class_3417.field_14871, class_3419.field_15254, 1.0f, 1.0f));
            }
            if (golden) {
                level.method_14199(class_2398.field_29642, target.method_23317(), target.method_23318() + target.method_17682() * 0.6, target.method_23321(), 6, 0.3, 0.3, 0.3, 0.0);
                long now = level.method_8510();
                Long last = LAST_TICKET.get(attacker.method_5667());
                // A drop needs either no earlier drop for this attacker or at least 20 ticks since
                // it; only then is the 30% roll made. For example, a drop at tick 100 blocks a hit
                // at 110, but a hit at 120 rolls again.
                if ((last == null || now - last >= 20) && level.method_8409().method_43057() < GOLDEN_TICKET_CHANCE) {
                    LAST_TICKET.put(attacker.method_5667(), now);
                    // The prize item spawns at the target, not at the attacker.
                    target.method_5775(new class_1799(ArcadeEconomy.prizeItem()));
                    level.method_43128(null, target.method_23317(), target.method_23318(), target.method_23321(), class_3417.field_15197, class_3419.field_15248, 0.5f, 1.6f);
                }
            }
        }
    }
}
