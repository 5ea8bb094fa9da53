/*
 * Runs a thrown limb as a per-tick state machine on the server, with the phase kept in synced data
 * and phaseTicks counting ticks since the last setPhase. fling builds the entity from its owner,
 * the tick routes each phase to fly, a timed wait or reel, and fly picks an item hit first, then a
 * living entity, then a block. Grabbed stacks collect in haul until deliver hands them to the
 * owner or dropHaul spills them when the owner check or the age limit ends the hand.
 */
package com.example.prize;

import com.example.arcade.ArcadeProgress;
import com.example.compat.ValueInput;
import com.example.compat.ValueOutput;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1542;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_238;
import net.minecraft.class_239;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3959;
import net.minecraft.class_3965;

import org.jetbrains.annotations.Nullable;

/**
 * The Sticky Hand as a flying limb. It flies from the launcher toward aim
 * (grabbing items, shoving entities it hits, sticking to blocks), sticks for a
 * beat after impact, gets reeled back fast, and deposits every item it grabbed.
 */
public class StickyHandEntity extends class_1297 {

    /**
     * Holds the owner's method_5628 id, -1 by default; owner() resolves it on every call, so a
     * failed lookup ends the hand on the next tick.
     */
    public static final class_2940<Integer> OWNER =
            class_2945.method_12791(StickyHandEntity.class, class_2943.field_13327);
    /**
     * Always written through setPhase, so phaseTicks resets along with it.
     */
    public static final class_2940<Integer> PHASE =
            class_2945.method_12791(StickyHandEntity.class, class_2943.field_13327);
    /**
     * Set in grabAround to a one-count copy of the first grabbed stack.
     */
    public static final class_2940<class_1799> HELD =
            class_2945.method_12791(StickyHandEntity.class, class_2943.field_13322);

    /**
     * Values other than FLY and STUCK fall into the reel branch of the tick switch.
     */
    public static final int FLY = 0;
    public static final int STUCK = 1;
    public static final int REEL = 2;

    /**
     * Blocks per tick in flight; velocity is set only in fling, so flight is a straight line.
     */
    private static final double SPEED = 1.25;
    /**
     * Flight starts reeling once the hand is farther than this from origin: at 1.25 per tick that
     * is the 12th tick (15 > 14).
     */
    private static final double RANGE = 14.0;
    private static final double GRAB_RADIUS = 0.7;
    private static final int MAX_HAUL = 4;
    /**
     * phaseTicks is 1 on the first STUCK tick, so reeling starts on the fifth.
     */
    private static final int STICK_TICKS = 5;
    /**
     * Once field_6012 passes 160 ticks the hand drops its haul and is removed, whatever its phase.
     */
    private static final int MAX_AGE = 160;

    /**
     * Copies of grabbed stacks; emptied by deliver or dropHaul.
     */
    private final List<class_1799> haul = new ArrayList<>();
    /**
     * Launch point, measured against RANGE.
     */
    private class_243 origin = class_243.field_1353;
    private class_243 velocity = class_243.field_1353;
    private int phaseTicks;

    public StickyHandEntity(class_1299<? extends StickyHandEntity> type, class_1937 level) {
        super(type, level);
        this.field_5960 = true;
    }

    /**
     * Starts 0.4 ahead of handPos along the look vector and copies the owner's rotation; the
     * caller must still add the entity to the level.
     */
    public static StickyHandEntity fling(class_1937 level, class_1657 owner) {
        StickyHandEntity hand = new StickyHandEntity(ModPrizes.STICKY_HAND_ENTITY, level);
        class_243 look = owner.method_5720();
        class_243 start = handPos(owner, 1f).method_1019(look.method_1021(0.4));
        hand.method_33574(start);
        hand.origin = start;
        hand.velocity = look.method_1021(SPEED);
        hand.method_36456(owner.method_36454());
        hand.method_36457(owner.method_36455());
        hand.field_6011.method_12778(OWNER, owner.method_5628());
        return hand;
    }

    /** Point below the owner's eyes and off to the side, where the hand launches from and returns to. */
    public static class_243 handPos(class_1297 owner, float partialTick) {
        // The side vector is (-cos yaw, 0, -sin yaw): at yaw 0 it is (-1, 0, 0), so the point
        // shifts 0.35 along -x and 0.45 down.
        float yaw = (float) Math.toRadians(owner.method_5705(partialTick));
        class_243 right = new class_243(-Math.cos(yaw), 0.0, -Math.sin(yaw));
        return owner.method_5836(partialTick).method_1031(0.0, -0.45, 0.0)
                .method_1019(right.method_1021(0.35));
    }

    public int phase() {
        return this.field_6011.method_12789(PHASE);
    }

    @Nullable
    public class_1297 owner() {
        return this.method_37908().method_8469(this.field_6011.method_12789(OWNER));
    }

    @Override
    protected void method_5693(class_2945.class_9222 builder) {
        builder.method_56912(OWNER, -1);
        builder.method_56912(PHASE, FLY);
        builder.method_56912(HELD, class_1799.field_8037);
    }

    @Override
    public void method_5773() {
        super.method_5773();
        // Only the server level runs the hand's logic; elsewhere only super.method_5773 runs.
        if (!(this.method_37908() instanceof class_3218 level)) {
            return;
        }
        class_1297 owner = owner();
        if (!(owner instanceof class_1657 player) || !owner.method_5805()
                || owner.method_37908() != level || this.field_6012 > MAX_AGE) {
            dropHaul(level);
            method_31472();
            return;
        }
        // Incremented before dispatch, so a phase's first tick sees 1.
        phaseTicks++;
        switch (phase()) {
            case FLY -> fly(level, player);
            case STUCK -> {
                if (phaseTicks >= STICK_TICKS) {
                    setPhase(REEL);
                    level.method_43128(null, this.method_23317(), this.method_23318(), this.method_23321(),
                            class_3417.field_15093, class_3419.field_15248, 0.7f, 1.6f);
                }
            }
            default -> reel(level, player);
        }
    }

    private void fly(class_3218 level, class_1657 owner) {
        class_243 from = this.method_19538();
        class_243 to = from.method_1019(velocity);
        // Raycasts from the current position to the next step; on a miss end is the full step, on
        // a hit it is the hit point, so sweeps stop at blocks.
        class_3965 block = level.method_17742(new class_3959(from, to,
                class_3959.class_3960.field_17558, class_3959.class_242.field_1348, this));
        class_243 end = block.method_17783() == class_239.class_240.field_1333
                ? to : block.method_17784();
        // A box around the segment, grown by GRAB_RADIUS so items beside the path are caught.
        class_238 sweep = new class_238(from, end).method_1014(GRAB_RADIUS);

        // Items first (nearest along the path), then anything solid.
        class_1542 first = null;
        // Keeps the smallest segment parameter, so the item nearest the start of the path wins,
        // not the first one listed.
        double firstT = Double.MAX_VALUE;
        for (class_1542 it : level.method_8390(class_1542.class, sweep,
                item -> item.method_5805() && !item.method_6983().method_7960())) {
            class_243 c = it.method_19538().method_1031(0, 0.15, 0);
            double t = segmentT(from, end, c);
            // The item's raised center must lie within 0.7 of its nearest point on the segment.
            if (c.method_1022(from.method_35590(end, t)) < GRAB_RADIUS && t < firstT) {
                firstT = t;
                first = it;
            }
        }
        if (first != null) {
            // Returning here skips the entity and block checks, so items take priority.
            this.method_33574(first.method_19538().method_1031(0, 0.15, 0));
            grabAround(level, first);
            thwap(level, STUCK);
            return;
        }

        // Unlike items, the first entity in list order that passes the distance test is hit, not
        // the nearest one.
        for (class_1297 e : level.method_8333(this, sweep,
                entity -> entity instanceof class_1309 && entity != owner && entity.method_5805())) {
            class_243 c = e.method_5829().method_1005();
            // The limit is half the entity's width plus 0.4; a width of 0.6 gives 0.7.
            if (c.method_1022(from.method_35590(end, segmentT(from, end, c))) < e.method_17681() * 0.5 + 0.4) {
                this.method_33574(from.method_35590(end, segmentT(from, end, c)));
                // Pushes along the flight direction at 0.3 horizontally, with a fixed 0.12 upward.
                class_243 shove = velocity.method_1029().method_1021(0.3);
                e.method_5762(shove.field_1352, 0.12, shove.field_1350);
                e.field_6037 = true;
                thwap(level, STUCK);
                return;
            }
        }
        if (block.method_17783() != class_239.class_240.field_1333) {
            // Backs off 0.08 from the hit point, against the flight direction.
            this.method_33574(end.method_1020(velocity.method_1029().method_1021(0.08)));
            thwap(level, STUCK);
            return;
        }
        this.method_33574(to);
        if (to.method_1022(origin) > RANGE) {
            setPhase(REEL);
            level.method_43128(null, this.method_23317(), this.method_23318(), this.method_23321(),
                    class_3417.field_15093, class_3419.field_15248, 0.6f, 1.8f);
        }
    }

    private void reel(class_3218 level, class_1657 owner) {
        class_243 target = handPos(owner, 1f);
        class_243 d = target.method_1020(this.method_19538());
        // Ramps from 0.57 on the first reel tick by 0.12 per tick and caps at 1.9 from the 13th
        // tick on.
        double speed = Math.min(1.9, 0.45 + phaseTicks * 0.12);
        // Delivers once the remaining gap fits in one step plus 0.4, so the hand never overshoots
        // the target.
        if (d.method_1033() <= speed + 0.4) {
            deliver(level, owner);
            return;
        }
        this.method_33574(this.method_19538().method_1019(d.method_1029().method_1021(speed)));
    }

    /** Sweeps the surrounding cluster into the hand. */
    private void grabAround(class_3218 level, class_1542 first) {
        // Takes the live, non-empty items within 0.8 of the first item's box.
        List<class_1542> near = level.method_8390(class_1542.class,
                first.method_5829().method_1014(0.8),
                e -> e.method_5805() && !e.method_6983().method_7960());
        // Moving the first item to the front guarantees it is taken when the cluster exceeds
        // MAX_HAUL; haul is empty here, so index 0 is its copy.
        near.remove(first);
        near.add(0, first);
        for (class_1542 it : near) {
            if (haul.size() >= MAX_HAUL) {
                break;
            }
            // The copy is made before method_31472 removes the item entity.
            haul.add(it.method_6983().method_7972());
            it.method_31472();
        }
        this.field_6011.method_12778(HELD, haul.get(0).method_46651(1));
    }

    /**
     * Changes phase and plays the impact sounds and six particles at the hand.
     */
    private void thwap(class_3218 level, int phase) {
        setPhase(phase);
        level.method_43128(null, this.method_23317(), this.method_23318(), this.method_23321(),
                class_3417.field_15148, class_3419.field_15248, 1f, 1.3f);
        level.method_43128(null, this.method_23317(), this.method_23318(), this.method_23321(),
                class_3417.field_21074, class_3419.field_15248, 0.6f, 1.6f);
        level.method_14199(class_2398.field_11246, this.method_23317(), this.method_23318(),
                this.method_23321(), 6, 0.1, 0.1, 0.1, 0.05);
    }

    private void deliver(class_3218 level, class_1657 owner) {
        for (class_1799 stack : haul) {
            // When method_7394 reports false or leaves the stack non-empty, the stack goes to
            // method_7328.
            if (!owner.method_31548().method_7394(stack) || !stack.method_7960()) {
                owner.method_7328(stack, false);
            }
        }
        if (!haul.isEmpty()) {
            level.method_43128(null, owner.method_23317(), owner.method_23318(), owner.method_23321(),
                    class_3417.field_15197, class_3419.field_15248, 0.4f, 1.3f);
            // Progress is awarded only for a class_3222 owner and only when something was hauled.
            if (owner instanceof class_3222 sp) {
                ArcadeProgress.award(sp, "thwap", "reeled");
            }
        }
        haul.clear();
        level.method_43128(null, owner.method_23317(), owner.method_23320(), owner.method_23321(),
                class_3417.field_15148, class_3419.field_15248, 0.6f, 1.8f);
        // Applied on arrival; the item itself applies method_7906 with 170 at launch.
        owner.method_7357().method_7900(ModPrizes.STICKY_HAND);
        method_31472();
    }

    /**
     * Respawns each stack as an item entity at the hand's position.
     */
    private void dropHaul(class_3218 level) {
        for (class_1799 stack : haul) {
            level.method_8649(new class_1542(level, this.method_23317(),
                    this.method_23318(), this.method_23321(), stack));
        }
        haul.clear();
    }

    private void setPhase(int phase) {
        this.field_6011.method_12778(PHASE, phase);
        phaseTicks = 0;
    }

    /**
     * Projects p onto the segment and clamps to 0..1; from (0,0,0) to (2,0,0), p=(1,5,0) gives
     * 2/4=0.5 and p=(3,0,0) gives 1.5, clamped to 1, while a near-zero segment gives 0.
     */
    private static double segmentT(class_243 from, class_243 to, class_243 p) {
        class_243 d = to.method_1020(from);
        double len2 = d.method_1027();
        return len2 < 1.0e-6 ? 0.0 : Math.max(0.0,
                Math.min(1.0, p.method_1020(from).method_1026(d) / len2));
    }

    @Override
    public boolean method_5640(double distance) {
        // Compares against 4096, which is 64 squared.
        return distance < 64.0 * 64.0;
    }

    @Override
    public boolean method_5643(class_1282 source, float amount) {
        // Both branches return false.
        if (this.method_37908() instanceof class_3218 level) {
            return false;
        }
        return false;
    }

    @Override
    protected void method_5749(class_2487 compatTag) {
        // The ValueInput is built and discarded; haul, origin and velocity are not read here.
        new ValueInput(compatTag, this.method_56673());
    }

    @Override
    protected void method_5652(class_2487 compatTag) {
        // The ValueOutput is built and discarded; haul, origin and velocity are not written here.
        new ValueOutput(compatTag, this.method_56673());
    }
}
