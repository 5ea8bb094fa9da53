/*
 * Builds the stats book's contents on the server and sends them to one player as a single
 * BookPayload. build() gathers overview counters from inventory, progress stats and daily data;
 * one Row per ArcadeGame, per MACHINES entry and per EXTRA_ROWS entry, each resolved by row()
 * against the global top lists and personal bests; a plush bitmask from the plush_collector
 * advancement; and this namespace's displayed advancements in sorted order. The hand-written codec
 * writes a count before each list, and the decoder caps those counts and pads the overview array.
 * EXTRA_ROWS is a shared mutable list read afresh on every build.
 */
package com.example.network;

import com.example.ModBlocks;
import com.example.arcade.ArcadeDailySavedData;
import com.example.arcade.ArcadeEconomy;
import com.example.arcade.ArcadeGame;
import com.example.arcade.ArcadeGlobalScoresSavedData;
import com.example.arcade.ArcadePlayerBestsSavedData;
import com.example.arcade.ArcadeProgress;
import com.example.arcade.GambaCompat;
import com.example.arcade.GardenProgressSavedData;
import com.example.arcade.GardenSim;
import com.example.arcade.ScoreEntry;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_167;
import net.minecraft.class_178;
import net.minecraft.class_185;
import net.minecraft.class_189;
import net.minecraft.class_2248;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_7923;
import net.minecraft.class_8710;
import net.minecraft.class_8779;
import net.minecraft.class_8824;
import net.minecraft.class_9129;
import net.minecraft.class_9139;
import net.minecraft.server.MinecraftServer;

/**
 * Stats book. One payload carries the overview counters, every board's
 * best/rank/extras, per-plush collection bits, and the arcade advancement
 * progress, folded from the existing persisted sources.
 */
public final class StatsBookNetworking {
    // Overview counters (index into the payload's int[]).
    public static final int O_TOKENS = 0;
    public static final int O_TICKETS = 1;
    public static final int O_LIFETIME_TICKETS = 2;
    public static final int O_GAMES = 3;
    public static final int O_JACKPOTS = 4;
    public static final int O_STREAK = 5;
    public static final int O_TOKENS_SPENT = 6;
    public static final int O_PRIZES = 7;
    public static final int O_CLAW = 8;
    public static final int O_DUELS = 9;
    public static final int O_PHOTOS = 10;
    public static final int O_GAMBA_ACTIVE = 11;
    public static final int O_GAMBA_CASES = 12;
    public static final int O_DAILY_DONE = 13;
    /**
     * O_COUNT is the overview array length; a new counter needs the next index and O_COUNT raised,
     * because build() allocates exactly O_COUNT slots and the decoder pads to at least that many.
     */
    public static final int O_COUNT = 14;

    // Row kinds.
    public static final int K_SCORE = 0;
    public static final int K_LAP = 1;
    public static final int K_WINS = 2;
    public static final int K_GARDEN = 3;
    /** Dance Dash — three grade extras (-1 = unplayed). */
    public static final int K_DANCE = 4;
    /** Bowling — extra1 is the strike count. */
    public static final int K_BOWLING = 5;

    /**
     * Caps the decoded row and advancement counts, and how many advancements build() adds.
     */
    private static final int MAX_LIST = 256;

    private StatsBookNetworking() {}

    private static class_2960 id(String path) {
        return class_2960.method_60655("minigamesarcade", path);
    }

    /**
     * One board's stats. {@code rank} is 0-based (-1 unranked). The three extras
     * are kind-specific: Garden's next level and levels beaten, Dance Dash's
     * grades, Bowling's strikes, or unused (-1).
     */
    public record Row(String board, String titleKey, int kind, int best, int rank,
                      int extra1, int extra2, int extra3) {
        /**
         * rank and the three extras are written one higher so that the -1 "none" value becomes 0,
         * and read() subtracts one again: rank -1 goes out as 0 and comes back as -1, rank 3 goes
         * out as 4. best is written unshifted. The field order here must match read() exactly.
         */
        static void write(class_9129 buf, Row row) {
            buf.method_10788(row.board, 64);
            buf.method_10788(row.titleKey, 128);
            buf.method_10804(row.kind);
            buf.method_10804(row.best);
            buf.method_10804(row.rank + 1);
            buf.method_10804(row.extra1 + 1);
            buf.method_10804(row.extra2 + 1);
            buf.method_10804(row.extra3 + 1);
        }

        static Row read(class_9129 buf) {
            // Java evaluates constructor arguments left to right, so the reads happen in the same
            // order write() emitted the fields.
            return new Row(buf.method_10800(64), buf.method_10800(128), buf.method_10816(),
                    buf.method_10816(), buf.method_10816() - 1, buf.method_10816() - 1,
                    buf.method_10816() - 1, buf.method_10816() - 1);
        }
    }

    /**
     * frame is the 0 to 2 value from frame(); done is the viewer's completion state and hidden is
     * taken from the advancement's display.
     */
    public record Adv(class_2561 title, class_2561 description, int frame, boolean done, boolean hidden) {}

    public record BookPayload(int[] overview, List<Row> rows, long plushMask, List<Adv> advancements)
            implements class_8710 {
        public static final class_8710.class_9154<BookPayload> TYPE = new class_8710.class_9154<>(id("stats_book"));
        public static final class_9139<class_9129, BookPayload> CODEC = class_9139.method_56437(
                (buf, value) -> {
                    buf.method_10804(value.overview.length);
                    // Negative counters are clamped to 0 on the wire, so a -1 stat arrives as 0.
                    for (int v : value.overview) buf.method_10804(Math.max(0, v));
                    buf.method_10804(value.rows.size());
                    for (Row row : value.rows) Row.write(buf, row);
                    // The plush mask goes out as a full 64-bit value and is read back with
                    // readLong, one bit per plush.
                    buf.method_52974(value.plushMask);
                    buf.method_10804(value.advancements.size());
                    for (Adv adv : value.advancements) {
                        class_8824.field_49666.encode(buf, adv.title);
                        class_8824.field_49666.encode(buf, adv.description);
                        // frame is written as a single byte and read back with readByte, so it
                        // only needs to hold 0 to 2.
                        buf.method_52997(adv.frame);
                        buf.method_52964(adv.done);
                        buf.method_52964(adv.hidden);
                    }
                },
                buf -> {
                    // The count is capped at 64, and the array is at least O_COUNT long, so
                    // indexing by any O_ constant stays in range even when the sender wrote fewer
                    // counters.
                    int overviewCount = Math.min(64, buf.method_10816());
                    int[] overview = new int[Math.max(O_COUNT, overviewCount)];
                    for (int i = 0; i < overviewCount; i++) {
                        overview[i] = buf.method_10816();
                    }
                    // Capping at MAX_LIST keeps a bad count from driving a huge allocation or
                    // loop.
                    int rowCount = Math.min(MAX_LIST, buf.method_10816());
                    List<Row> rows = new ArrayList<>(rowCount);
                    for (int i = 0; i < rowCount; i++) rows.add(Row.read(buf));
                    long plushMask = buf.readLong();
                    int advCount = Math.min(MAX_LIST, buf.method_10816());
                    List<Adv> advancements = new ArrayList<>(advCount);
                    for (int i = 0; i < advCount; i++) {
                        class_2561 title = class_8824.field_49666.decode(buf);
                        class_2561 description = class_8824.field_49666.decode(buf);
                        // Argument evaluation order gives frame, done, hidden, matching the write
                        // order.
                        advancements.add(new Adv(title, description, buf.readByte(),
                                buf.readBoolean(), buf.readBoolean()));
                    }
                    return new BookPayload(overview, rows, plushMask, advancements);
                });

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return TYPE;
        }
    }

    public static void register() {
        // Only a server-to-client type exists; the client never requests a book, the server pushes
        // one through open().
        PayloadTypeRegistry.playS2C().register(BookPayload.TYPE, BookPayload.CODEC);
    }

    /** Arcade machines that always get a row: board, title key, kind. */
    private static final String[][] MACHINES = {
            {"skee_ball", "minigamesarcade.stats.game.skee_ball", "0"},
            {"hoop_shot", "minigamesarcade.game.hoop_shot", "0"},
            {"pinball", "minigamesarcade.stats.game.pinball", "0"},
            {"plinko", "minigamesarcade.stats.game.plinko", "0"},
            {"dance_dash", "minigamesarcade.game.dance_dash", "4"},
            {"silverfish_smash", "minigamesarcade.game.silverfish_smash", "0"},
            {"air_hockey", "minigamesarcade.game.air_hockey", "2"},
            {"laser_tag", "minigamesarcade.game.laser_tag", "2"},
            {"pig_rush", "minigamesarcade.stats.game.pig_rush", "1"},
            {"pig_rush_lava", "minigamesarcade.stats.game.pig_rush_lava", "1"},
    };

    /** Build and send a snapshot for {@code player}. */
    public static void open(class_3222 player) {
        // A fresh snapshot is built on every call; nothing is cached between opens.
        ServerPlayNetworking.send(player, build(player));
    }

    public static BookPayload build(class_3222 player) {
        MinecraftServer server = player.method_37908().method_8503();
        String name = player.method_5477().getString();

        // Every slot below O_COUNT is assigned below, so no counter is left at its default 0
        // unless the source returns 0.
        int[] overview = new int[O_COUNT];
        overview[O_TOKENS] = ArcadeNetworking.countItems(player, ArcadeEconomy.playItem());
        overview[O_TICKETS] = ArcadeNetworking.ticketBalance(player);
        overview[O_LIFETIME_TICKETS] = ArcadeProgress.stat(player, ArcadeProgress.TICKETS_WON);
        overview[O_GAMES] = ArcadeProgress.stat(player, ArcadeProgress.GAMES_PLAYED);
        overview[O_JACKPOTS] = ArcadeProgress.stat(player, ArcadeProgress.JACKPOTS_WON);
        ArcadeDailySavedData daily = ArcadeDailySavedData.get(server);
        overview[O_STREAK] = daily.currentStreak(player.method_5667());
        // Both daily values are keyed by the player's UUID; completion is sent as 1 or 0.
        overview[O_DAILY_DONE] = daily.status(server, player.method_5667()).done() ? 1 : 0;
        overview[O_TOKENS_SPENT] = ArcadeProgress.stat(player, ArcadeProgress.TOKENS_SPENT);
        overview[O_PRIZES] = ArcadeProgress.stat(player, ArcadeProgress.PRIZES_BOUGHT);
        overview[O_CLAW] = ArcadeProgress.stat(player, ArcadeProgress.CLAW_PRIZES);
        overview[O_DUELS] = ArcadeProgress.stat(player, ArcadeProgress.DUELS_WON);
        overview[O_PHOTOS] = ArcadeProgress.stat(player, ArcadeProgress.PHOTOS_TAKEN);
        // The gamba flag does not depend on the player; it is sent as 1 or 0.
        overview[O_GAMBA_ACTIVE] = GambaCompat.active() ? 1 : 0;
        overview[O_GAMBA_CASES] = ArcadeProgress.stat(player, ArcadeProgress.GAMBA_CASES);

        ArcadeGlobalScoresSavedData global = ArcadeGlobalScoresSavedData.get(server);
        ArcadePlayerBestsSavedData bests = ArcadePlayerBestsSavedData.get(server);
        List<Row> rows = new ArrayList<>();
        // One row per ArcadeGame in enum order; only Garden Defense gets extras, every other game
        // is a plain score row.
        for (ArcadeGame game : ArcadeGame.values()) {
            if (game == ArcadeGame.GARDEN_DEFENSE) {
                GardenProgressSavedData.Progress gp =
                        GardenProgressSavedData.get(server).of(player.method_5667());
                // extra1 is the next level, unlocked plus one capped at LEVEL_COUNT: with unlocked
                // 4 and LEVEL_COUNT 10 it is 5, and once unlocked reaches LEVEL_COUNT it stays
                // there. extra2 counts set bits in beaten, so 0b1011 gives 3 levels beaten.
                rows.add(row(global, bests, name, game.id(), game.titleKey(), K_GARDEN,
                        Math.min(GardenSim.LEVEL_COUNT, gp.unlocked + 1),
                        Integer.bitCount(gp.beaten), -1));
            } else {
                rows.add(row(global, bests, name, game.id(), game.titleKey(), K_SCORE, -1, -1, -1));
            }
        }
        for (String[] machine : MACHINES) {
            // The kind is stored as a string in MACHINES and parsed here; "4" selects K_DANCE, "2"
            // K_WINS, "1" K_LAP.
            int kind = Integer.parseInt(machine[2]);
            if (kind == K_DANCE) {
                // Grades are stored inverted (100 - value); a non-positive stored value means unplayed.
                int[] misses = new int[3];
                for (int g = 0; g < 3; g++) {
                    int stored = bests.best(name, "dance_dash.grade." + g);
                    // A stored 88 becomes 12; a stored 0 becomes -1, which the wire format carries
                    // as 0.
                    misses[g] = stored > 0 ? 100 - stored : -1;
                }
                rows.add(row(global, bests, name, machine[0], machine[1], kind,
                        misses[0], misses[1], misses[2]));
            } else {
                rows.add(row(global, bests, name, machine[0], machine[1], kind, -1, -1, -1));
            }
        }
        // EXTRA_ROWS entries only supply board, title key and kind; best and rank are recomputed
        // by row(), and a Bowling row's extra1 is the personal best stored under the board name
        // plus ".strikes".
        for (Row extra : EXTRA_ROWS) rows.add(row(global, bests, name, extra.board(),
                extra.titleKey(), extra.kind(), extra.kind() == K_BOWLING
                        ? bests.best(name, extra.board() + ".strikes") : -1, -1, -1));

        // Stays 0 when the plush_collector advancement does not exist, so no plush shows as
        // collected.
        long plushMask = 0L;
        class_8779 collector = server.method_3851().method_12896(id("plush_collector"));
        if (collector != null) {
            class_167 progress = player.method_14236().method_12882(collector);
            List<class_2248> plushies = ModBlocks.PLUSHIES;
            // Bit i stands for the i-th entry of ModBlocks.PLUSHIES, so a long covers at most 64
            // plushies and any beyond that are left out; plush index 3 sets bit 8 (1 << 3).
            for (int i = 0; i < plushies.size() && i < 64; i++) {
                // The criterion name is derived from the plush block's registry identifier, so the
                // advancement's criteria must be named to match.
                String criterion = class_7923.field_41175.method_10221(plushies.get(i)).method_12832();
                class_178 c = progress.method_737(criterion);
                // A missing criterion gives null and leaves the bit clear, the same as an
                // incomplete one.
                if (c != null && c.method_784()) plushMask |= 1L << i;
            }
        }

        List<class_8779> ours = new ArrayList<>();
        for (class_8779 entry : server.method_3851().method_12893()) {
            if (!entry.comp_1919().method_12836().equals("minigamesarcade")) continue;
            // Skipping entries without a display also keeps the later .get() calls on that
            // optional from failing.
            if (entry.comp_1920().comp_1913().isEmpty()) continue;
            ours.add(entry);
        }
        // Entries whose comp_1912 is empty sort first, then by frame value 0, 1, 2, then
        // alphabetically by identifier path, giving a stable order across builds.
        ours.sort(Comparator
                .comparingInt((class_8779 e) -> e.comp_1920().comp_1912().isEmpty() ? 0 : 1)
                .thenComparingInt(e -> frame(e.comp_1920().comp_1913().get()))
                .thenComparing(e -> e.comp_1919().method_12832()));
        List<Adv> advancements = new ArrayList<>();
        for (class_8779 entry : ours) {
            // Stopping at MAX_LIST matches the decoder's cap, so every advancement sent is read
            // back.
            if (advancements.size() >= MAX_LIST) break;
            class_185 display = entry.comp_1920().comp_1913().get();
            boolean done = player.method_14236().method_12882(entry).method_740();
            advancements.add(new Adv(display.method_811(), display.method_817(),
                    frame(display), done, display.method_824()));
        }

        return new BookPayload(overview, rows, plushMask, advancements);
    }

    /** Extra rows to list in the book; only board, title key and kind are used. */
    public static final List<Row> EXTRA_ROWS = new ArrayList<>();

    /**
     * Two specific frame types map to 2 and 1 and any other to 0; the value is both sent to the
     * client and used as the second sort key.
     */
    private static int frame(class_185 display) {
        class_189 type = display.method_815();
        return type == class_189.field_1250 ? 2 : type == class_189.field_1249 ? 1 : 0;
    }

    private static Row row(ArcadeGlobalScoresSavedData global, ArcadePlayerBestsSavedData bests,
                           String name, String board, String titleKey, int kind,
                           int extra1, int extra2, int extra3) {
        // The player is matched by name, not UUID, and only the first matching entry counts. If
        // personal best is 500 and the name sits at index 2 of the top list with 620, the row gets
        // rank 2 and best 620; with no match, rank stays -1 and best is the personal best alone.
        List<ScoreEntry> top = global.top(board);
        int rank = -1;
        int best = bests.best(name, board);
        for (int i = 0; i < top.size(); i++) {
            if (top.get(i).name().equals(name)) {
                rank = i;
                best = Math.max(best, top.get(i).score());
                break;
            }
        }
        return new Row(board, titleKey, kind, best, rank, extra1, extra2, extra3);
    }
}
