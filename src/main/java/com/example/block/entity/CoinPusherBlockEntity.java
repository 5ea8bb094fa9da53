/*
 * Runs one coin-pusher cabinet around a CoinPusherSim. insert charges a player, drops the
 * announced coin at the chute and rolls the next coin type. The per-tick handler steps the sim,
 * turns each fall into tickets, showers, capsules or an avalanche flash, and ends the session when
 * the operator leaves or goes idle. Tickets collect in pendingTickets and are paid every 20 ticks,
 * on an operator change and on stop. Falls and HUD values gathered between broadcasts travel in
 * one StatePayload, which clientState applies to a mirror sim and the display fields.
 */
package com.example.block.entity;

import com.example.ModBlockEntities;
import com.example.arcade.ArcadeEconomy;
import com.example.arcade.ArcadeProgress;
import com.example.arcade.CoinPusherSim;
import com.example.arcade.MachineOwners;
import com.example.block.CoinPusherBlock;
import com.example.compat.CompatBlockEntity;
import com.example.compat.ValueInput;
import com.example.compat.ValueOutput;
import com.example.network.ArcadeNetworking;
import com.example.network.CoinPusherNetworking;
import com.example.prize.ModPrizes;
import com.mojang.serialization.Codec;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2596;
import net.minecraft.class_2602;
import net.minecraft.class_2622;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_7225;

import org.jetbrains.annotations.Nullable;

/**
 * Session logic for one coin-pusher cabinet. The server owns the {@link CoinPusherSim};
 * clients keep a mirror that is refreshed from the broadcast snapshots.
 */
public class CoinPusherBlockEntity extends CompatBlockEntity {
    /**
     * Semitone offsets for the win chime. onFall indexes this by streak and clamps at the last
     * entry, so streaks of 10 or more all use 24.
     */
    private static final int[] PENTATONIC = {0, 2, 4, 7, 9, 12, 14, 16, 19, 21, 24};

    /**
     * On the ticking side this is stepped each tick. On the client, clientState replaces its coins
     * from each payload instead.
     */
    public final CoinPusherSim sim = new CoinPusherSim();
    /**
     * Set once a pile exists, either poured by sim.seed or read back in loadAdditional, so a
     * loaded pile is never re-poured.
     */
    private boolean seeded;
    private final Random random = new Random();

    /**
     * Player whose coins are running. Replacing it first pays out what the previous player had
     * banked.
     */
    @Nullable private UUID operator;
    /** Whether wins are paid out to the operator. */
    private boolean payOut = true;
    /**
     * While false, tick returns right after ensureSeeded, so nothing steps or broadcasts.
     */
    private boolean active;
    /**
     * Starts far in the past so the first idle check cannot count a session as recent.
     */
    private long lastInsert = -100_000L;
    /** Tickets won but not yet handed to the operator. */
    private int pendingTickets;
    /**
     * Reset only when a different player inserts, and sent as the won figure on the display.
     */
    private int sessionTickets;
    /** Losing falls counted towards the next shower. */
    private int meter;
    /**
     * Shower coins still to drop, one every 5 ticks. Each full meter adds 6, so showers can stack.
     */
    private int showerLeft;
    /** Coins after which a capsule is queued, as long as none is in play. */
    private static final int CAPSULE_GUARANTEE = 60;
    /**
     * Counts inserted coins only. Shower drops do not advance it.
     */
    private int sinceCapsule;
    /** Recent win times, for the avalanche event. */
    private final ArrayDeque<Long> recentWins = new ArrayDeque<>();
    /**
     * An avalanche needs more than 80 ticks since this one.
     */
    private long lastAvalanche = -100_000L;
    /**
     * Tick of each player's last accepted coin, used by the fumble guard.
     */
    private final Map<UUID, Long> lastBy = new HashMap<>();
    /** Type of the next coin to drop; shown on the display. */
    private int nextType = 0;

    // Celebration state
    private int streak; // consecutive quick tray wins — climbs the pentatonic ladder
    /**
     * A win within 30 ticks of this extends the streak.
     */
    private long lastWinTick = -100_000L;

    /** Packed falls since the last {@link #broadcast}, sent with the next one. */
    private final List<Integer> fallsOut = new ArrayList<>();
    /** FLASH_NONE (idle) or FLASH_AVALANCHE, sent with the next broadcast. */
    private int flashOut = CoinPusherNetworking.FLASH_NONE;

    // Client mirror, read at render time.
    /** Previous state of each coin: coin id → (x, y, level, timer, layer). */
    public final Map<Integer, double[]> prev = new HashMap<>();
    /** Coins that just left the chute: coin id → client ms landed. */
    public final Map<Integer, Long> landedAt = new HashMap<>();
    /** Recent falls: {x, type, paid, clientMs}. */
    public final List<double[]> tipping = new ArrayList<>();
    /**
     * Wall-clock ms when the last payload was applied.
     */
    public long recvMs;
    public long chuteKickMs; // client ms of the last new coin in the chute
    /**
     * Sim tick carried by the last payload, also set from the saved tick on load.
     */
    public long simTickAtRecv;
    /**
     * Copied from the payload's active flag, and cleared on load.
     */
    public boolean live;     // mid-session
    // HUD values from the last snapshot.
    public int display;
    public int displayMeter;
    public int displayShower;
    public int displayPending;
    public int displayNext;
    /** Flash line shown on the display until {@link #flashUntil}. */
    public String flashText = "";
    /**
     * ARGB colour of the flash line.
     */
    public int flashColor;
    public long flashUntil;

    public CoinPusherBlockEntity(class_2338 pos, class_2680 state) {
        super(ModBlockEntities.COIN_PUSHER, pos, state);
    }

    /** A coin from {@code player}. */
    public void insert(class_3222 player) {
        // Only a class_3218 level runs the session. On any other level the call returns before any
        // coin is taken.
        if (!(this.field_11863 instanceof class_3218 sw)) {
            return;
        }
        // The reach check comes before payment, so an out-of-reach player is never charged.
        if (!ArcadeNetworking.inReach(player, this.field_11867)) {
            return;
        }
        long now = sw.method_8510();
        Long last = this.lastBy.get(player.method_5667());
        // Example: an accepted coin at tick 100 blocks the same player until tick 104. The tick is
        // recorded only after payment succeeds, so a failed payment does not start the guard.
        if (last != null && now - last < 4) {
            return; // fumble guard — one coin, one drop
        }

        // Take the coin before anything drops; creative players play free.
        boolean free = player.method_56992();
        // When takeItems fails, the player sees the price and no coin drops.
        if (!free && !ArcadeNetworking.takeItems(player, ArcadeEconomy.playItem(), 1)) {
            player.method_7353(class_2561.method_43469("minigamesarcade.coin.need", new Object[]{MachineOwners.price(player, 1)}), true);
            return;
        }
        this.lastBy.put(player.method_5667(), now);
        // Pours the starting pile first if this cabinet has none, so the new coin lands on it.
        ensureSeeded();

        // New operator: settle the previous one first and reset the session score.
        if (!player.method_5667().equals(this.operator)) {
            // payPending looks up this.operator, so it must run before the id is replaced. A
            // returning operator keeps the session total.
            payPending(sw);
            this.operator = player.method_5667();
            this.sessionTickets = 0;
        }
        // Every insert re-enables payout.
        this.payOut = true;
        this.lastInsert = now;
        this.active = true;

        // The drop position is taken 1-7 ticks in the past to compensate for ping.
        int lag = 1 + Math.min(6, player.field_13987.method_52405() / 50);
        // The chute position is a function of the tick, so an earlier tick gives where the chute
        // was when the player clicked.
        double x = CoinPusherSim.chuteX(now - lag);
        // The coin dropped is the one the display announced. rollNext then chooses its successor.
        int type = this.nextType;
        this.sim.drop(x, type, this.random);
        this.sinceCapsule++;
        rollNext();
        // Warns the player that the coin queued after this one is a capsule.
        if (this.nextType == 2) {
            player.method_7353(class_2561.method_43471("minigamesarcade.coin_pusher.capsule").method_27692(class_124.field_1076), true);
        }

        // Machine-space chute point at y 31, placed 1.6 above the block base.
        var chute = this.world(x, 31.0, 1.6);
        sw.method_43128(null, chute.field_1352, chute.field_1351, chute.field_1350,
                class_3417.field_24063, class_3419.field_15245, 0.5f, 1.7f);
        sw.method_43128(null, chute.field_1352, chute.field_1351, chute.field_1350,
                class_3417.field_14962, class_3419.field_15245, 0.3f, 1.9f);
        ArcadeProgress.onCoinPusherInsert(player, free);
        // Broadcasts at once so the new coin shows up without waiting for the next even tick.
        broadcast(sw);
    }

    /** Decide the type of the next coin from the chute — the display announces it.
     * A capsule is queued after {@link #CAPSULE_GUARANTEE} coins, but only while none is in play. */
    private void rollNext() {
        // After 60 inserts with no type-2 coin in the sim, the next coin is a capsule and the
        // count restarts. While a capsule is still in play, the check repeats on each insert, so
        // the capsule comes on the first insert after it leaves. Otherwise there is a 1-in-16 gold
        // coin (type 1), else a plain one.
        if (this.sinceCapsule >= CAPSULE_GUARANTEE && this.sim.count(2) == 0) {
            this.nextType = 2;
            this.sinceCapsule = 0;
            return;
        }
        this.nextType = this.random.nextInt(16) == 0 ? 1 : 0;
    }

    public static void serverTick(class_1937 world, class_2338 pos, class_2680 state, CoinPusherBlockEntity be) {
        // Only a class_3218 level ticks the session.
        if (world instanceof class_3218 sw) {
            be.tick(sw);
        }
    }

    private void tick(class_3218 sw) {
        // Runs even while inactive, so an unseeded cabinet pours its pile on its first tick.
        ensureSeeded();
        if (!this.active) {
            return;
        }
        long now = sw.method_8510();
        // The operator is looked up by UUID every tick and is null when not found.
        class_3222 op = this.operator == null ? null
                : sw.method_8503().method_3760().method_14602(this.operator);
        // The session ends when the operator leaves, or after 15 s without a coin unless a
        // shower is still pouring.
        boolean gone = op == null || op.method_37908() != sw || op.method_5707(class_243.method_24953(this.field_11867)) > 64.0;
        // Example: a last insert at tick 1000 with no shower left stops the session at tick 1301.
        // A running shower keeps it open until the shower ends.
        boolean idle = now - this.lastInsert > 300 && this.showerLeft == 0;
        if (gone || idle) {
            stop(sw);
            return;
        }

        if (this.showerLeft > 0) {
            // Drops land on game ticks that are multiples of 5, at x between 18 and 78 (48 ± 30).
            // The counter falls before the pitch is set, so a 6-coin shower rings from 1.8 down to
            // 1.2.
            if (now % 5 == 0) {
                double x = 48.0 + (this.random.nextDouble() - 0.5) * 60.0;
                // Shower coins are always plain and do not count toward the capsule guarantee.
                this.sim.drop(x, 0, this.random);
                this.showerLeft--;
                var sp = world(x, 31.0, 1.6);
                sw.method_43128(null, sp.field_1352, sp.field_1351, sp.field_1350, class_3417.field_14725.comp_349(),
                        class_3419.field_15245, 0.4f, 1.2f + this.showerLeft * 0.12f);
                sw.method_14199(class_2398.field_11207, sp.field_1352, sp.field_1351, sp.field_1350,
                        2, 0.05, 0.05, 0.05, 0.01);
            }
        }
        // step advances the sim once and returns the coins that fell this tick.
        List<CoinPusherSim.Fall> falls = this.sim.step();

        for (CoinPusherSim.Fall f : falls) {
            // Each fall is packed for the next broadcast before scoring. op is non-null here
            // because the gone check has already returned otherwise.
            this.fallsOut.add(CoinPusherNetworking.packFall(f));
            onFall(sw, op, f, now);
        }

        // Chute coins click at timer 4 and 2.
        for (CoinPusherSim.Coin c : this.sim.coins) {
            // Level 2 marks a coin still in the chute. It clicks at timers 4 and 2, with pitches
            // 2.0 and 1.9.
            if (c.level == 2 && (this.sim.timer(c) == 4 || this.sim.timer(c) == 2)) {
                var cp = world(c.x, c.y, 1.5);
                sw.method_43128(null, cp.field_1352, cp.field_1351, cp.field_1350, class_3417.field_24064,
                        class_3419.field_15245, 0.25f, 1.8f + this.sim.timer(c) * 0.05f);
            }
        }

        // Landing sounds, with sparkles for gold coins.
        for (CoinPusherSim.Coin c : this.sim.landed) {
            if (c.type == 1) {
                var gp = world(c.x, c.y, 0.85);
                sw.method_14199(class_2398.field_29642, gp.field_1352, gp.field_1351, gp.field_1350,
                        3, 0.03, 0.02, 0.03, 0.0);
            }
            // Level-1 coins sit at 0.88 and get their own sound. Other levels use 0.8.
            var lp = world(c.x, c.y, c.level == 1 ? 0.88 : 0.8);
            if (c.type == 2) {
                sw.method_43128(null, lp.field_1352, lp.field_1351, lp.field_1350, class_3417.field_14811,
                        class_3419.field_15245, 0.6f, 1.6f);
            } else {
                sw.method_43128(null, lp.field_1352, lp.field_1351, lp.field_1350, c.level == 1 ? class_3417.field_26963
                                : class_3417.field_24062, class_3419.field_15245,
                        0.35f, 1.6f + this.random.nextFloat() * 0.4f);
            }
        }

        // Batches ticket hand-outs to once every 20 game ticks.
        if (now % 20 == 0) {
            payPending(sw);
        }
        // Broadcasts every other tick. Falls from the skipped tick wait in fallsOut.
        if (now % 2 == 0) {
            broadcast(sw);
        }
    }

    /** One coin crossed the cabinet bottom: pay out, feed the meter, award capsules. */
    private void onFall(class_3218 sw, class_3222 op, CoinPusherSim.Fall f, long now) {
        var tray = tray();
        // A losing fall feeds the meter. Example: the 15th losing fall resets it to 0 and queues 6
        // shower coins, which take about 30 ticks to drop.
        if (!f.win()) {
            sw.method_43128(null, tray.field_1352, tray.field_1351, tray.field_1350, class_3417.field_14624.comp_349(),
                    class_3419.field_15245, 0.2f, 0.6f);
            if (++this.meter >= 15) {
                this.meter = 0;
                this.showerLeft += 6;
                sw.method_43128(null, tray.field_1352, tray.field_1351 + 1.5, tray.field_1350, class_3417.field_14800,
                        class_3419.field_15245, 0.8f, 1.1f);
                op.method_7353(class_2561.method_43471("minigamesarcade.coin_pusher.shower").method_27692(class_124.field_1065), true);
                ArcadeProgress.award(op, "make_it_rain", "shower");
            }
            return;
        }

        // Capsule falls only award the box, and only when payOut is set. They skip tickets, the
        // streak and the avalanche window.
        if (f.type() == 2) {
            if (this.payOut) {
                ArcadeNetworking.giveStack(op, new class_1799(ModPrizes.MYSTERY_BOX_SMALLER));
            }
            sw.method_43128(null, tray.field_1352, tray.field_1351, tray.field_1350, class_3417.field_14709,
                    class_3419.field_15245, 0.7f, 1.4f);
            sw.method_14199(class_2398.field_11211, tray.field_1352, tray.field_1351 + 0.1, tray.field_1350,
                    12, 0.25, 0.1, 0.15, 0.0);
            op.method_7353(class_2561.method_43471("minigamesarcade.coin_pusher.capsule_won").method_27692(class_124.field_1076), true);
            ArcadeProgress.award(op, "capsule_catcher", "capsule");
            return;
        }

        boolean gold = f.type() == 1;
        int tickets = gold
                ? 8
                : 1;
        // Tickets are banked only with payOut set, but the streak and avalanche logic below run
        // either way.
        if (this.payOut) {
            this.pendingTickets += tickets; // handed out by payPending
            this.sessionTickets += tickets;
        }

        // Streak combo: rapid wins climb the pentatonic ladder.
        this.streak = now - this.lastWinTick <= 30 ? this.streak + 1 : 0;
        this.lastWinTick = now;
        int semis = PENTATONIC[Math.min(this.streak, PENTATONIC.length - 1)];
        // Example: a streak of 3 gives 7 semitones, so 0.7 × 2^(7/12) ≈ 1.05. A streak of 8 gives
        // 19 semitones, ≈ 2.10, which is clamped to 2.0.
        float pitch = Math.min(2.0f, 0.7f * (float) Math.pow(2.0, semis / 12.0));
        sw.method_43128(null, tray.field_1352, tray.field_1351, tray.field_1350, class_3417.field_14725.comp_349(),
                class_3419.field_15245, 0.45f, pitch);
        sw.method_43128(null, tray.field_1352, tray.field_1351, tray.field_1350, class_3417.field_24061,
                class_3419.field_15245, 0.3f, 1.4f + this.random.nextFloat() * 0.3f);
        if (gold) {
            sw.method_43128(null, tray.field_1352, tray.field_1351, tray.field_1350, class_3417.field_14793.comp_349(),
                    class_3419.field_15245, 0.7f, 1.5f);
            sw.method_43128(null, tray.field_1352, tray.field_1351, tray.field_1350, class_3417.field_14627,
                    class_3419.field_15245, 0.6f, 1.2f);
            sw.method_14199(class_2398.field_29642, tray.field_1352, tray.field_1351 + 0.1, tray.field_1350,
                    8, 0.2, 0.1, 0.1, 0.0);
        }

        // Avalanche: eight or more tray wins within 40 ticks.
        this.recentWins.addLast(now);
        // Keeps only wins whose tick is within 40 of now, so the deque size is the count of recent
        // wins.
        while (!this.recentWins.isEmpty() && now - this.recentWins.peekFirst() > 40) {
            this.recentWins.removeFirst();
        }
        // The flag rides on the next broadcast only, since broadcast resets it afterward.
        if (this.recentWins.size() >= 8 && now - this.lastAvalanche > 80) {
            this.lastAvalanche = now;
            this.flashOut = CoinPusherNetworking.FLASH_AVALANCHE;
            op.method_7353(class_2561.method_43471("minigamesarcade.coin_pusher.avalanche")
                    .method_27695(new class_124[]{class_124.field_1065, class_124.field_1067}), true);
            // Three rising cheers.
            for (int i = 0; i < 3; i++) {
                sw.method_43128(null, tray.field_1352, tray.field_1351, tray.field_1350, class_3417.field_14622.comp_349(),
                        class_3419.field_15245, 0.6f, 1.0f + i * 0.26f);
            }
            ArcadeProgress.award(op, "avalanche", "avalanche");
        }
    }

    /** Pay the operator the tickets banked since their last settle. */
    private void payPending(class_3218 sw) {
        // Nothing to do with an empty bank or no operator.
        if (this.pendingTickets <= 0 || this.operator == null) {
            return;
        }
        class_3222 op = sw.method_8503().method_3760().method_14602(this.operator);
        // The payout sound plays only when the operator is found. The bank is zeroed at the end
        // whether or not they were.
        if (op != null) {
            ArcadeNetworking.giveTickets(op, this.pendingTickets);
            ArcadeProgress.onCoinPusherPaid(op, this.pendingTickets);
            var tray = this.tray();
            sw.method_43128(null, tray.field_1352, tray.field_1351, tray.field_1350, class_3417.field_17481,
                    class_3419.field_15245, 0.8f, 1.5f);
        }
        this.pendingTickets = 0;
    }

    /** End the session: settle the score and release the cabinet. */
    private void stop(class_3218 sw) {
        // Settles before the operator is cleared, because payPending reads it.
        payPending(sw);
        this.active = false;
        this.operator = null;
        // Remaining shower coins are dropped. meter and sinceCapsule carry over to the next
        // session.
        this.showerLeft = 0;
        this.recentWins.clear();
        // The broadcast tells clients the session is over. sync then marks the entity changed and
        // pushes a block update.
        broadcast(sw);
        sync();
    }

    private void ensureSeeded() {
        // Runs once, and only on a level whose method_8608() is false, the same side that sync
        // pushes from.
        if (!this.seeded && this.field_11863 != null && !this.field_11863.method_8608()) {
            this.seeded = true;
            this.sim.seed(this.random);
            sync(); // persist the poured pile
        }
    }

    private void broadcast(class_3218 sw) {
        // clientState reads these back by position through the HUD_ constants, so this order and
        // those constants must agree.
        List<Integer> hud = List.of(this.sessionTickets, this.meter, this.showerLeft,
                this.pendingTickets, this.nextType, this.flashOut);
        CoinPusherNetworking.broadcast(sw, this.field_11867, new CoinPusherNetworking.StatePayload(
                this.field_11867, this.sim.tick, this.active, CoinPusherNetworking.packAll(this.sim),
                List.copyOf(this.fallsOut), hud));
        this.fallsOut.clear();
        // Resetting the flash means each avalanche is sent in exactly one payload.
        this.flashOut = CoinPusherNetworking.FLASH_NONE;
    }

    private void sync() {
        this.method_5431();
        if (this.field_11863 != null && !this.field_11863.method_8608()) {
            // Passes the current state as both old and new with flag 2.
            this.field_11863.method_8413(this.field_11867, this.method_11010(), this.method_11010(), 2);
        }
    }

    // --- geometry: machine space → world ---------------------------------------------------

    private class_2350 facing() {
        var state = this.method_11010();
        // Falls back to class_2350.field_11043 when the state has no FACING property.
        return state.method_28498(CoinPusherBlock.FACING)
                ? state.method_11654(CoinPusherBlock.FACING) : class_2350.field_11043;
    }

    /** Machine-space point → world position. */
    private class_243 world(double bx, double by, double dy) {
        double s = 0.008463541666666666;
        // Machine units are scaled by s and mirrored into offsets from the block centre. Example:
        // bx = 48 gives 48 × s = 0.40625, so lx = 0. The chute centre therefore sits over the
        // block centre on that axis.
        double lx = 0.90625 - bx * s - 0.5;
        double lz = 0.9375 - by * s - 0.5;
        class_2350 f = this.facing();
        // field_11043 keeps the offsets as they are, field_11035 negates both, and the other two
        // facings swap the axes. dy is an absolute height above the block base, not a machine
        // coordinate.
        double wx = switch (f) {
            case field_11043 -> lx;
            case field_11035 -> -lx;
            case field_11034 -> -lz;
            case field_11039 -> lz;
            default -> lx;
        };
        double wz = switch (f) {
            case field_11043 -> lz;
            case field_11035 -> -lz;
            case field_11034 -> lx;
            case field_11039 -> -lx;
            default -> lz;
        };
        return new class_243(this.field_11867.method_10263() + 0.5 + wx, this.field_11867.method_10264() + dy,
                this.field_11867.method_10260() + 0.5 + wz);
    }

    /** The payout tray's position, 0.6 blocks out along the machine's facing. */
    private class_243 tray() {
        class_2350 f = this.facing();
        // Adds the facing's x and z steps scaled by 0.6, plus 0.22 upward.
        return class_243.method_24955(this.field_11867).method_1031(f.method_10148() * 0.6, 0.22, f.method_10165() * 0.6);
    }

    // --- client state stream --------------------------------------------------------------

    public void clientState(CoinPusherNetworking.StatePayload payload) {
        // Client timing uses wall-clock ms, not ticks.
        long now = System.currentTimeMillis();

        // Previous state becomes `prev`, the incoming one replaces the mirror.
        this.prev.clear();
        // Snapshots every coin before the mirror is replaced, so rendering can blend from prev
        // toward the new positions.
        for (CoinPusherSim.Coin c : this.sim.coins) {
            this.prev.put(c.id, new double[]{c.x, c.y, c.level, this.sim.timer(c), c.layer});
        }
        this.sim.coins.clear();
        for (long v : payload.coins()) {
            var c = this.sim.restore(CoinPusherNetworking.id(v), CoinPusherNetworking.type(v),
                    CoinPusherNetworking.x(v), CoinPusherNetworking.y(v),
                    CoinPusherNetworking.level(v), CoinPusherNetworking.timer(v),
                    CoinPusherNetworking.layer(v));
            var before = this.prev.get(c.id);
            // A coin seen at level 2 last time and elsewhere now has just left the chute. A coin
            // unseen before that appears at level 2 is new in the chute, except on the first
            // payload after an empty prev.
            if (before != null && (int) before[2] == 2 && c.level != 2) {
                this.landedAt.put(c.id, now);
            } else if (before == null && c.level == 2 && !this.prev.isEmpty()) {
                this.chuteKickMs = now; // a new coin entered the chute
            }
        }
        // Landing and fall records older than one second are dropped.
        this.landedAt.values().removeIf(t -> now - t > 1000);
        this.tipping.removeIf(t -> now - (long) t[3] > 1000);

        for (int f : payload.falls()) {
            int type = CoinPusherNetworking.fallType(f);
            boolean paid = CoinPusherNetworking.fallWin(f);
            this.tipping.add(new double[]{CoinPusherNetworking.fallX(f), type, paid ? 1.0 : 0.0, now});
            // A paid gold fall flashes "+8!" for 1.4 s and a paid capsule flashes for 2 s. A later
            // flash in the same payload overwrites an earlier one, and the avalanche check below
            // runs last.
            if (paid && type == 1) {
                flash("+8!", 0xFFFFE680, now, 1400);
            } else if (paid && type == 2) {
                flash(class_2561.method_43471("minigamesarcade.coin_pusher.display.prize").getString(), 0xFFFF7AD0, now, 2000);
            }
        }
        if (payload.hud(CoinPusherNetworking.HUD_FLASH) == CoinPusherNetworking.FLASH_AVALANCHE) {
            flash(class_2561.method_43471("minigamesarcade.coin_pusher.avalanche").getString(), 0xFFFFC93C, now, 2200);
        }

        // The mirror adopts the payload's tick, which also drives the chute position on this side.
        this.sim.tick = payload.tick();
        this.simTickAtRecv = payload.tick();
        this.live = payload.active();
        this.display = payload.hud(CoinPusherNetworking.HUD_WON);
        this.displayMeter = payload.hud(CoinPusherNetworking.HUD_METER);
        this.displayShower = payload.hud(CoinPusherNetworking.HUD_SHOWER);
        this.displayPending = payload.hud(CoinPusherNetworking.HUD_PENDING);
        this.displayNext = payload.hud(CoinPusherNetworking.HUD_NEXT);
        this.recvMs = now;
    }

    private void flash(String text, int color, long now, long ms) {
        this.flashText = text;
        this.flashColor = color;
        this.flashUntil = now + ms;
    }

    // --- persistence: the pile rides out chunk unloads ------------------------------------

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        // With no saved coins, seeded keeps its value, so a fresh entity still pours a new pile on
        // its first tick.
        List<Integer> data = input.read("coins", Codec.INT.listOf()).orElse(null);
        this.sim.coins.clear();
        if (data != null) {
            this.seeded = true;
            // quintets: id, type, x and y in hundredths, level | layer << 4; timers reset
            for (int i = 0; i + 5 <= data.size(); i += 5) {
                this.sim.restore(data.get(i), data.get(i + 1), data.get(i + 2) / 100.0,
                        data.get(i + 3) / 100.0, data.get(i + 4) & 3, 0, data.get(i + 4) >> 4);
            }
        }
        this.sim.tick = input.getLongOr("tick", 0L);
        this.meter = input.getIntOr("meter", 0);
        this.sinceCapsule = input.getIntOr("since_capsule", 0);
        // Clamped to the three coin types, 0 to 2.
        this.nextType = Math.max(0, Math.min(2, input.getIntOr("next", 0)));
        this.prev.clear();
        // Resets the client mirror fields so a stale session is not shown as live. Other display
        // fields wait for the next payload.
        this.simTickAtRecv = this.sim.tick;
        this.live = false;
        this.displayMeter = this.meter;
        this.displayNext = this.nextType;
        this.displayPending = 0;
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        // An unseeded cabinet writes no coins, so it pours a pile when next loaded and ticked.
        if (this.seeded) {
            List<Integer> data = new ArrayList<>(this.sim.coins.size() * 5);
            for (CoinPusherSim.Coin c : this.sim.coins) {
                int level = c.level == 2 ? 0 : c.level; // a coin in the chute saves as level 0
                data.add(c.id);
                data.add(c.type);
                // Positions round to hundredths. Example: x = 12.345 saves as 1235 and loads as
                // 12.35.
                data.add((int) Math.round(c.x * 100));
                data.add((int) Math.round(c.y * 100));
                data.add(level | (c.layer << 4));
            }
            output.store("coins", Codec.INT.listOf(), data);
        }
        // The tick, meter, capsule count and next type are saved even when no coins are.
        output.putLong("tick", this.sim.tick);
        output.putInt("meter", this.meter);
        output.putInt("since_capsule", this.sinceCapsule);
        output.putInt("next", this.nextType);
    }

    @Override
    public class_2596<class_2602> method_38235() {
        return class_2622.method_38585(this);
    }

    @Override
    public class_2487 method_16887(class_7225.class_7874 registries) {
        return this.method_58692(registries);
    }
}
