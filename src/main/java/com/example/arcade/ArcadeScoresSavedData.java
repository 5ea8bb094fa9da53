package com.example.arcade;

import com.example.compat.CompatSavedData;
import com.example.compat.SavedDataType;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_4284;

/**
 * Each cabinet's own high-score boards, one per game, saved with the cabinet's world. A board keeps
 * the five best runs, best first; one player may hold several places.
 */
public final class ArcadeScoresSavedData extends CompatSavedData {
    /** How a score entry is saved; shared with the server-wide boards. */
    static final Codec<ScoreEntry> ENTRY_CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.STRING.fieldOf("name").forGetter(ScoreEntry::name),
            Codec.INT.fieldOf("score").forGetter(ScoreEntry::score)
    ).apply(i, ScoreEntry::new));
    /**
     * A save without "boards" loads as no boards at all.
     */
    public static final Codec<ArcadeScoresSavedData> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.unboundedMap(Codec.STRING, ENTRY_CODEC.listOf()).optionalFieldOf("boards", Map.of()).forGetter(d -> d.boards)
    ).apply(i, ArcadeScoresSavedData::new));
    public static final SavedDataType<ArcadeScoresSavedData> TYPE = new SavedDataType<>(
            class_2960.method_60655("minigamesarcade", "arcade_scores"),
            ArcadeScoresSavedData::new, CODEC, class_4284.field_45083);

    /** Entries per board; the cabinet packets carry at most this many. */
    public static final int BOARD_SIZE = 5;

    /** Keyed by the cabinet's packed position and the game id. */
    private final Map<String, List<ScoreEntry>> boards = new HashMap<>();

    public ArcadeScoresSavedData() {
        this(Map.of());
    }

    public ArcadeScoresSavedData(Map<String, List<ScoreEntry>> boards) {
        // Copied into mutable lists, because the decoded lists may be immutable.
        boards.forEach((key, entries) -> this.boards.put(key, new ArrayList<>(entries)));
    }

    /** The boards of the cabinets in this world. */
    public static ArcadeScoresSavedData get(class_3218 level) {
        return CompatSavedData.get(level.method_17983(), TYPE);
    }

    private static String key(class_2338 pos, String game) {
        // The packed position has no '|', so the first '|' always splits a key back into its
        // position and game id, whatever the game id holds.
        return pos.method_10063() + "|" + game;
    }

    /** The cabinet's board for the game, best first. */
    public List<ScoreEntry> top(class_2338 pos, String game) {
        // A copy, so a caller cannot reorder or grow the stored board.
        return List.copyOf(boards.getOrDefault(key(pos, game), List.of()));
    }

    /**
     * Enters a score on the cabinet's board. Returns its 0-based place, or -1 when it did not make
     * the board. A score equal to one already there goes below it.
     */
    public int submit(class_2338 pos, String game, String name, int score) {
        List<ScoreEntry> board = boards.computeIfAbsent(key(pos, game), k -> new ArrayList<>());
        int place = 0;
        // Passing equal scores puts a tie below the scores already there. The board stays sorted,
        // best first.
        while (place < board.size() && board.get(place).score() >= score) {
            place++;
        }
        // Only a full board can push place to 5 or more, so any score makes a board that has fewer
        // than five entries.
        if (place >= BOARD_SIZE) {
            return -1;
        }
        board.add(place, new ScoreEntry(name, score));
        // Inserting into a full board makes six entries, and the last one drops off.
        while (board.size() > BOARD_SIZE) {
            board.remove(board.size() - 1);
        }
        method_80();
        return place;
    }
}
