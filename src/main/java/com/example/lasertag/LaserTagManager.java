/*
 * Runs laser tag on the server, with one Arena per console block, keyed by dimension and position.
 * Console button presses reach action, which edits an arena that moves through lobby (1),
 * countdown (2), running (3) and results (4). The END_SERVER_TICK handler advances those phases,
 * enforces the pen boundary and pushes state, roster and lobby payloads to clients. fire handles
 * every gun shot: it updates the shooter's heat, traces a ray against blocks and then living
 * entities, broadcasts the beam, and during a running match calls tag, which can end the match
 * through checkWin and finish. All state sits in static maps and a static tick counter shared by
 * every arena, and register must run once to hook the tick and disconnect events.
 */
package com.example.lasertag;

import com.example.ModLaserTag;
import com.example.arcade.ArcadeEconomy;
import com.example.arcade.ArcadeGlobalScoresSavedData;
import com.example.arcade.ArcadeProgress;
import com.example.arcade.ArcadeSessions;
import com.example.network.ArcadeNetworking;
import com.example.network.LaserTagNetworking;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.PlayerLookup;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_124;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1304;
import net.minecraft.class_1306;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_238;
import net.minecraft.class_2383;
import net.minecraft.class_239;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_2818;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3532;
import net.minecraft.class_3959;
import net.minecraft.class_3965;
import net.minecraft.class_5321;
import net.minecraft.server.MinecraftServer;

import org.jetbrains.annotations.Nullable;

/** Server-authoritative Laser Tag. One {@link Arena} per console (a whole match happens inside its pen). */
public final class LaserTagManager {
    private LaserTagManager() {
    }

    // ── State ───────────────────────────────────────────────────────────────

    private static final class Tagger {
        /**
         * Player UUID. It is the key under which this tagger sits in both Arena.players and
         * PLAYER_ARENA.
         */
        final UUID id;
        /**
         * Display name captured at join. It is used in chat messages, client events and as the FFA
         * winner label.
         */
        String name;
        /**
         * In FFA the lobby keeps team 0, start hands out 3, 4, 5… in roster order, and backToLobby
         * resets it to 0.
         */
        int team; // 0 = unassigned, 1 = RED, 2 = BLUE, 3+n = FFA player n
        /**
         * Set to Arena.lives at start and on return to the lobby, and lowered by one per tag;
         * reaching 0 marks the tagger out.
         */
        int lives;
        /**
         * Tags landed this match. They feed the winner tiebreak and the ticket reward, which
         * counts at most 8 of them.
         */
        int tags;
        /**
         * An eliminated tagger stays in the roster and still adds tags to scoring. It is skipped
         * by the win check, the alive counts and the pen-boundary check.
         */
        boolean out;
        /** Server tick at which the vest re-boots after a tag. */
        long disabledUntil;
        /** Server tick at which the post-recharge invulnerability ends. */
        long shieldUntil;
        /** Server tick at which our outline ends. */
        long glowUntil;
        /**
         * True when no entry was charged (practice, or method_56992 was true), so no refund is
         * owed; refundAll also sets it to stop a second refund.
         */
        boolean free;

        Tagger(UUID id, String name, int team) {
            this.id = id;
            this.name = name;
            this.team = team;
        }

        /**
         * A disabledUntil of 0 never counts as disabled, because the tick counter starts at 0 and
         * only grows.
         */
        boolean disabled(long now) {
            return this.disabledUntil > now;
        }
    }

    /**
     * Per-console match state. arena() creates it lazily, tick forgets it when idle, and
     * consoleRemoved tears it down.
     */
    private static final class Arena {
        final class_5321<class_1937> dim;
        final class_2338 pos;
        /**
         * Insertion order matters: balance flips the latest joiners, and start assigns FFA slots
         * and spawn pads in this order.
         */
        final Map<UUID, Tagger> players = new LinkedHashMap<>();
        /** Viewers with this console's screen open → last-seen tick, so lobby updates reach them. */
        final Map<UUID, Long> viewers = new HashMap<>();
        /** Phase: 1 lobby · 2 countdown · 3 running · 4 results. */
        int phase = 1;
        /**
         * Tick at which the current phase began. Countdown and results timing are measured from
         * it.
         */
        long phaseStart;
        /**
         * Tick at which a running match ends on time, set when the countdown reaches zero.
         */
        long endTick;
        /**
         * The match settings, together with the three below. Each change is mirrored into the
         * console block entity through be.set, and these defaults apply only when no console
         * entity was found.
         */
        boolean ffa;
        int lives = 5;
        int seconds = 180;
        int radius = 40;
        /**
         * Set at start when fewer than two players remain. It means no entry fee, no tag progress
         * and no rewards, and the match ends only on time or when everyone has left.
         */
        boolean practice;
        /**
         * Roster size when the countdown began. Rewards require at least 2, even if players leave
         * later.
         */
        int startedWith;
        /**
         * Dirty flags that tick consumes, so a burst of changes costs one roster or lobby push per
         * tick.
         */
        boolean rosterDirty = true;
        boolean lobbyDirty = true;
        /** Spawn pads found in the pen. */
        List<class_2338> redBases = new ArrayList<>();
        /**
         * Both pad lists are rebuilt by scanBases and hold only pads inside the arena radius.
         */
        List<class_2338> blueBases = new ArrayList<>();

        Arena(class_5321<class_1937> dim, class_2338 pos) {
            this.dim = dim;
            this.pos = pos;
        }

        /**
         * Results (4) counts as out of a match, so joining and settings changes work again on the
         * results screen.
         */
        boolean inMatch() {
            return this.phase == 2 || this.phase == 3;
        }
    }

    /** Per-player beam heat. Server tick stamped so we never need to touch it between shots. */
    private static final class Heat {
        /**
         * Ranges from 0 to 100. Each shot adds 28, and reaching 100 triggers an overheat.
         */
        float heat;
        /**
         * Tick at which heat was last recomputed. It is passed to laserTagCool with lastShot, so
         * cooling comes from elapsed ticks rather than per-tick updates.
         */
        long at;
        /**
         * Half of Long.MIN_VALUE rather than MIN_VALUE itself, so subtracting it from a
         * non-negative tick count stays within long range.
         */
        long lastShot = Long.MIN_VALUE / 2;
        /**
         * fire refuses shots until this tick. A nonzero value after it has passed tells the next
         * shot to clear the overheat.
         */
        long overheatUntil;
    }

    /**
     * Keyed by key(dim, pos), so the same block position in two dimensions gets two arenas.
     */
    private static final Map<String, Arena> ARENAS = new HashMap<>();
    /**
     * The arena each player has joined. action and removePlayer keep it in step with
     * Arena.players, so a player belongs to at most one arena.
     */
    private static final Map<UUID, Arena> PLAYER_ARENA = new HashMap<>();
    /**
     * Per-shooter heat, independent of arenas, so the gun works outside a match too; it is pruned
     * in tick and on disconnect.
     */
    private static final Map<UUID, Heat> HEAT = new HashMap<>();
    /**
     * This class's own tick counter, advanced once per END_SERVER_TICK. Every timestamp here is
     * measured against it.
     */
    private static long ticks;

    /**
     * Combines the dimension key's string form with method_10063 of the position. ARENAS lookups,
     * creation and removal all build the key this way.
     */
    private static String key(class_5321<class_1937> dim, class_2338 pos) {
        return dim + "@" + pos.method_10063();
    }

    /**
     * Compared squared in action, against the distance to the console block's centre.
     */
    private static final double LOBBY_REACH = 8;

    /**
     * Must be called once at init. A second call would register tick twice and advance the counter
     * two steps per server tick.
     */
    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(LaserTagManager::tick);
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> {
            class_3222 player = handler.field_14140;
            // Heat is dropped even for players who never joined an arena.
            HEAT.remove(player.method_5667());
            var arena = PLAYER_ARENA.get(player.method_5667());
            if (arena != null) {
                // Passing the live player lets removePlayer clear glow, reset the HUD and refund a
                // countdown fee. The reason key is only broadcast if a match is on.
                removePlayer(server, arena, player.method_5667(), player, "minigamesarcade.laser_tag.left_game");
            }
        });
    }

    /**
     * Returns null when the block entity at pos is missing or is not a laser tag console.
     */
    @Nullable
    private static LaserTagConsoleBlockEntity console(class_3218 level, class_2338 pos) {
        return level.method_8321(pos) instanceof LaserTagConsoleBlockEntity be ? be : null;
    }

    /**
     * Get-or-create. A new arena copies the console's saved settings, or keeps the field defaults
     * when no console entity is present.
     */
    private static Arena arena(class_3218 level, class_2338 pos) {
        Arena a = ARENAS.get(key(level.method_27983(), pos));
        if (a == null) {
            a = new Arena(level.method_27983(), pos.method_10062());
            LaserTagConsoleBlockEntity be = console(level, pos);
            if (be != null) {
                a.ffa = be.ffa();
                a.lives = be.lives();
                a.seconds = be.seconds();
                a.radius = be.radius();
            }
            ARENAS.put(key(level.method_27983(), pos), a);
        }
        return a;
    }

    // ── Lobby ───────────────────────────────────────────────────────────────

    /** {@code Use} on a console: always open the control panel. */
    public static void openLobby(class_3222 player, class_2338 pos) {
        class_3218 level = (class_3218) player.method_37908();
        if (console(level, pos) == null) {
            return;
        }
        Arena a = arena(level, pos);
        // Registering as a viewer keeps lobby pushes flowing to this player until 12000 ticks pass
        // without another open or action.
        a.viewers.put(player.method_5667(), ticks);
        // Rescans so the pad count shown on the panel is current.
        scanBases(level, a);
        // open=true tells the client to show the screen; every later push sends false.
        ServerPlayNetworking.send(player, lobbyPayload(level, a, true));
    }

    private static LaserTagNetworking.LobbyPayload lobbyPayload(class_3218 level, Arena a, boolean open) {
        List<LaserTagNetworking.Entry> entries = new ArrayList<>();
        for (Tagger t : a.players.values()) {
            class_3222 p = level.method_8503().method_3760().method_14602(t.id);
            // An offline member is reported as having no gear.
            entries.add(new LaserTagNetworking.Entry(
                    t.name, t.team, p != null && hasGear(p), t.lives, t.tags, t.out));
        }
        int remaining = 0;
        if (a.phase == 3) {
            // Whole seconds left, truncated: 199 ticks left shows 9.
            remaining = (int) Math.max(0, (a.endTick - ticks) / 20);
        } else if (a.phase == 2) {
            // The countdown lasts 5 seconds, and adding 19 rounds up. 81 ticks left shows 5, and 1
            // tick left shows 1.
            remaining = (int) Math.max(0, (a.phaseStart + 5 * 20 - ticks + 19) / 20);
        }
        return new LaserTagNetworking.LobbyPayload(a.pos, open, a.ffa, a.lives, a.seconds, a.radius,
                a.phase, remaining, a.redBases.size() + a.blueBases.size(), entries);
    }

    /**
     * Requires the vest in the class_1304.field_6174 slot and a gun anywhere in the inventory.
     */
    public static boolean hasGear(class_3222 p) {
        return p.method_6118(class_1304.field_6174).method_31574(ModLaserTag.LASER_VEST)
                && p.method_31548().method_55753(s -> s.method_31574(ModLaserTag.LASER_GUN));
    }

    /**
     * Members may change settings, start or stop. So may any player for whom method_56992 is true,
     * and anyone at all while the roster is empty.
     */
    private static boolean canManage(class_3222 player, Arena a) {
        return a.players.containsKey(player.method_5667()) || player.method_56992() || a.players.isEmpty();
    }

    /** Console button press from a player within 8 blocks of the console. */
    public static void action(class_3222 player, class_2338 pos, int action, int value) {
        class_3218 level = (class_3218) player.method_37908();
        LaserTagConsoleBlockEntity be = console(level, pos);
        // Reach is compared squared: LOBBY_REACH squared against the squared distance to the block centre.
        if (be == null || player.method_5707(class_243.method_24953(pos)) > LOBBY_REACH * LOBBY_REACH) {
            return;
        }
        Arena a = arena(level, pos);
        a.viewers.put(player.method_5667(), ticks);
        // Both the lobby and the results screen accept joins and setting changes.
        boolean lobby = a.phase == 1 || a.phase == 4;

        switch (action) {
            case 1, 2, 3 -> {
                if (!lobby) {
                    player.method_7353(class_2561.method_43471("minigamesarcade.laser_tag.in_progress").method_27692(class_124.field_1054), true);
                    break;
                }
                // Joining here drops the player from any other console's lobby.
                Arena other = PLAYER_ARENA.get(player.method_5667());
                if (other != null && other != a) {
                    // A player committed to a countdown or running match at another console may
                    // not switch.
                    if (other.inMatch()) {
                        player.method_7353(class_2561.method_43471("minigamesarcade.laser_tag.finish_first").method_27692(class_124.field_1061), true);
                        break;
                    }
                    removePlayer(level.method_8503(), other, player.method_5667(), player, null);
                }
                Tagger t = a.players.get(player.method_5667());
                if (t == null) {
                    // The 16-player cap applies only to new joins. An existing member may still
                    // switch sides at a full arena.
                    if (a.players.size() >= 16) {
                        player.method_7353(class_2561.method_43471("minigamesarcade.laser_tag.full").method_27692(class_124.field_1061), true);
                        break;
                    }
                    t = new Tagger(player.method_5667(), player.method_5477().getString(), 0);
                    a.players.put(t.id, t);
                    PLAYER_ARENA.put(t.id, a);
                }
                // Joining again only changes side. In FFA the team stays 0 until start assigns
                // slots.
                t.team = a.ffa ? 0 : (action == 2 ? 2 : 1);
                // Missing gear only triggers a warning here; start is what refuses to begin
                // without it.
                if (!hasGear(player)) {
                    player.method_43496(class_2561.method_43471("minigamesarcade.laser_tag.need_gear").method_27692(class_124.field_1054));
                }
                level.method_8396(null, pos, ModLaserTag.RECHARGE, class_3419.field_15245, 0.5F, 1.4F);
                a.rosterDirty = true;
            }
            case 4 -> {
                // Leaving mid-match announces the departure, while leaving the lobby is silent.
                if (a.players.containsKey(player.method_5667())) {
                    removePlayer(level.method_8503(), a, player.method_5667(), player,
                            a.inMatch() ? "minigamesarcade.laser_tag.left_game" : null);
                }
            }
            case 5 -> {
                if (lobby && canManage(player, a)) {
                    // Any nonzero value means FFA. Everyone is reset to RED (or 0 in FFA), then
                    // balance moves the latest joiners to BLUE: 5 players end as 3 RED and 2 BLUE.
                    a.ffa = value != 0;
                    for (Tagger t : a.players.values()) {
                        t.team = a.ffa ? 0 : 1;
                    }
                    if (!a.ffa) {
                        balance(a);
                    }
                    be.set(a.ffa, a.lives, a.seconds, a.radius);
                    a.rosterDirty = true;
                }
            }
            case 6 -> {
                if (lobby && canManage(player, a)) {
                    // Only the sign of value counts, so each press moves lives by one within
                    // 1..10.
                    a.lives = class_3532.method_15340(a.lives + Integer.signum(value), 1, 10);
                    be.set(a.ffa, a.lives, a.seconds, a.radius);
                    a.rosterDirty = true;
                }
            }
            case 7 -> {
                if (lobby && canManage(player, a)) {
                    // Steps of 30 seconds within 60..600, so 180 becomes 210 or 150.
                    a.seconds = class_3532.method_15340(a.seconds + Integer.signum(value) * 30, 60, 600);
                    be.set(a.ffa, a.lives, a.seconds, a.radius);
                    a.rosterDirty = true;
                }
            }
            case 8 -> {
                if (lobby && canManage(player, a)) {
                    // Steps of 8 within 16..64. The pad scan is redone because the pen's size
                    // changed.
                    a.radius = class_3532.method_15340(a.radius + Integer.signum(value) * 8, 16, 64);
                    be.set(a.ffa, a.lives, a.seconds, a.radius);
                    scanBases(level, a);
                    a.rosterDirty = true;
                }
            }
            case 9 -> {
                if (lobby && canManage(player, a)) {
                    start(level, a, player);
                }
            }
            case 10 -> {
                if (a.inMatch() && canManage(player, a)) {
                    // stop refunds entry fees when this happens during the countdown.
                    stop(level, a, class_2561.method_43469("minigamesarcade.laser_tag.stopped", player.method_5477().getString()));
                }
            }
            default -> {
            }
        }
        // Marked dirty even for ignored actions, so tick also pushes the lobby to the other
        // viewers.
        a.lobbyDirty = true;
        ServerPlayNetworking.send(player, lobbyPayload(level, a, false));
    }

    /** Keep RED/BLUE within one player of each other (flipping the most-recently-joined). */
    private static void balance(Arena a) {
        List<Tagger> red = new ArrayList<>();
        List<Tagger> blue = new ArrayList<>();
        for (Tagger t : a.players.values()) {
            (t.team == 2 ? blue : red).add(t);
        }
        // Flips take from the end of each list, which is the latest in join order.
        while (red.size() - blue.size() > 1) {
            Tagger t = red.remove(red.size() - 1);
            t.team = 2;
            blue.add(t);
        }
        while (blue.size() - red.size() > 1) {
            Tagger t = blue.remove(blue.size() - 1);
            t.team = 1;
            red.add(t);
        }
    }

    /** Collect every spawn pad in the pen (by chunk iteration, not a cubic volume scan). */
    private static void scanBases(class_3218 level, Arena a) {
        a.redBases.clear();
        a.blueBases.clear();
        int r = a.radius;
        // The arithmetic shift floors to the chunk index, negative coordinates included: x = -1
        // gives chunk -1.
        int cx0 = (a.pos.method_10263() - r) >> 4;
        int cx1 = (a.pos.method_10263() + r) >> 4;
        int cz0 = (a.pos.method_10260() - r) >> 4;
        int cz1 = (a.pos.method_10260() + r) >> 4;
        for (int cx = cx0; cx <= cx1; cx++) {
            for (int cz = cz0; cz <= cz1; cz++) {
                // Chunks that come back null are skipped, so pads in them are not counted.
                class_2818 chunk = level.method_14178().method_21730(cx, cz);
                if (chunk == null) {
                    continue;
                }
                for (class_2586 be : chunk.method_12214().values()) {
                    // The chunk square over-covers the circle. inArena with no slack trims the
                    // result to the true radius and height.
                    if (!(be instanceof LaserTagBaseBlockEntity) || !inArena(a, class_243.method_24953(be.method_11016()), 0)) {
                        continue;
                    }
                    class_2680 st = be.method_11010();
                    // Block entities whose state lacks the TEAM property are ignored.
                    if (!st.method_28498(LaserTagBaseBlock.TEAM)) {
                        continue;
                    }
                    (st.method_11654(LaserTagBaseBlock.TEAM) == LaserTeam.BLUE ? a.blueBases : a.redBases)
                            .add(be.method_11016().method_10062());
                }
            }
        }
    }

    /** Within the arena radius plus a margin of the console, horizontally and vertically. */
    private static boolean inArena(Arena a, class_243 p, int slack) {
        double dx = p.field_1352 - (a.pos.method_10263() + 0.5);
        double dz = p.field_1350 - (a.pos.method_10260() + 0.5);
        double r = a.radius + slack;
        return dx * dx + dz * dz <= r * r && Math.abs(p.field_1351 - a.pos.method_10264()) <= r;
    }

    // ── Match lifecycle ─────────────────────────────────────────────────────

    private static void start(class_3218 level, Arena a, class_3222 starter) {
        // Validates the roster, charges entry, assigns teams and spawns, then enters the
        // countdown. Every early return leaves the phase unchanged.
        MinecraftServer server = level.method_8503();
        if (a.players.isEmpty()) {
            starter.method_7353(class_2561.method_43471("minigamesarcade.laser_tag.no_players").method_27692(class_124.field_1061), true);
            return;
        }
        // Iterates a copy because removePlayer edits the map. Offline players, players in another
        // dimension or outside the pen, and those for whom method_7325 is true are dropped
        // silently.
        for (Tagger t : new ArrayList<>(a.players.values())) {
            class_3222 p = server.method_3760().method_14602(t.id);
            if (p == null || p.method_37908() != level || !inArena(a, p.method_19538(), 0) || p.method_7325()) {
                removePlayer(server, a, t.id, p, null);
                continue;
            }
            // One member without gear aborts the start for everyone. Nobody has been charged yet
            // at this point.
            if (!hasGear(p)) {
                p.method_43496(class_2561.method_43471("minigamesarcade.laser_tag.need_gear").method_27692(class_124.field_1061));
                starter.method_43496(class_2561.method_43469("minigamesarcade.laser_tag.not_ready", t.name).method_27692(class_124.field_1061));
                return;
            }
        }
        if (a.players.isEmpty()) {
            return;
        }
        // Teams mode with one side empty → rebalance.
        if (!a.ffa) {
            // Team 0 joiners are forced to RED before the counts are taken.
            int red = 0;
            int blue = 0;
            for (Tagger t : a.players.values()) {
                if (t.team == 2) {
                    blue++;
                } else {
                    t.team = 1;
                    red++;
                }
            }
            // Rebalances only when one side is empty with two or more players, so a 3–1 split is
            // kept.
            if (a.players.size() >= 2 && (red == 0 || blue == 0)) {
                balance(a);
            }
        }

        // Entry ticket. A lone player may practise free; anybody else needs 2+ players.
        a.practice = a.players.size() < 2;
        // Fees are taken only after all checks pass. A player who cannot pay is removed, and
        // removePlayer refunds nothing then because the phase is not yet 2.
        for (Tagger t : new ArrayList<>(a.players.values())) {
            class_3222 p = server.method_3760().method_14602(t.id);
            if (p == null) {
                continue;
            }
            t.free = a.practice || p.method_56992();
            if (!t.free && !ArcadeNetworking.takeItems(p, ArcadeEconomy.playItem(), 1)) {
                p.method_43496(class_2561.method_43469("minigamesarcade.coin.need", 1)
                        .method_27692(class_124.field_1061));
                removePlayer(server, a, t.id, p, null);
            }
        }
        // If failed payments leave fewer than two players, everyone who paid is refunded and the
        // start is cancelled.
        if (!a.practice && a.players.size() < 2) {
            refundAll(server, a);
            starter.method_7353(class_2561.method_43471("minigamesarcade.laser_tag.no_players").method_27692(class_124.field_1061), true);
            return;
        }

        // Rescans right before spawning, so pads placed or broken since the lobby was shown are
        // taken into account.
        scanBases(level, a);
        List<class_2338> any = new ArrayList<>(a.redBases);
        any.addAll(a.blueBases);
        // The shuffle is seeded from the level's random source, so the FFA spawn order differs
        // between matches.
        Collections.shuffle(any, new Random(level.method_8409().method_43055()));
        int slot = 0;
        int ri = 0;
        int bi = 0;
        int ai = 0;
        for (Tagger t : a.players.values()) {
            if (a.ffa) {
                // FFA slots follow roster order: the first player gets team 3, the second team 4.
                t.team = 3 + slot++;
            }
            t.lives = a.lives;
            t.tags = 0;
            t.out = false;
            t.disabledUntil = 0;
            t.shieldUntil = 0;
            t.glowUntil = 0;
            class_3222 p = server.method_3760().method_14602(t.id);
            if (p == null) {
                continue;
            }
            class_2338 spawn = null;
            if (a.ffa) {
                // Pads are reused round-robin when players outnumber them. With no matching pad,
                // the player is not teleported.
                spawn = any.isEmpty() ? null : any.get((ai++) % any.size());
            } else if (t.team == 2 && !a.blueBases.isEmpty()) {
                spawn = a.blueBases.get((bi++) % a.blueBases.size());
            } else if (t.team == 1 && !a.redBases.isEmpty()) {
                spawn = a.redBases.get((ri++) % a.redBases.size());
            }
            if (spawn != null) {
                // The angle from the pad toward the console is converted from radians to degrees
                // and shifted by 90, so players spawn facing the console.
                float yaw = (float) (class_3532.method_15349(a.pos.method_10260() - spawn.method_10260(),
                        a.pos.method_10263() - spawn.method_10263()) * 57.2957763671875) - 90;
                // Centred on the pad's x and z, 0.2 above its block position.
                p.method_48105(level, spawn.method_10263() + 0.5, spawn.method_10264() + 0.2, spawn.method_10260() + 0.5,
                        Set.of(), yaw, 0);
            }
            ArcadeProgress.onLaserTagStarted(p, t.free);
        }
        // Recorded after payments, so the reward threshold counts only the roster that actually
        // started.
        a.startedWith = a.players.size();
        a.phase = 2;
        a.phaseStart = ticks;
        a.rosterDirty = true;
        a.lobbyDirty = true;
        // The announcement splits seconds into minutes and zero-padded seconds: 150 becomes 2 and
        // "30".
        forEach(server, a, p -> p.method_43496(
                class_2561.method_43469(a.practice ? "minigamesarcade.laser_tag.practice"
                        : a.ffa ? "minigamesarcade.laser_tag.start_ffa" : "minigamesarcade.laser_tag.start_teams",
                        a.lives, a.seconds / 60, String.format("%02d", a.seconds % 60)).method_27692(class_124.field_1075)));
    }

    /**
     * Refunds one to each online member who paid, and marks every member free so a later removal
     * during the countdown cannot refund again.
     */
    private static void refundAll(MinecraftServer server, Arena a) {
        for (Tagger t : a.players.values()) {
            class_3222 p = server.method_3760().method_14602(t.id);
            if (p != null && !t.free) {
                ArcadeSessions.refund(p, 1);
            }
            t.free = true;
        }
    }

    private static void stop(class_3218 level, Arena a, class_2561 why) {
        MinecraftServer server = level.method_8503();
        // Only a countdown is refunded; a running match keeps its fees.
        if (a.phase == 2) {
            refundAll(server, a);
        }
        forEach(server, a, p -> {
            p.method_43496(why.method_27661().method_27692(class_124.field_1054));
            clearGlow(p);
        });
        backToLobby(server, a);
    }

    /**
     * Returns to phase 1 but keeps the roster, so the same group can start again. Tags are kept
     * until start resets them.
     */
    private static void backToLobby(MinecraftServer server, Arena a) {
        a.phase = 1;
        for (Tagger t : a.players.values()) {
            class_3222 p = server.method_3760().method_14602(t.id);
            if (p != null) {
                clearGlow(p);
                // The phase-0 state payload makes the client drop its match HUD.
                ServerPlayNetworking.send(p, emptyState(a));
            }
            t.out = false;
            t.disabledUntil = 0;
            t.shieldUntil = 0;
            t.glowUntil = 0;
            t.lives = a.lives;
            if (a.ffa) {
                t.team = 0;
            }
        }
        a.rosterDirty = true;
        a.lobbyDirty = true;
    }

    /**
     * Removes the effect only when its method_5584 value is 81 or less; higher values are left in
     * place.
     */
    private static void clearGlow(class_3222 p) {
        class_1293 glow = p.method_6112(class_1294.field_5912);
        if (glow != null && glow.method_5584() <= 81) {
            p.method_6016(class_1294.field_5912);
        }
    }

    /**
     * Offline members are skipped.
     */
    private static void forEach(MinecraftServer server, Arena a, PlayerAction action) {
        for (Tagger t : a.players.values()) {
            class_3222 p = server.method_3760().method_14602(t.id);
            if (p != null) {
                action.run(p);
            }
        }
    }

    private interface PlayerAction {
        void run(class_3222 p);
    }

    /**
     * When the id is not in the roster, only the PLAYER_ARENA entry is cleared and nothing else
     * happens.
     */
    private static void removePlayer(MinecraftServer server, Arena a, UUID id, @Nullable class_3222 player,
                                     @Nullable String why) {
        Tagger t = a.players.remove(id);
        PLAYER_ARENA.remove(id);
        if (t == null) {
            return;
        }
        if (player != null) {
            clearGlow(player);
            ServerPlayNetworking.send(player, emptyState(a));
            // Refunds only during the countdown, and only for an entry that was paid.
            if (a.phase == 2 && !t.free) {
                ArcadeSessions.refund(player, 1);
            }
        }
        // The message goes to the remaining players, since this one was already removed above.
        if (why != null && a.inMatch()) {
            forEach(server, a, p -> p.method_43496(
                    class_2561.method_43469(why, t.name).method_27692(class_124.field_1080)));
        }
        a.rosterDirty = true;
        a.lobbyDirty = true;
        // A leaver may have been the last enemy.
        if (a.phase == 3) {
            class_3218 level = server.method_3847(a.dim);
            if (level != null) {
                checkWin(level, a);
            }
        } else if (a.phase == 2 && a.players.isEmpty()) {
            backToLobby(server, a);
        }
    }

    private static LaserTagNetworking.StatePayload emptyState(Arena a) {
        return new LaserTagNetworking.StatePayload(a.pos, 0, false, false, 0, 0, 0, false, 0, 0,
                0, 0, 0, 0, 0, a.pos, false);
    }

    /** Tear an arena down because its console went away. */
    public static void consoleRemoved(class_3218 level, class_2338 pos) {
        Arena a = ARENAS.get(key(level.method_27983(), pos));
        if (a == null) {
            return;
        }
        // stop refunds a countdown and resets the arena to the lobby before the members are
        // removed.
        if (a.inMatch()) {
            stop(level, a, class_2561.method_43471("minigamesarcade.laser_tag.console_gone"));
        }
        for (UUID id : new ArrayList<>(a.players.keySet())) {
            removePlayer(level.method_8503(), a, id, level.method_8503().method_3760().method_14602(id), null);
        }
        // clear=true sends empty arrays, so nearby clients drop their markers for this arena.
        sendRoster(level, a, true);
        ARENAS.remove(key(level.method_27983(), pos));
    }

    // ── Shooting ────────────────────────────────────────────────────────────

    /** Where the gun sits: down-right of the eye, on the shooter's own right. */
    private static class_243 gunPos(class_3222 player) {
        // Only used for overheat vent particles. The result sits 0.6 ahead of the eye, 0.35 to the
        // side and 0.35 down, with the side flipped when the main arm is class_1306.field_6182.
        class_243 look = player.method_5828(1.0F);
        float yaw = player.method_36454() * (float) (Math.PI / 180);
        class_243 right = new class_243(-Math.cos(yaw), 0, -Math.sin(yaw));
        if (player.method_6068() == class_1306.field_6182) {
            right = right.method_1021(-1);
        }
        return player.method_33571().method_1019(look.method_1021(0.6))
                .method_1019(right.method_1021(0.35))
                .method_1031(0, -0.35, 0);
    }

    /**
     * Fire the beam from the player's eye along their look direction. Server-authoritative: the ray
     * is clipped by blocks, and the nearest live tagger inside it gets tagged if the match is running.
     *
     * @return {@code true} if the shot left the gun.
     */
    public static boolean fire(class_3222 player) {
        // The overheat check comes first, so an overheated gun makes no sound and sends no event.
        class_3218 level = (class_3218) player.method_37908();
        Heat h = HEAT.computeIfAbsent(player.method_5667(), u -> new Heat());
        if (h.overheatUntil > ticks) {
            return false;
        }
        // The first shot after an overheat window starts again from zero heat.
        if (h.overheatUntil != 0) {
            h.overheatUntil = 0;
            h.heat = 0;
        }
        // Cooling is applied lazily at each shot from the stored tick stamps.
        h.heat = ArcadeEconomy.laserTagCool(h.heat, h.at, h.lastShot, ticks);
        h.at = ticks;

        Arena a = PLAYER_ARENA.get(player.method_5667());
        Tagger me = a == null ? null : a.players.get(player.method_5667());
        // Only a live shot can tag: it needs a running match in the shooter's own arena dimension.
        boolean live = a != null && me != null && a.phase == 3
                && a.dim.equals(level.method_27983());

        // Countdown / out of the game / disabled → dry fire, no beam, no hit.
        if (a != null && me != null && a.inMatch() && (a.phase != 3 || me.out || me.disabled(ticks))) {
            level.method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(),
                    ModLaserTag.EMPTY, class_3419.field_15248, 0.6F, 1.0F);
            // The event 6 reason is 2 when out, 1 during the countdown, and otherwise 0 for a
            // disabled vest.
            LaserTagNetworking.event(player, 6, me.out ? 2 : a.phase == 2 ? 1 : 0, 0, "");
            return false;
        }

        // 28 per shot means four quick shots overheat from cold: 28, 56, 84, then 112 capped at
        // 100, ignoring cooling in between.
        h.heat += 28.0F;
        h.lastShot = ticks;
        if (h.heat >= 100.0F) {
            h.heat = 100;
            // The 55-tick lockout is also sent to the shooter in event 4.
            h.overheatUntil = ticks + 55L;
            level.method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(),
                    ModLaserTag.OVERHEAT, class_3419.field_15248, 0.8F, 1.0F);
            level.method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(),
                    class_3417.field_15102, class_3419.field_15248, 0.55F, 1.6F);
            // Vent particles out of the gun barrel.
            class_243 vent = gunPos(player);
            level.method_14199(class_2398.field_11204, vent.field_1352, vent.field_1351, vent.field_1350,
                    6, 0.08, 0.06, 0.08, 0.02);
            level.method_14199(class_2398.field_46911, vent.field_1352, vent.field_1351, vent.field_1350,
                    8, 0.1, 0.05, 0.1, 0.01);
            LaserTagNetworking.event(player, 4, 55, 0, "");
        }

        class_243 eye = player.method_33571();
        class_243 look = player.method_5828(1.0F);
        // Beam range is 48 blocks.
        class_243 end = eye.method_1019(look.method_1021(48.0));

        // Blocks clip the ray first, and entities are only searched up to that point.
        class_3965 block = level.method_17742(new class_3959(eye, end,
                class_3959.class_3960.field_17558, class_3959.class_242.field_1348, player));
        // A miss runs the full 48 blocks.
        class_243 stop = block.method_17783() == class_239.class_240.field_1333 ? end : block.method_17784();

        // Nearest living entity along the ray, up to the block it hits; teammates are skipped.
        class_1309 target = null;
        // best holds a squared distance. Starting it at the block hit means entities behind a wall
        // cannot win.
        double best = eye.method_1025(stop);
        // The search box covers the ray segment, expanded by one block on every side.
        class_238 sweep = new class_238(eye, stop).method_1014(1);
        for (class_1297 e : level.method_8333(player, sweep, e -> e instanceof class_1309
                && e.method_5805() && !e.method_7325() && e.method_5863())) {
            // Player hitboxes are inflated more than those of other living entities.
            double inflate = e instanceof class_1657 ? 0.3 : 0.1;
            Optional<class_243> hitAt = e.method_5829().method_1014(inflate).method_992(eye, stop);
            if (hitAt.isEmpty()) {
                continue;
            }
            double d = eye.method_1025(hitAt.get());
            // Teammates are skipped without shortening the beam, so a shot passes through them.
            if (d >= best || friendly(a, me, e)) {
                continue;
            }
            best = d;
            target = (class_1309) e;
            // The beam end moves to the nearest hit so far.
            stop = hitAt.get();
        }

        // Team colour during a match, and a fixed colour otherwise.
        int color = me != null && a != null && a.inMatch() ? ArcadeEconomy.laserTeamColor(me.team)
                : -12848897;
        // Horizontal right of the look direction, normalized, and flipped for the other main arm
        // as in gunPos.
        class_243 right = new class_243(-look.field_1350, 0, look.field_1352).method_1029();
        if (player.method_6068() == class_1306.field_6182) {
            right = right.method_1021(-1);
        }
        class_243 muzzle = eye.method_1019(look.method_1021(0.6)).method_1019(right.method_1021(0.32)).method_1031(0, -0.28, 0);
        LaserTagNetworking.BeamPayload beam = new LaserTagNetworking.BeamPayload(player.method_5628(),
                (float) muzzle.field_1352, (float) muzzle.field_1351, (float) muzzle.field_1350,
                (float) stop.field_1352, (float) stop.field_1351, (float) stop.field_1350, color, target != null);
        // The shooter is excluded; every other player in the level within 128 blocks of the muzzle
        // receives the beam.
        for (class_3222 other : level.method_18456()) {
            if (other != player && other.method_5707(muzzle) < 128 * 128) {
                ServerPlayNetworking.send(other, beam);
            }
        }
        level.method_43128(player, player.method_23317(), player.method_23320(), player.method_23321(),
                ModLaserTag.SHOT, class_3419.field_15248, 0.7F, 0.95F + level.method_8409().method_43057() * 0.1F);

        // Only players in the roster can be tagged. Other entities just stop the beam.
        if (live && target instanceof class_3222 victim) {
            Tagger them = a.players.get(victim.method_5667());
            // The victim must be alive in the match, not disabled and not shielded; a player
            // outside this arena's roster is ignored.
            if (them != null && !them.out && !them.disabled(ticks) && them.shieldUntil <= ticks
                    && victim.method_37908() == level) {
                // The square root turns the squared distance into blocks.
                tag(level, a, me, player, them, victim, Math.sqrt(best));
            }
        }
        return true;
    }

    /**
     * Applies only to team matches. In FFA, or outside a match, every entity can be hit.
     */
    private static boolean friendly(@Nullable Arena a, @Nullable Tagger me, class_1297 e) {
        if (a == null || me == null || a.ffa || !a.inMatch()) {
            return false;
        }
        if (e instanceof class_1657 p) {
            Tagger t = a.players.get(p.method_5667());
            return t != null && t.team == me.team;
        }
        return false;
    }

    private static void tag(class_3218 level, Arena a, Tagger me, class_3222 shooter, Tagger them,
                            class_3222 victim, double dist) {
        them.lives--;
        me.tags++;
        // 16 ticks of outline, matching the duration in the flash payload below.
        them.glowUntil = ticks + 16L;

        LaserTagNetworking.FlashPayload flash = new LaserTagNetworking.FlashPayload(victim.method_5628(),
                ArcadeEconomy.laserTeamColor(me.team), 16);
        ServerPlayNetworking.send(victim, flash);
        for (class_3222 watcher : PlayerLookup.tracking(victim)) {
            if (watcher != victim) {
                ServerPlayNetworking.send(watcher, flash);
            }
        }
        level.method_43128(null, victim.method_23317(), victim.method_23320(), victim.method_23321(),
                ModLaserTag.HIT, class_3419.field_15248, 1.0F, 1.0F);
        // Vest impact sparks: a quick burst off the torso.
        level.method_14199(class_2398.field_29644, victim.method_23317(), victim.method_23318() + 1.1,
                victim.method_23321(), 14, 0.25, 0.35, 0.25, 0.08);

        // Shooter event 2 carries the rounded distance and the victim's remaining lives.
        LaserTagNetworking.event(shooter, 2, (int) Math.round(dist), them.lives, them.name);

        // Practice tags do not count toward progress.
        if (!a.practice) {
            ArcadeProgress.onLaserTagTag(shooter, dist);
        }

        if (them.lives <= 0) {
            them.out = true;
            // Cleared so an eliminated player is never reported as disabled.
            them.disabledUntil = 0;
            LaserTagNetworking.event(victim, 5, 0, 0, me.name);
            level.method_43128(null, victim.method_23317(), victim.method_23320(), victim.method_23321(),
                    ModLaserTag.POWER_DOWN, class_3419.field_15248, 1.0F, 0.8F);
            forEach(level.method_8503(), a, p -> p.method_43496(
                    class_2561.method_43469("minigamesarcade.laser_tag.eliminated", them.name, me.name)
                            .method_27692(class_124.field_1065)));
            // Out: teleport them two blocks in front of the console.
            class_2350 f = level.method_8320(a.pos).method_28498(class_2383.field_11177)
                    ? level.method_8320(a.pos).method_11654(class_2383.field_11177) : class_2350.field_11043;
            // Two blocks along the console's facing, or north when its block lacks that property.
            // The yaw uses the opposite direction, so the player faces back toward the console.
            class_2338 front = a.pos.method_10079(f, 2);
            victim.method_48105(level, front.method_10263() + 0.5, front.method_10264() + 0.05,
                    front.method_10260() + 0.5, Set.of(), f.method_10153().method_10144(), 0);
        } else {
            // Disabled for 140 ticks (7 seconds); tickRunning ends it early when the victim stands
            // on an own pad.
            them.disabledUntil = ticks + 140L;
            LaserTagNetworking.event(victim, 1, them.lives, 140, me.name);
            level.method_43128(null, victim.method_23317(), victim.method_23320(), victim.method_23321(),
                    ModLaserTag.POWER_DOWN, class_3419.field_15248, 0.7F, 1.2F);
        }
        a.rosterDirty = true;
        a.lobbyDirty = true;
        // The victim gets a state push at once instead of waiting for the 5-tick cycle.
        sendState(level, a, them, victim);
        checkWin(level, a);
    }

    private static void checkWin(class_3218 level, Arena a) {
        if (a.phase != 3) {
            return;
        }
        if (a.practice) {
            if (a.players.isEmpty()) {
                finish(level, a, false);
            }
            return;
        }
        // Counts distinct teams among live players. In teams mode that is 1 or 2; in FFA every
        // survivor is a group of one.
        int groups = 0;
        Set<Integer> seen = new HashSet<>();
        for (Tagger t : a.players.values()) {
            if (!t.out && seen.add(t.team)) {
                groups++;
            }
        }
        // Zero groups, with everyone out or gone, also ends the match.
        if (groups <= 1) {
            finish(level, a, false);
        }
    }

    private static void finish(class_3218 level, Arena a, boolean timeUp) {
        MinecraftServer server = level.method_8503();
        // Decide the winner: most survivors, then most lives, then most tags.
        Map<Integer, int[]> score = new HashMap<>(); // team → {alive, lives, tags}
        // Eliminated players still add their tags to the team total.
        for (Tagger t : a.players.values()) {
            int[] s = score.computeIfAbsent(t.team, k -> new int[3]);
            if (!t.out) {
                s[0]++;
                s[1] += t.lives;
            }
            s[2] += t.tags;
        }
        int winner = 0;
        int[] best = null;
        boolean tie = false;
        for (var e : score.entrySet()) {
            int[] s = e.getValue();
            // The first entry scores 1, so it always becomes the initial best.
            int c = best == null ? 1 : compare(s, best);
            if (c > 0) {
                best = s;
                winner = e.getKey();
                tie = false;
            } else if (c == 0) {
                tie = true;
            }
        }
        // No winner on a tie, in practice, with an empty roster, or when nobody is alive unless
        // time ran out. At time-up with everyone out, the winner is chosen by tags.
        if (tie || a.practice || best == null || best[0] == 0 && !timeUp) {
            winner = 0;
        }
        // FFA winners are labelled with the name of the player holding that team number.
        String winLabel = winner == 0 ? "" : winner == 1 ? "RED" : winner == 2 ? "BLUE" : nameOfTeam(a, winner);
        boolean rewards = !a.practice && a.startedWith >= 2;

        for (Tagger t : a.players.values()) {
            class_3222 p = server.method_3760().method_14602(t.id);
            if (p == null) {
                continue;
            }
            clearGlow(p);
            boolean won = winner != 0 && t.team == winner;
            int tickets = 0;
            if (rewards) {
                if (t.free) {
                }
                // 4 base, plus one per tag up to 8, plus 12 for a win: a winner with 10 tags gets
                // 4 + 8 + 12 = 24.
                tickets = 4 + Math.min(t.tags, 8) * 1 + (won ? 12 : 0);
                ArcadeNetworking.giveTickets(p, tickets);
            }
            if (rewards) {
                int wins = ArcadeProgress.onLaserTagFinished(p, won, tickets);
                if (won) {
                    // Only winners submit to the global board, using the win count returned by
                    // onLaserTagFinished.
                    ArcadeGlobalScoresSavedData.get(server).submit("laser_tag", p.method_5477().getString(), wins, level);
                }
            }
            // The event 7 result is 2 for a draw, 1 for a win and 0 for a loss.
            LaserTagNetworking.event(p, 7, winner == 0 ? 2 : won ? 1 : 0, tickets, winLabel);
            p.method_43496(class_2561.method_43469(winner == 0 ? "minigamesarcade.laser_tag.result_draw"
                            : won ? "minigamesarcade.laser_tag.result_win" : "minigamesarcade.laser_tag.result_lose",
                            winLabel, t.tags, tickets)
                    .method_27692(won ? class_124.field_1065 : class_124.field_1080));
            level.method_43128(null, p.method_23317(), p.method_23320(), p.method_23321(),
                    won ? ModLaserTag.GO : ModLaserTag.POWER_DOWN, class_3419.field_15248, 0.8F, won ? 1.2F : 0.7F);
        }
        // The results phase lasts 140 ticks before tick returns the arena to the lobby.
        a.phase = 4;
        a.phaseStart = ticks;
        a.rosterDirty = true;
        a.lobbyDirty = true;
    }

    /** @return greater than 0 when {@code x} has beaten {@code y} (alive, lives, tags). */
    private static int compare(int[] x, int[] y) {
        // Compares lexicographically: {1,3,0} beats {1,2,9} because alive ties and lives decide.
        for (int i = 0; i < 3; i++) {
            if (x[i] != y[i]) {
                return Integer.compare(x[i], y[i]);
            }
        }
        return 0;
    }

    /**
     * Returns "?" when no member holds that team number.
     */
    private static String nameOfTeam(Arena a, int team) {
        for (Tagger t : a.players.values()) {
            if (t.team == team) {
                return t.name;
            }
        }
        return "?";
    }

    // ── Tick ────────────────────────────────────────────────────────────────

    private static void tick(MinecraftServer server) {
        ticks++;
        // Heat is timestamp-based; just shed stale entries occasionally.
        if ((ticks & 1023) == 0) {
            HEAT.entrySet().removeIf(e -> ticks - e.getValue().at > 2400);
        }
        if (ARENAS.isEmpty()) {
            return;
        }
        // Iterates a snapshot because consoleRemoved and the idle cleanup below remove arenas.
        for (Arena a : ARENAS.values().toArray(new Arena[0])) {
            class_3218 level = server.method_3847(a.dim);
            if (level == null) {
                continue;
            }
            // Teardown happens only when method_8477 holds for the position and no console entity
            // is found there.
            if (level.method_8477(a.pos) && console(level, a.pos) == null) {
                consoleRemoved(level, a.pos);
                continue;
            }
            // Viewers not refreshed by an open or an action within 12000 ticks stop receiving
            // lobby pushes.
            a.viewers.entrySet().removeIf(e -> ticks - e.getValue() > 12000);

            switch (a.phase) {
                case 2 -> tickCountdown(level, a);
                case 3 -> tickRunning(level, a);
                case 4 -> {
                    // Results are shown for 140 ticks, then the roster returns to the lobby.
                    if (ticks - a.phaseStart >= 140) {
                        backToLobby(server, a);
                    }
                }
                default -> {
                    // Lobby idle: drop anyone who wandered out of the pen.
                    if (ticks % 20 == 0) {
                        for (Tagger t : new ArrayList<>(a.players.values())) {
                            class_3222 p = server.method_3760().method_14602(t.id);
                            if (p == null || p.method_37908() != level || !inArena(a, p.method_19538(), 24)) {
                                removePlayer(server, a, t.id, p, null);
                            }
                        }
                    }
                }
            }
            // Each online member gets a state payload every 5 ticks during the countdown, the
            // match and the results.
            if (a.inMatch() || a.phase == 4) {
                if (ticks % 5 == 0) {
                    for (Tagger t : a.players.values()) {
                        class_3222 p = server.method_3760().method_14602(t.id);
                        if (p != null) {
                            sendState(level, a, t, p);
                        }
                    }
                }
            }
            // The roster is sent on change, and also every 40 ticks while it has members.
            if (a.rosterDirty || ticks % 40 == 0 && !a.players.isEmpty()) {
                sendRoster(level, a, false);
                a.rosterDirty = false;
            }
            // The dirty flag is cleared every 20 ticks. The periodic push only goes out during a
            // match, to keep the timer current.
            if (a.lobbyDirty || ticks % 20 == 0) {
                if (a.lobbyDirty || a.inMatch()) {
                    sendLobby(level, a);
                }
                a.lobbyDirty = false;
            }
            // An idle arena with no members or viewers is forgotten; arena() rebuilds it from the
            // console when it is needed again.
            if (a.phase == 1 && a.players.isEmpty() && a.viewers.isEmpty()) {
                ARENAS.remove(key(a.dim, a.pos));
            }
        }
    }

    private static void tickCountdown(class_3218 level, Arena a) {
        long t = ticks - a.phaseStart;
        // The countdown lasts 100 ticks. Beeps sound on whole seconds left, pitched higher for the
        // last three.
        long left = 5 * 20L - t;
        if (left > 0 && left % 20 == 0) {
            int n = (int) (left / 20);
            forEach(level.method_8503(), a, p -> {
                LaserTagNetworking.event(p, 8, n, 0, "");
                level.method_43128(null, p.method_23317(), p.method_23320(), p.method_23321(),
                        ModLaserTag.COUNTDOWN, class_3419.field_15248, 0.8F, n <= 3 ? 1.0F : 0.8F);
            });
        }
        // The match clock starts at GO with seconds × 20 ticks: 180 seconds gives 3600.
        if (left <= 0) {
            a.phase = 3;
            a.phaseStart = ticks;
            a.endTick = ticks + a.seconds * 20L;
            a.rosterDirty = true;
            forEach(level.method_8503(), a, p -> {
                LaserTagNetworking.event(p, 9, 0, 0, "");
                level.method_43128(null, p.method_23317(), p.method_23320(), p.method_23321(),
                        ModLaserTag.GO, class_3419.field_15248, 1.0F, 1.0F);
            });
        }
    }

    private static void tickRunning(class_3218 level, Arena a) {
        MinecraftServer server = level.method_8503();
        // Iterates a snapshot because members are removed mid-loop, and stops once a removal's
        // checkWin has ended the match.
        for (Tagger t : new ArrayList<>(a.players.values())) {
            if (a.phase != 3) {
                break;
            }
            class_3222 p = server.method_3760().method_14602(t.id);
            if (p == null) {
                removePlayer(server, a, t.id, null, "minigamesarcade.laser_tag.left_game");
                continue;
            }
            // Eliminated players may leave the pen freely; live players get 8 blocks of slack.
            if (p.method_37908() != level || p.method_7325() || !t.out && !inArena(a, p.method_19538(), 8)) {
                LaserTagNetworking.event(p, 10, 0, 0, "");
                removePlayer(server, a, t.id, p, "minigamesarcade.laser_tag.left_arena");
                continue;
            }
            if (t.out) {
                continue;
            }
            // Recharges when the timer runs out, or early when the player reaches an own pad.
            if (t.disabledUntil > 0) {
                boolean recharge = t.disabledUntil <= ticks;
                if (!recharge && onOwnPad(level, a, t, p)) {
                    recharge = true;
                }
                if (recharge) {
                    t.disabledUntil = 0;
                    // After a recharge, the player is shielded from tags for 30 ticks.
                    t.shieldUntil = ticks + 30L;
                    level.method_43128(null, p.method_23317(), p.method_23320(), p.method_23321(),
                            ModLaserTag.RECHARGE, class_3419.field_15248, 0.9F, 1.0F);
                    LaserTagNetworking.event(p, 3, 0, 0, "");
                    a.rosterDirty = true;
                }
            }
            // Expiries mark the roster dirty so clients see glow and shield end.
            if (t.glowUntil > 0 && t.glowUntil <= ticks) {
                t.glowUntil = 0;
                a.rosterDirty = true;
            }
            if (t.shieldUntil > 0 && t.shieldUntil <= ticks) {
                t.shieldUntil = 0;
                a.rosterDirty = true;
            }
        }
        // Time-up is checked after the loop, and only if no removal already ended the match.
        if (a.phase == 3 && ticks >= a.endTick) {
            finish(level, a, true);
        }
    }

    /**
     * Checks the player's block and the one below it. In FFA any pad counts; in teams the pad's
     * TEAM id must equal the tagger's team.
     */
    private static boolean onOwnPad(class_3218 level, Arena a, Tagger t, class_3222 p) {
        class_2338 at = p.method_24515();
        for (class_2338 q : new class_2338[]{at, at.method_10074()}) {
            class_2680 st = level.method_8320(q);
            if (st.method_26204() instanceof LaserTagBaseBlock) {
                return a.ffa || st.method_11654(LaserTagBaseBlock.TEAM).id == t.team;
            }
        }
        return false;
    }

    // ── Networking ──────────────────────────────────────────────────────────

    private static void sendState(class_3218 level, Arena a, Tagger t, class_3222 p) {
        // In FFA every survivor counts toward aliveA, so aliveB stays 0.
        int aliveA = 0;
        int aliveB = 0;
        for (Tagger o : a.players.values()) {
            if (o.out) {
                continue;
            }
            if (a.ffa || o.team == 1) {
                aliveA++;
            } else {
                aliveB++;
            }
        }
        // Own side's nearest base, so the HUD can point you back to it when disabled.
        class_2338 base = a.pos;
        // When the side has no pads, base stays at the console position and hasBase stays false.
        boolean hasBase = false;
        double bestD = Double.MAX_VALUE;
        List<class_2338> mine = new ArrayList<>();
        // FFA players may use any pad of either colour.
        if (a.ffa || t.team == 1) {
            mine.addAll(a.redBases);
        }
        if (a.ffa || t.team == 2) {
            mine.addAll(a.blueBases);
        }
        for (class_2338 b : mine) {
            double d = p.method_5707(class_243.method_24953(b));
            if (d < bestD) {
                bestD = d;
                base = b;
                hasBase = true;
            }
        }
        // Remaining is in ticks here, unlike the seconds in the lobby payload. During the
        // countdown it shows the full match length.
        int remaining = a.phase == 3
                ? (int) Math.max(0, a.endTick - ticks) : a.phase == 2 ? a.seconds * 20 : 0;
        int countdown = a.phase == 2 ? (int) Math.max(0, a.phaseStart + 5 * 20L - ticks) : 0;
        ServerPlayNetworking.send(p, new LaserTagNetworking.StatePayload(a.pos, a.phase, a.ffa, a.practice, t.team, t.lives, a.lives,
                t.out, (int) Math.max(0, t.disabledUntil - ticks), (int) Math.max(0, t.shieldUntil - ticks),
                remaining, countdown, t.tags, aliveA, aliveB, base, hasBase));
    }

    private static void sendRoster(class_3218 level, Arena a, boolean clear) {
        // Arrays are empty in the lobby or when clearing; otherwise there is one entry per member,
        // in roster order.
        int n = clear || !a.inMatch() && a.phase != 4 ? 0 : a.players.size();
        int[] ids = new int[n];
        int[] teams = new int[n];
        int[] flags = new int[n];
        int i = 0;
        if (n > 0) {
            for (Tagger t : a.players.values()) {
                class_3222 p = level.method_8503().method_3760().method_14602(t.id);
                // Offline members are sent as -1.
                ids[i] = p == null ? -1 : p.method_5628();
                teams[i] = t.team;
                // Bits: 1 disabled, 2 out, 4 shield, 8 glow.
                flags[i] = (t.disabled(ticks) ? 1 : 0)
                        | (t.out ? 2 : 0)
                        | (t.shieldUntil > ticks ? 4 : 0)
                        | (t.glowUntil > ticks ? 8 : 0);
                i++;
            }
        }
        LaserTagNetworking.RosterPayload payload = new LaserTagNetworking.RosterPayload(a.pos, ids, teams, flags);
        // Sent to every player in the level within radius + 64 blocks of the console.
        double r = a.radius + 64;
        for (class_3222 p : level.method_18456()) {
            if (p.method_5707(class_243.method_24953(a.pos)) < r * r) {
                ServerPlayNetworking.send(p, payload);
            }
        }
    }

    private static void sendLobby(class_3218 level, Arena a) {
        LaserTagNetworking.LobbyPayload payload = lobbyPayload(level, a, false);
        for (UUID id : a.viewers.keySet()) {
            class_3222 p = level.method_8503().method_3760().method_14602(id);
            // A viewer must be in the same level and within 24 blocks to receive the push.
            if (p != null && p.method_37908() == level && p.method_5707(class_243.method_24953(a.pos)) < 24 * 24) {
                ServerPlayNetworking.send(p, payload);
            }
        }
    }

    /** Is this player in a match countdown or a running match. */
    public static boolean inMatch(class_3222 player) {
        // True during a countdown or a running match, but not on the results screen.
        var a = PLAYER_ARENA.get(player.method_5667());
        return a != null && a.inMatch();
    }
}
