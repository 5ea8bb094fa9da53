/*
 * Holds one leaderboard line; the stream codec writes the name, then the score, and reads them
 * back into the record.
 */
package com.example.arcade;

import io.netty.buffer.ByteBuf;

import net.minecraft.class_9135;
import net.minecraft.class_9139;

/** One leaderboard line: a player's name and score. */
public record ScoreEntry(String name, int score) {
    /**
     * The 32 is the length limit passed to the name's codec.
     */
    public static final class_9139<ByteBuf, ScoreEntry> STREAM_CODEC = class_9139.method_56435(
            class_9135.method_56364(32), ScoreEntry::name,
            class_9135.field_48550, ScoreEntry::score,
            ScoreEntry::new);
}
