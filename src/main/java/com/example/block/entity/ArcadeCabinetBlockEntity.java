package com.example.block.entity;

import com.example.ModBlockEntities;
import com.example.arcade.ArcadeGame;
import com.example.arcade.ScoreEntry;
import com.example.compat.CompatBlockEntity;
import com.example.compat.ValueInput;
import com.example.compat.ValueOutput;
import com.mojang.serialization.Codec;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2596;
import net.minecraft.class_2602;
import net.minecraft.class_2622;
import net.minecraft.class_2680;
import net.minecraft.class_7225;

import org.jetbrains.annotations.Nullable;

/**
 * State shown by an arcade cabinet (lower half): whether a run is in
 * progress and of which game, the top score per game, and the boards last
 * sent when the cabinet was opened. ArcadeNetworking keeps it current; every
 * change is sent to clients.
 *
 * Only the top scores are saved. The busy flag and the boards exist only in
 * the client update tag: sessions do not survive a restart, and the boards
 * come from the saved scores each time the cabinet is opened.
 */
public class ArcadeCabinetBlockEntity extends CompatBlockEntity {
    /**
     * The busy flag is never saved, so a restart always leaves the cabinet idle.
     */
    private boolean busy;
    /** Id of the game being played while busy, empty otherwise. */
    private String game = "";
    /** Top entry per game id. */
    private final Map<String, ScoreEntry> tops = new LinkedHashMap<>();
    /** One board per game, in ArcadeGame order, as last sent on open. */
    private final List<List<ScoreEntry>> boards = new ArrayList<>();

    public ArcadeCabinetBlockEntity(class_2338 pos, class_2680 state) {
        super(ModBlockEntities.ARCADE_CABINET, pos, state);
    }

    /** Marks a run in progress ({@code game} is ignored when not busy). */
    public void setBusy(boolean busy, @Nullable ArcadeGame game) {
        this.busy = busy;
        // game is cleared whenever the cabinet is not busy or game is null, so no stale id
        // outlives a run.
        this.game = busy && game != null ? game.id() : "";
        sync();
    }

    /** Keeps the boards sent to the player who opened the cabinet, one per game. */
    public void syncBoards(List<List<ScoreEntry>> boards) {
        this.boards.clear();
        for (List<ScoreEntry> board : boards) {
            // Each board is copied, so later changes to the caller's lists do not show here;
            // List.copyOf also rejects null entries.
            this.boards.add(List.copyOf(board));
        }
        sync();
    }

    /** Records a new top score for the game. */
    public void setTop(ArcadeGame game, String name, int score) {
        // No comparison is made here, so any earlier top for the same game is replaced.
        tops.put(game.id(), new ScoreEntry(name, score));
        sync();
    }

    private void sync() {
        // Marks the data for saving, then on the server sends a block update (flag 2) so that
        // clients fetch the new update tag.
        method_5431();
        if (field_11863 != null && !field_11863.method_8608()) {
            field_11863.method_8413(field_11867, method_11010(), method_11010(), 2);
        }
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        // Cleared first, so a load replaces the current tops rather than merging with them.
        tops.clear();
        List<String> games = input.read("top_games", Codec.STRING.listOf()).orElse(List.of());
        List<ScoreEntry> entries = readEntries(input, "top");
        // Ids and entries pair by index, and items beyond the shorter list are dropped. For
        // example, 3 ids and 2 entries load 2 tops.
        for (int i = 0; i < Math.min(games.size(), entries.size()); i++) {
            tops.put(games.get(i), entries.get(i));
        }
        // The keys below exist only in the client update tag; on the server they fall back to
        // their defaults.
        busy = input.getBooleanOr("busy", false);
        game = input.getStringOr("game", "");
        boards.clear();
        // With no "boards" key the count is 0, so no boards are read from saved data.
        int count = input.getIntOr("boards", 0);
        for (int i = 0; i < count; i++) {
            boards.add(readEntries(input, "board" + i));
        }
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        // A LinkedHashMap keeps insertion order, so the keys and values written here stay aligned
        // by index.
        output.store("top_games", Codec.STRING.listOf(), List.copyOf(tops.keySet()));
        writeEntries(output, "top", List.copyOf(tops.values()));
    }

    /** Writes entries as two parallel lists, {@code <key>_names} and {@code <key>_scores}. */
    private static void writeEntries(ValueOutput output, String key, List<ScoreEntry> entries) {
        List<String> names = new ArrayList<>();
        List<Integer> scores = new ArrayList<>();
        for (ScoreEntry e : entries) {
            names.add(e.name());
            scores.add(e.score());
        }
        output.store(key + "_names", Codec.STRING.listOf(), names);
        output.store(key + "_scores", Codec.INT.listOf(), scores);
    }

    private static List<ScoreEntry> readEntries(ValueInput input, String key) {
        List<String> names = input.read(key + "_names", Codec.STRING.listOf()).orElse(List.of());
        List<Integer> scores = input.read(key + "_scores", Codec.INT.listOf()).orElse(List.of());
        List<ScoreEntry> entries = new ArrayList<>();
        // A names list and a scores list of unequal length are cut to the shorter one.
        for (int i = 0; i < Math.min(names.size(), scores.size()); i++) {
            entries.add(new ScoreEntry(names.get(i), scores.get(i)));
        }
        return entries;
    }

    @Override
    public class_2596<class_2602> method_38235() {
        // The update packet carries the tag built by method_16887, so the client-only keys reach
        // clients.
        return class_2622.method_38585(this);
    }

    @Override
    public class_2487 method_16887(class_7225.class_7874 registries) {
        class_2487 tag = method_58692(registries);
        // Client-only keys, added to the saved ones.
        ValueOutput output = new ValueOutput(tag, registries);
        output.putBoolean("busy", busy);
        output.putString("game", game);
        // The count tells the reader how many boards to expect. For example, 3 boards write
        // board0_names through board2_scores.
        output.putInt("boards", boards.size());
        for (int i = 0; i < boards.size(); i++) {
            writeEntries(output, "board" + i, boards.get(i));
        }
        return tag;
    }
}
