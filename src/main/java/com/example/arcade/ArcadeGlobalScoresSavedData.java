package com.example.arcade;

import com.example.compat.CompatSavedData;
import com.example.compat.SavedDataType;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_1937;
import net.minecraft.class_2960;
import net.minecraft.class_4284;
import net.minecraft.server.MinecraftServer;

/**
 * The server-wide boards, one per game or machine, whatever cabinet or world a score was set in.
 * A board keeps each player once, with their best score, and holds the ten best players.
 */
public final class ArcadeGlobalScoresSavedData extends CompatSavedData {
    public static final Codec<ArcadeGlobalScoresSavedData> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.unboundedMap(Codec.STRING, ArcadeScoresSavedData.ENTRY_CODEC.listOf())
                    .optionalFieldOf("boards", Map.of()).forGetter(d -> d.boards)
    ).apply(i, ArcadeGlobalScoresSavedData::new));
    public static final SavedDataType<ArcadeGlobalScoresSavedData> TYPE = new SavedDataType<>(
            class_2960.method_60655("minigamesarcade", "arcade_global_scores"),
            ArcadeGlobalScoresSavedData::new, CODEC, class_4284.field_45083);

    public static final int BOARD_SIZE = 10;

    /** Keyed by board id. */
    private final Map<String, List<ScoreEntry>> boards = new HashMap<>();

    public ArcadeGlobalScoresSavedData() {
        this(Map.of());
    }

    public ArcadeGlobalScoresSavedData(Map<String, List<ScoreEntry>> boards) {
        // Each list is copied into an ArrayList so submit can insert and remove even when the
        // decoded lists are immutable.
        boards.forEach((board, entries) -> this.boards.put(board, new ArrayList<>(entries)));
    }

    public static ArcadeGlobalScoresSavedData get(MinecraftServer server) {
        return CompatSavedData.get(server.method_30002().method_17983(), TYPE);
    }

    /** The board, best first; the index is the rank. */
    public List<ScoreEntry> top(String board) {
        // Returns a copy, so callers can neither change the board nor see later submits in it.
        return List.copyOf(boards.getOrDefault(board, List.of()));
    }

    /**
     * Enters a player's score set in {@code level}. It replaces the player's entry only when it is
     * higher; a score below the tenth place is not kept.
     */
    public void submit(String board, String name, int score, class_1937 level) {
        // Entries are matched by name, so one name holds at most one place.
        List<ScoreEntry> entries = boards.computeIfAbsent(board, k -> new ArrayList<>());
        for (int i = 0; i < entries.size(); i++) {
            if (entries.get(i).name().equals(name)) {
                // An equal or lower score leaves the board untouched.
                if (entries.get(i).score() >= score) {
                    return;
                }
                entries.remove(i);
                break;
            }
        }
        int place = 0;
        // Ties go below the scores already there, so the earlier holder keeps the higher rank.
        while (place < entries.size() && entries.get(place).score() >= score) {
            place++;
        }
        // Only a newcomer on a full board can reach this. A player whose old entry was just
        // removed always fits.
        if (place >= BOARD_SIZE) {
            return;
        }
        entries.add(place, new ScoreEntry(name, score));
        // At most one entry is dropped, because the list held at most ten before this insert.
        while (entries.size() > BOARD_SIZE) {
            entries.remove(entries.size() - 1);
        }
        method_80();
    }
}
