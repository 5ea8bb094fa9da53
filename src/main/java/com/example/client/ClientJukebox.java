package com.example.client;

import com.example.arcade.PartyMode;
import com.example.block.decor.DiscoFloorBlock;
import com.example.block.entity.MiniJukeboxBlockEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_310;

import org.jetbrains.annotations.Nullable;

/**
 * The client's beat clock. Each playing mini jukebox reports itself every client tick; between
 * ticks its beat position is carried on by the frame clock, so pulses stay smooth at any frame
 * rate. A jukebox that stops reporting (stopped, removed, out of range) drops out. Beats count
 * from the jukebox's start tick at its tempo, the same count as the server's.
 */
@Environment(EnvType.CLIENT)
public final class ClientJukebox {
    /** A jukebox whose client tick has not reported for this long has stopped. */
    private static final long EXPIRE_MS = 250;
    /** Ticks between scans for the disco floors around a jukebox, as the server rescans. */
    private static final int SCAN_TICKS = 40;

    /**
     * One entry per jukebox position, dropped by prune once it stops reporting.
     */
    private static final Map<class_2338, Playing> PLAYING = new HashMap<>();

    private ClientJukebox() {
    }

    /** Receives the playing jukeboxes' client ticks. */
    public static void register() {
        MiniJukeboxBlockEntity.clientTicker = ClientJukebox::tick;
    }

    /** Receives each playing jukebox in {@link #visitFloors}. */
    @FunctionalInterface
    public interface FloorVisitor {
        /** The disco floor pads around the jukebox, its beat position and its beats per bar. */
        void visit(List<class_2338> floors, double beats, int meter);
    }

    private static void tick(class_1937 level, MiniJukeboxBlockEntity be) {
        // A new entry has no level yet, so its first tick always scans.
        Playing p = PLAYING.computeIfAbsent(be.method_11016(), pos -> new Playing());
        long time = level.method_8510();
        // A jukebox seen in another world, or for the first time, is scanned at once.
        boolean scan = p.level != level || time >= p.nextScan;
        p.level = level;
        p.time = time;
        p.tickMs = ArcadeFrame.now();
        p.start = be.startTick();
        // Floored so a zero or negative tempo cannot divide by zero, and the meter is at least 1.
        p.ticksPerBeat = Math.max(1e-3, be.ticksPerBeat());
        p.meter = Math.max(1, be.meter());
        if (scan) {
            p.nextScan = time + SCAN_TICKS;
            // Floors placed or broken show up only at the next scan, up to 40 ticks later.
            p.floors = floors(level, be.method_11016());
        }
    }

    /** Beat pulse of the jukebox at {@code jukebox}: 1 on each beat, decaying; 0 when not playing. */
    public static float envelope(class_2338 jukebox) {
        double beats = beats(jukebox);
        // The fraction past the beat decays the pulse: 0 gives 1, 0.5 gives e^-2.5, about 0.08.
        return beats < 0 ? 0f : (float) Math.exp(-5.0 * (beats - Math.floor(beats)));
    }

    /** Beat index of the jukebox at {@code jukebox}, 0 when not playing. */
    public static long beat(class_2338 jukebox) {
        // Not playing (-1) reads as beat 0.
        return (long) Math.floor(Math.max(0.0, beats(jukebox)));
    }

    /** Beat position of the playing jukebox whose party reaches {@code pos}, or -1 when none does. */
    public static double partyBeats(class_2338 pos) {
        long now = ArcadeFrame.now();
        Playing p = party(pos, now);
        return p == null ? -1.0 : p.beats(now);
    }

    /** Beats per bar of the jukebox whose party reaches {@code pos}; 4 when none does. */
    public static int partyMeter(class_2338 pos) {
        Playing p = party(pos, ArcadeFrame.now());
        return p == null ? 4 : p.meter;
    }

    /** Visits every playing jukebox with its disco floors. */
    public static void visitFloors(FloorVisitor visitor) {
        long now = ArcadeFrame.now();
        prune(now);
        for (Playing p : PLAYING.values()) {
            visitor.visit(p.floors, p.beats(now), p.meter);
        }
    }

    /** Beats of the jukebox at {@code pos}, -1 when it is not playing. */
    private static double beats(class_2338 pos) {
        long now = ArcadeFrame.now();
        Playing p = PLAYING.get(pos);
        // A stale entry is not pruned here, only treated as not playing.
        return p != null && p.live(now) ? p.beats(now) : -1.0;
    }

    /** The nearest playing jukebox within the party reach of {@code pos}, in the cube the server scans. */
    private static @Nullable Playing party(class_2338 pos, long now) {
        prune(now);
        Playing best = null;
        int bestDist = Integer.MAX_VALUE;
        for (Map.Entry<class_2338, Playing> e : PLAYING.entrySet()) {
            class_2338 at = e.getKey();
            // Largest of the three axis gaps, so the reach is a cube, not a sphere.
            int dist = Math.max(Math.abs(at.method_10263() - pos.method_10263()), Math.max(
                    Math.abs(at.method_10264() - pos.method_10264()), Math.abs(at.method_10260() - pos.method_10260())));
            // Strict less-than keeps the first found of equally near jukeboxes, and map order
            // decides which that is.
            if (dist <= PartyMode.RADIUS && dist < bestDist) {
                best = e.getValue();
                bestDist = dist;
            }
        }
        return best;
    }

    private static void prune(long now) {
        // Drops jukeboxes that went quiet or belong to another world.
        PLAYING.values().removeIf(p -> !p.live(now));
    }

    /** The disco floor pads in the party cube around a jukebox. */
    private static List<class_2338> floors(class_1937 level, class_2338 center) {
        List<class_2338> out = new ArrayList<>();
        class_2338.class_2339 at = new class_2338.class_2339();
        // Reads (2r+1)^3 blocks per scan.
        int r = PartyMode.RADIUS;
        for (int dx = -r; dx <= r; dx++) {
            for (int dy = -r; dy <= r; dy++) {
                for (int dz = -r; dz <= r; dz++) {
                    // at is reused for every cell, so what goes in the list is taken from it by
                    // method_10062, not at itself.
                    at.method_10103(center.method_10263() + dx, center.method_10264() + dy, center.method_10260() + dz);
                    if (level.method_8320(at).method_26204() instanceof DiscoFloorBlock) {
                        out.add(at.method_10062());
                    }
                }
            }
        }
        return out;
    }

    /** A playing jukebox as of its last client tick. */
    private static final class Playing {
        class_1937 level;
        /** World time and frame clock at the last report; start tick; world time of the next floor scan. */
        long time, tickMs, start, nextScan;
        double ticksPerBeat;
        int meter;
        List<class_2338> floors = List.of();

        /** Reported within {@link #EXPIRE_MS}, in the world the client is in. */
        boolean live(long now) {
            // The world is compared by identity with the one the client is in now.
            return now - tickMs <= EXPIRE_MS && level == class_310.method_1551().field_1687;
        }

        /** Beats since the start, the part of a tick since the last report carried by the clock. */
        double beats(long now) {
            // Ticks are 50 ms; the part carried by the clock is capped at one tick. At time 120,
            // start 100, 25 ms since the report and 10 ticks a beat, that is 20.5 / 10 = 2.05
            // beats.
            double partial = Math.max(0.0, Math.min(1.0, (now - tickMs) / 50.0));
            return (time + partial - start) / ticksPerBeat;
        }
    }
}
