package com.example.arcade;

import com.example.block.entity.MiniJukeboxBlockEntity;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5321;

/**
 * Party mode: while a mini jukebox plays, the machines around it join in on the beat and players
 * near it win 15% more prize tickets.
 */
public final class PartyMode {
    private PartyMode() {
    }

    /** Reach of a playing jukebox, in blocks. */
    public static final int RADIUS = 12;
    /** Extra share of a ticket win paid in a party. */
    private static final float BONUS = 0.15F;

    /** Playing jukeboxes, per world. Only touched on the server thread. */
    private static final Map<class_5321<class_1937>, Set<MiniJukeboxBlockEntity>> PLAYING = new HashMap<>();

    /** A jukebox started playing. Starting one already known changes nothing. */
    public static void start(class_3218 level, MiniJukeboxBlockEntity jukebox) {
        // A set, so the same jukebox started twice is held once.
        PLAYING.computeIfAbsent(level.method_27983(), k -> new HashSet<>()).add(jukebox);
    }

    /** A jukebox stopped or was removed. Stopping one that is not known changes nothing. */
    public static void stop(class_3218 level, MiniJukeboxBlockEntity jukebox) {
        Set<MiniJukeboxBlockEntity> playing = PLAYING.get(level.method_27983());
        if (playing != null) {
            playing.remove(jukebox);
        }
    }

    /**
     * Adds to {@code out} the primary position of every arcade machine in the cube of the given
     * radius around {@code center}, each machine once.
     */
    public static void scanMachines(class_3218 level, class_2338 center, int radius, List<class_2338> out) {
        // One position is reused for every block in the cube. At radius 12 that is 25³ = 15625
        // block reads.
        class_2338.class_2339 at = new class_2338.class_2339();
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dy = -radius; dy <= radius; dy++) {
                for (int dz = -radius; dz <= radius; dz++) {
                    at.method_10103(center.method_10263() + dx, center.method_10264() + dy, center.method_10260() + dz);
                    class_2680 state = level.method_8320(at);
                    if (!AmbientMusic.isMachine(state)) {
                        continue;
                    }
                    class_2338 primary = AmbientMusic.primary(state, at).method_10062();
                    // A machine covering several blocks is reached from each of them and is added
                    // once, by its primary position.
                    if (!out.contains(primary)) {
                        out.add(primary);
                    }
                }
            }
        }
    }

    /** Extra tickets on a win of {@code tickets} for a player within reach of a playing jukebox, else 0. */
    public static int bonus(class_3222 player, int tickets) {
        // A win of zero or fewer tickets earns no bonus.
        if (tickets <= 0 || !inParty(player)) {
            return 0;
        }
        // Rounded to nearest: 10 tickets gives 1.5, so 2 extra; 3 tickets gives 0.45, so none.
        return Math.round(tickets * BONUS);
    }

    private static boolean inParty(class_3222 player) {
        Set<MiniJukeboxBlockEntity> playing = PLAYING.get(player.method_37908().method_27983());
        if (playing == null) {
            return false;
        }
        for (MiniJukeboxBlockEntity jukebox : playing) {
            class_2338 pos = jukebox.method_11016();
            // Measured to the jukebox's block centre, squared against 144. A jukebox in the set
            // that is not playing gives no bonus.
            if (jukebox.isPlaying() && player.method_5649(pos.method_10263() + 0.5, pos.method_10264() + 0.5,
                    pos.method_10260() + 0.5) <= RADIUS * RADIUS) {
                return true;
            }
        }
        return false;
    }
}
