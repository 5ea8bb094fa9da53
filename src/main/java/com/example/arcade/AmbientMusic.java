package com.example.arcade;

import com.example.block.TallMachineBlock;
import com.example.block.WideMachineBlock;
import com.example.hamster.HamsterRaceBlock;

import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2680;

/**
 * The arcade's sound: the built-in chiptune tracks of the mini jukebox, and which blocks are arcade
 * machines, each known by one primary block however many blocks it spans.
 */
public final class AmbientMusic {
    private AmbientMusic() {
    }

    /** The built-in tracks, one theme per arcade game; the name keys {@code minigamesarcade.jukebox.track.<name>}. */
    public static final String[] TRACKS = trackNames();

    /** Every built-in track runs at 120 bpm in 4/4, the tempo the jukebox gives any disc it does not know. */
    private static final int BPM = 120;
    private static final int METER = 4;

    /**
     * Track i is the game at ordinal i, so adding or reordering ArcadeGame constants changes which
     * name each track index keys.
     */
    private static String[] trackNames() {
        ArcadeGame[] games = ArcadeGame.values();
        String[] names = new String[games.length];
        for (int i = 0; i < games.length; i++) {
            names[i] = games[i].id();
        }
        return names;
    }

    /** Game ticks per beat of a built-in track: 1200 ticks a minute over its bpm. */
    public static double ticksPerBeat(int track) {
        // 1200 / 120 = 10 ticks per beat, so a 4/4 bar lasts 40 ticks. The track index does not
        // change the result.
        return 1200.0 / BPM;
    }

    /** Beats per bar of a built-in track. */
    public static int meter(int track) {
        return METER;
    }

    /** Whether the block is an arcade machine: the machines an owner can claim. */
    public static boolean isMachine(class_2680 state) {
        return MachineOwners.ownable(state);
    }

    /**
     * The machine's primary block: the lower half of a two-tall machine, the main half of a two-wide
     * table, the first cell of a race track, otherwise the block itself. Every block of a machine
     * gives the same position.
     */
    public static class_2338 primary(class_2680 state, class_2338 pos) {
        // The checks go by block class. A block of any other class is its own primary block,
        // whatever its size.
        class_2248 block = state.method_26204();
        if (block instanceof TallMachineBlock) {
            return TallMachineBlock.lowerPos(state, pos);
        }
        if (block instanceof WideMachineBlock) {
            return WideMachineBlock.mainPos(state, pos);
        }
        if (block instanceof HamsterRaceBlock) {
            return HamsterRaceBlock.mainPos(state, pos);
        }
        return pos;
    }
}
