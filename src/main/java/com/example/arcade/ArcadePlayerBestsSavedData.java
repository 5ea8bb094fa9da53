package com.example.arcade;

import com.example.compat.CompatSavedData;
import com.example.compat.SavedDataType;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_2960;
import net.minecraft.class_4284;
import net.minecraft.server.MinecraftServer;

/**
 * Each player's personal best per board, keyed by player name and board id. Run-finished hooks
 * record them; a board a player never scored on reads 0.
 */
public final class ArcadePlayerBestsSavedData extends CompatSavedData {
    public static final Codec<ArcadePlayerBestsSavedData> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.unboundedMap(Codec.STRING, Codec.unboundedMap(Codec.STRING, Codec.INT))
                    .optionalFieldOf("bests", Map.of()).forGetter(d -> d.bests)
    ).apply(i, ArcadePlayerBestsSavedData::new));
    public static final SavedDataType<ArcadePlayerBestsSavedData> TYPE = new SavedDataType<>(
            class_2960.method_60655("minigamesarcade", "arcade_player_bests"),
            ArcadePlayerBestsSavedData::new, CODEC, class_4284.field_45083);

    /** Player name to board id to best score. */
    private final Map<String, Map<String, Integer>> bests = new HashMap<>();

    public ArcadePlayerBestsSavedData() {
        this(Map.of());
    }

    public ArcadePlayerBestsSavedData(Map<String, Map<String, Integer>> bests) {
        // Copied into mutable maps, because the decoded maps may be immutable.
        bests.forEach((name, boards) -> this.bests.put(name, new HashMap<>(boards)));
    }

    public static ArcadePlayerBestsSavedData get(MinecraftServer server) {
        return CompatSavedData.get(server.method_30002().method_17983(), TYPE);
    }

    /** The player's best on the board, 0 when there is none. */
    public int best(String name, String board) {
        // Bests are keyed by the name string, so a player under a new name starts from 0.
        return bests.getOrDefault(name, Map.of()).getOrDefault(board, 0);
    }

    /** Keeps the score when it beats the player's best on the board. */
    public void record(String name, String board, int score) {
        // The player's map is created even when the score is not kept.
        Map<String, Integer> boards = bests.computeIfAbsent(name, n -> new HashMap<>());
        // A missing board reads 0, so a score of 0 or less is never stored, and a tie keeps the
        // old best.
        if (score > boards.getOrDefault(board, 0)) {
            boards.put(board, score);
            method_80();
        }
    }
}
