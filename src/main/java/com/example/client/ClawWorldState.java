package com.example.client;

import com.example.network.ClawNetworking;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2338;

/**
 * Where each claw machine's claw is on this client, which every player near the machine sees the
 * same: steered from the move relay (or, for the player at the controls, who the relay leaves
 * out, from the claw screen through {@link #steer}), then playing out a drop's show on the same
 * timeline as the server's reveal. Positions are in pit pixels of the machine's own frame; stock
 * positions map onto them through {@link #pxX} and {@link #pxZ}, as the pile is drawn.
 *
 * <p>The show, in ms from its start: the claw moves over the drop point (0-300), opens and goes
 * down (300-750), closes (750-1050) and comes back up (1050-1500). A slipped prize falls back onto
 * the pile from 1500 to 1880; a won one is carried over the chute by 2500, let go at 2700 and
 * has fallen by 3080. The show ends at 3300, when the server's does, and the claw parks.
 */
@Environment(EnvType.CLIENT)
public final class ClawWorldState {
    /**
     * Past this showTime gives -1, and the claw eases home to park.
     */
    private static final long SHOW_END_MS = 3300;
    /** Where an idle claw waits: over the pit centre, where a play starts (500/300 tenths). */
    private static final float PARK_X = pxX(50f), PARK_Z = pxZ(30f);
    /**
     * The chute's spot in pit pixels, where a won prize is carried by 2500 ms.
     */
    private static final float CHUTE_X = 12.75f, CHUTE_Z = 3.25f;
    /** Hub heights: up under the carriage, and down among the prizes on the floor. */
    private static final float HUB_TOP = 24.2f, HUB_LOW = 20.0f;
    /** Prong spread of an idle claw, and of one being steered. */
    private static final float OPEN_PARKED = 0.15f, OPEN_STEERING = 0.5f;

    private static final Map<class_2338, Claw> CLAWS = new HashMap<>();

    private ClawWorldState() {
    }

    /** One machine's claw. The public fields are the current show's; stock units unless noted. */
    public static final class Claw {
        /** Prize index the show's claw holds, -1 for none (a miss). */
        public int prize = -1;
        /** {@link ClawNetworking#SHOW_MISS}, {@code SHOW_SLIP} or {@code SHOW_WIN}. */
        public int outcome;
        /** Where the grabbed prize sat, and where a slipped one lands. */
        public float fromX, fromZ, toX, toZ;
        /** The drop point, in pit pixels. */
        public float dropX, dropZ;

        /**
         * -1 until the first show.
         */
        private long showStartMs = -1;
        /**
         * Where the claw was when the show began, the start of its 0-300 ms move.
         */
        private float showFromX, showFromZ;
        private float targetX = PARK_X, targetZ = PARK_Z;
        private boolean steering;
        /** The pose last drawn, eased toward its target between frames. */
        private float x = PARK_X, z = PARK_Z, open = OPEN_PARKED, swingX, swingZ;
        /**
         * -1 so the first update has a dt of 0 and moves nothing.
         */
        private long lastMs = -1;
    }

    /** A claw to draw: carriage position and hub height in pit pixels, swing in degrees, open 0..1. */
    public record Pose(float x, float z, float hubY, float swingX, float swingZ, float open) {
    }

    /** The claw of the machine at {@code pos}, made on first use. */
    public static Claw get(class_2338 pos) {
        return CLAWS.computeIfAbsent(pos.method_10062(), p -> new Claw());
    }

    /** Applies a claw move from the relay. */
    public static void onMove(ClawNetworking.ClawMovePayload payload) {
        steer(payload.pos(), payload.steering(), payload.x10(), payload.z10());
    }

    /**
     * Steers the claw at {@code pos} to a stock position in tenths, as the steer and move payloads
     * carry it; {@code steering} false ends the play and parks the claw. The claw screen calls
     * this for its own player, whom the server leaves out of the move relay.
     */
    public static void steer(class_2338 pos, boolean steering, int x10, int z10) {
        Claw c = get(pos);
        c.steering = steering;
        // Stock tenths to pit pixels: x10 500 gives 50, then 11.8 - 0.5 * 7.6 = 8.0.
        c.targetX = steering ? pxX(x10 / 10f) : PARK_X;
        c.targetZ = steering ? pxZ(z10 / 10f) : PARK_Z;
    }

    /** Starts a drop's show, timed from its arrival; the play is over, so the claw parks after it. */
    public static void onShow(ClawNetworking.ClawShowPayload payload) {
        Claw c = get(payload.pos());
        c.prize = payload.prize();
        c.outcome = payload.outcome();
        c.fromX = payload.fromX10() / 10f;
        c.fromZ = payload.fromZ10() / 10f;
        c.toX = payload.toX10() / 10f;
        c.toZ = payload.toZ10() / 10f;
        c.dropX = pxX(payload.x10() / 10f);
        c.dropZ = pxZ(payload.z10() / 10f);
        // The show starts from the drawn pose, so the claw does not jump.
        c.showFromX = c.x;
        c.showFromZ = c.z;
        c.showStartMs = ArcadeFrame.now();
        // Parked targets take over once the show ends.
        c.steering = false;
        c.targetX = PARK_X;
        c.targetZ = PARK_Z;
    }

    /** Milliseconds into the claw's show, or -1 when none is playing. */
    public static long showTime(Claw c, long nowMs) {
        if (c.showStartMs < 0) return -1;
        long t = nowMs - c.showStartMs;
        // A time before the start, or at or past 3300 ms, counts as no show.
        return t >= 0 && t < SHOW_END_MS ? t : -1;
    }

    /** Hub height along the show: down from 300 to 750 ms, up again from 1050 to 1500. */
    public static float showHubY(long showMs) {
        if (showMs < 300 || showMs >= 1500) return HUB_TOP;
        // Halfway down, at 525 ms, smooth(0.5) is 0.5, so the hub is at 22.1.
        if (showMs < 750) return lerp(HUB_TOP, HUB_LOW, smooth((showMs - 300) / 450f));
        if (showMs < 1050) return HUB_LOW;
        return lerp(HUB_LOW, HUB_TOP, smooth((showMs - 1050) / 450f));
    }

    /** Pit pixel x of a stock x (0..100), as the pile is drawn. */
    public static float pxX(float stockX) {
        // Stock x runs against pixel x: 0 gives 11.8, 100 gives 4.2; values outside 0..100 clamp
        // to the ends.
        return 11.8f - Math.max(0f, Math.min(1f, stockX / 100f)) * 7.6f;
    }

    /** Pit pixel z of a stock z (0..60), as the pile is drawn. */
    public static float pxZ(float stockZ) {
        // Stock z 0 gives 4.2 and 60 gives 11.8; values outside clamp.
        return 4.2f + Math.max(0f, Math.min(1f, stockZ / 60f)) * 7.6f;
    }

    /**
     * The claw's pose now. During a show it follows the timeline; otherwise it eases toward where
     * it is steered, or parks. The head swings back against the carriage's motion.
     */
    public static Pose update(Claw c, long nowMs) {
        // dt is capped at 100 ms, so after a long gap the claw moves no more than 100 ms would.
        long dt = c.lastMs < 0 ? 0 : Math.max(0, Math.min(100, nowMs - c.lastMs));
        c.lastMs = nowMs;
        float oldX = c.x, oldZ = c.z;
        long t = showTime(c, nowMs);
        float hub = HUB_TOP;
        if (t >= 0) {
            hub = showHubY(t);
            if (t < 300) {
                float k = smooth(t / 300f);
                c.x = lerp(c.showFromX, c.dropX, k);
                c.z = lerp(c.showFromZ, c.dropZ, k);
            } else if (c.outcome == ClawNetworking.SHOW_WIN && t >= 1500) {
                // Clamped at 1 from 2500 ms, so the claw holds over the chute until the show ends.
                float k = smooth(Math.min(1f, (t - 1500) / 1000f));
                c.x = lerp(c.dropX, CHUTE_X, k);
                c.z = lerp(c.dropZ, CHUTE_Z, k);
            } else {
                c.x = c.dropX;
                c.z = c.dropZ;
            }
            c.open = showOpen(c.outcome, t);
        } else {
            // Steering comes in steps about 50 ms apart; easing over ~90 ms smooths them out. A
            // claw going home to park takes its time.
            float k = 1f - (float) Math.exp(-dt / (c.steering ? 90.0 : 250.0));
            c.x += (c.targetX - c.x) * k;
            c.z += (c.targetZ - c.z) * k;
            c.open += ((c.steering ? OPEN_STEERING : OPEN_PARKED) - c.open) * k;
        }
        // With dt 0 the swing is left as it was, which also avoids dividing by zero.
        if (dt > 0) {
            // Up to 12 degrees against the speed (px per ms), settling over ~150 ms.
            float sx = Math.max(-12f, Math.min(12f, -(c.x - oldX) / dt * 1500f));
            float sz = Math.max(-12f, Math.min(12f, -(c.z - oldZ) / dt * 1500f));
            float k = 1f - (float) Math.exp(-dt / 150.0);
            c.swingX += (sx - c.swingX) * k;
            c.swingZ += (sz - c.swingZ) * k;
        }
        return new Pose(c.x, c.z, hub, c.swingX, c.swingZ, c.open);
    }

    /** Prong spread along the show: open on the way down, shut on the grab, let go over the chute. */
    private static float showOpen(int outcome, long t) {
        // Opens from the steering spread to full while moving over the drop point.
        if (t < 300) return lerp(OPEN_STEERING, 1f, t / 300f);
        if (t < 750) return 1f;
        if (t < 1050) return 1f - smooth((t - 750) / 300f);
        // A slipping prize works the prongs apart a little as it drops out.
        if (outcome == ClawNetworking.SHOW_SLIP && t >= 1500) return 0.4f * Math.min(1f, (t - 1500) / 120f);
        // Let go at 2700 ms, fully open 150 ms later.
        if (outcome == ClawNetworking.SHOW_WIN && t >= 2700) return Math.min(1f, (t - 2700) / 150f);
        return 0f;
    }

    private static float smooth(float k) {
        // Smoothstep: 0 stays 0, 0.5 stays 0.5, 1 stays 1, with no slope at either end.
        return k * k * (3f - 2f * k);
    }

    private static float lerp(float a, float b, float k) {
        return a + (b - a) * k;
    }
}
