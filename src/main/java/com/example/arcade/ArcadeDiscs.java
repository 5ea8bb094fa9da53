package com.example.arcade;

import java.util.Map;

import net.minecraft.class_1792;
import net.minecraft.class_1799;

import org.jetbrains.annotations.Nullable;

/**
 * The arcade's own music discs and their tempo, for the mini jukebox's beat. The mod ships no
 * discs of its own yet, so the table is empty: any disc plays at the jukebox's default tempo.
 */
public final class ArcadeDiscs {
    private ArcadeDiscs() {
    }

    /** A disc's tempo: beats per minute and beats per bar. */
    public record Disc(int bpm, int meter) {
    }

    /** Disc items and their tempo, in creative-tab order. */
    private static final Map<class_1792, Disc> DISCS = Map.of();

    /** The disc items, for the creative tab. */
    public static Iterable<class_1792> items() {
        // This stays empty while the table is, so the creative tab lists no discs.
        return DISCS.keySet();
    }

    /** The tempo of an arcade disc, or null for any other stack. */
    public static @Nullable Disc of(class_1799 stack) {
        // An empty stack is answered before the lookup. Any item outside the table also gives null
        // and keeps the jukebox's default tempo.
        return stack.method_7960() ? null : DISCS.get(stack.method_7909());
    }
}
