/*
 * Shared server-tick driver for prize effects, kept in static lists that all levels share.
 * register() must be called once to hook tick() into the end of every server tick; the public
 * methods only queue work. Each tick runs due callbacks, prunes and applies stares and twirls, and
 * advances wolf fetches through a two-stage state machine. It then checks every player's head slot
 * for the beanie and the glasses. Deadlines are compared with each entry's own level time, so
 * entries in different dimensions expire on their own.
 */
package com.example.prize;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1304;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1493;
import net.minecraft.class_1542;
import net.minecraft.class_1646;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.server.MinecraftServer;

/**
 * Server tick that powers the prizes needing a per-tick effect: wolf fetch, mobs staring at
 * a player, mobs twirling, the propeller beanie and the Groucho glasses. Also runs delayed
 * callbacks.
 */
public final class PrizeTicks {
    private PrizeTicks() {}

    private static final List<Task> TASKS = new ArrayList<>();
    private static final List<Stare> STARES = new ArrayList<>();
    private static final List<Twirl> TWIRLS = new ArrayList<>();
    private static final List<Fetch> FETCHES = new ArrayList<>();

    /**
     * at and until are absolute game times of the relevant level, not tick counts.
     */
    private record Task(class_3218 level, long at, Runnable run) {}
    private record Stare(class_1308 mob, class_1657 at, long until) {}
    private record Twirl(class_1309 mob, long until) {}

    private static final class Fetch {
        final class_1493 wolf;
        final class_1542 ball;
        final class_3222 owner;
        final long until;
        int stage; // 0 = running to the ball, 1 = running back to the owner
        /**
         * Copy of the ball's stack once picked up, empty until then. If the fetch is cancelled
         * while carrying, it is dropped at the wolf.
         */
        class_1799 carried = class_1799.field_8037;

        Fetch(class_1493 wolf, class_1542 ball, class_3222 owner, long until) {
            this.wolf = wolf;
            this.ball = ball;
            this.owner = owner;
            this.until = until;
        }
    }

    public static void register() {
        // Calling this twice would register tick twice and run every effect twice per tick.
        ServerTickEvents.END_SERVER_TICK.register(PrizeTicks::tick);
    }

    /** Run a callback a fixed number of ticks from now on the given ServerLevel. */
    public static void later(class_3218 level, int delay, Runnable run) {
        // The due time is the level's game time plus delay. A delay of zero or less is due at the
        // first sweep that sees it.
        TASKS.add(new Task(level, level.method_8510() + delay, run));
    }

    /**
     * Replaces any stare already set for this mob, so a mob follows only its latest target. The
     * deadline uses the mob's own level time.
     */
    public static void stare(class_1308 mob, class_1657 at, int ticks) {
        STARES.removeIf(s -> s.mob == mob);
        STARES.add(new Stare(mob, at, mob.method_37908().method_8510() + ticks));
    }

    /**
     * Re-twirling a mob resets its deadline rather than adding a second spin.
     */
    public static void twirl(class_1309 mob, int ticks) {
        TWIRLS.removeIf(t -> t.mob == mob);
        TWIRLS.add(new Twirl(mob, mob.method_37908().method_8510() + ticks));
    }

    /** Send the owner's nearest tamed wolf running for a freshly thrown ball. */
    public static void fetch(class_3218 level, class_1542 ball, class_3222 owner) {
        class_1493 best = null;
        // 24 squared is 576. The search box is a cube, so wolves in its corners farther than 24
        // blocks are still rejected by this cap.
        double bestD = 24.0 * 24.0;
        for (class_1493 wolf : level.method_18467(class_1493.class, ball.method_5829().method_1014(24.0))) {
            // Only tamed, living wolves owned by this player that are not sitting qualify. The
            // nearest one by squared distance to the ball wins.
            if (wolf.method_6181() && wolf.method_6171(owner) && !wolf.method_24345() && wolf.method_5805()) {
                double d = wolf.method_5858(ball);
                if (d < bestD) {
                    bestD = d;
                    best = wolf;
                }
            }
        }
        if (best != null) {
            class_1493 target = best;
            // A wolf already on a fetch drops that entry and chases this ball instead. The new
            // fetch gives up after 600 ticks.
            FETCHES.removeIf(f -> f.wolf == target);
            FETCHES.add(new Fetch(target, ball, owner, level.method_8510() + 600L));
        }
    }

    private static void tick(MinecraftServer server) {
        // Due tasks are collected and removed before any of them runs. A task that calls later()
        // therefore adds to TASKS without breaking the iterator, and the new task waits for a
        // later sweep.
        if (!TASKS.isEmpty()) {
            List<Task> due = new ArrayList<>();
            Iterator<Task> it = TASKS.iterator();
            while (it.hasNext()) {
                Task t = it.next();
                if (t.level.method_8510() >= t.at) {
                    due.add(t);
                    it.remove();
                }
            }
            due.forEach(t -> t.run.run());
        }
        // An entry is dropped when either mob has died or its deadline has passed. Each remaining
        // mob has its look control aimed at the target every tick.
        STARES.removeIf(s -> !s.mob.method_5805() || !s.at.method_5805()
                || s.mob.method_37908().method_8510() > s.until);
        for (Stare s : STARES) {
            s.mob.method_5988().method_35111(s.at);
        }
        TWIRLS.removeIf(t -> !t.mob.method_5805() || t.mob.method_37908().method_8510() > t.until);
        for (Twirl t : TWIRLS) {
            // Adds 30 degrees each tick, a full turn every 12 ticks. Body and head yaw get the
            // same value, so the whole mob spins together.
            float yaw = t.mob.method_36454() + 30.0f;
            t.mob.method_36456(yaw);
            t.mob.method_5636(yaw);
            t.mob.method_5847(yaw);
        }
        tickFetches();
        for (class_3222 player : server.method_3760().method_14571()) {
            class_1799 head = player.method_6118(class_1304.field_6169);
            if (head.method_31574(ModPrizes.PROPELLER_BEANIE)) {
                beanie(player);
            }
            // The glasses act only when the player's tick counter is a multiple of 20, so once a
            // second per player.
            if (head.method_31574(ModPrizes.GROUCHO_GLASSES) && player.field_6012 % 20 == 0) {
                groucho(player);
            }
        }
    }

    private static void beanie(class_3222 player) {
        // Acts only while the player is airborne and falling faster than 0.25 blocks per tick. It
        // is skipped while gliding, in water, flying or sneaking.
        if (player.method_24828() || player.method_6128() || player.method_5799()
                || player.method_31549().field_7479 || player.method_18798().field_1351 > -0.25
                || player.method_5715()) {
            return;
        }
        // A 5-tick effect renewed on every qualifying tick, so it runs out soon after the player
        // lands or stops falling fast.
        player.method_6092(new class_1293(class_1294.field_5906, 5, 0, true, false, false));
        // The whirr sound plays 2 blocks above the player when the tick counter is a multiple of
        // 6.
        if (player.field_6012 % 6 == 0) {
            player.method_37908().method_43128(null, player.method_23317(),
                    player.method_23318() + 2.0, player.method_23321(),
                    class_3417.field_14610, class_3419.field_15248, 0.15f, 1.9f);
        }
    }

    private static void groucho(class_3222 player) {
        class_3218 level = (class_3218) player.method_37908();
        for (class_1646 villager : level.method_18467(class_1646.class,
                player.method_5829().method_1014(6.0))) {
            // Skips villagers whose timer is still running, sleeping villagers, and any villager
            // without line of sight to the player. Setting that timer to 40 below means a villager
            // reacts at most once per 40 ticks.
            if (villager.method_20506() != 0 || villager.method_6113() || !villager.method_6057(player)) {
                continue;
            }
            // Each eligible villager within 6 blocks has a 35% chance on each once-a-second check.
            if (level.method_8409().method_43057() < 0.35f) {
                villager.method_5988().method_35111(player);
                villager.method_20507(40);
                level.method_43128(null, villager.method_23317(), villager.method_23318(),
                        villager.method_23321(), class_3417.field_15008, class_3419.field_15254, 0.6f, 1.0f);
            }
        }
    }

    private static void tickFetches() {
        Iterator<Fetch> it = FETCHES.iterator();
        while (it.hasNext()) {
            Fetch f = it.next();
            class_3218 level = (class_3218) f.wolf.method_37908();
            boolean timeUp = level.method_8510() > f.until;
            // Cancels when the wolf dies or sits, when the 600-tick limit passes, or when the
            // owner dies or is in another level. Anything carried is dropped at the wolf so it is
            // not lost.
            if (!f.wolf.method_5805() || f.wolf.method_24345() || timeUp
                    || !f.owner.method_5805() || f.owner.method_37908() != level) {
                if (!f.carried.method_7960()) {
                    f.wolf.method_5775(f.carried);
                }
                it.remove();
                continue;
            }
            if (f.stage == 0) {
                // If the ball entity is gone before pickup, the fetch ends without effect.
                if (!f.ball.method_5805()) {
                    it.remove();
                    continue;
                }
                f.wolf.method_5942().method_6335(f.ball, 1.4);
                // Pickup happens below a squared distance of 1.6, about 1.26 blocks. The stack is
                // copied before the ball entity is removed.
                if (f.wolf.method_5858(f.ball) < 1.6) {
                    f.carried = f.ball.method_6983().method_7972();
                    f.ball.method_31472();
                    f.stage = 1;
                    level.method_43128(null, f.wolf.method_23317(), f.wolf.method_23318(),
                            f.wolf.method_23321(), class_3417.field_15197, class_3419.field_15254, 0.5f, 1.2f);
                }
            } else {
                f.wolf.method_5942().method_6335(f.owner, 1.4);
                // Delivery happens below a squared distance of 5, about 2.24 blocks. The carried
                // stack drops 0.3 above the owner with no pickup delay and the owner's UUID
                // attached, and the wolf's path is stopped.
                if (f.wolf.method_5858(f.owner) < 5.0) {
                    class_1542 drop = new class_1542(level, f.owner.method_23317(),
                            f.owner.method_23318() + 0.3, f.owner.method_23321(), f.carried);
                    drop.method_6982(0); // pickupDelay
                    drop.method_48349(f.owner.method_5667());
                    level.method_8649(drop);
                    level.method_43128(null, f.wolf.method_23317(), f.wolf.method_23318(),
                            f.wolf.method_23321(), class_3417.field_15042, class_3419.field_15254, 0.6f, 1.2f);
                    f.wolf.method_5942().method_6340();
                    it.remove();
                }
            }
        }
    }
}
