/*
 * Relays live frames of a player's machine window from their client to other players, and runs
 * cheering and side betting on each run. register wires the packet types and receivers, a handler
 * for the end of each server tick, and a disconnect handler. Each receiver queues its work with
 * server.execute. A Stream is created by onStream, fed by onFrame, and pruned every fifth tick by
 * tick. tick also tells the streaming client, through ControlPayload, which quality tiers anyone
 * needs, so onFrame drops tiers nobody asked for. Watching links a watcher UUID to a streamer both
 * in WATCHING and in the stream's watcher set, and betting state lives on the Stream from
 * onRunStarted through onBet to settle.
 */
package com.example.network;

import com.example.arcade.ArcadeEconomy;
import com.example.arcade.ArcadePlayerBestsSavedData;
import com.example.compat.StreamCodecCompat;
import com.example.item.SpectatorTabletItem;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_124;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5321;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;
import net.minecraft.server.MinecraftServer;

import org.jetbrains.annotations.Nullable;

/**
 * Spectating of arcade play.
 *
 * Model: while a player plays at a machine, their client streams encoded frames of its window to
 * the server, which forwards them to anyone "watching" that player. Two streams run at once: a
 * LOW-quality one for everyone nearby and a HIGH-quality one for watchers.
 */
public final class SpectateNetworking {
    /**
     * Every payload TYPE below is keyed by id(path), so changing a path string changes the channel
     * that packet travels on.
     */
    private static class_2960 id(String path) {
        return class_2960.method_60655("minigamesarcade", path);
    }

    // Frame quality tiers: HIGH goes to watchers, everyone else nearby gets the cheap LOW stream.
    public static final int LQ = 0;
    /**
     * LQ and HQ also index Stream.count and the kind checks in onFrame, so they must stay 0 and 1.
     */
    public static final int HQ = 1;

    /** Frame flag bit, forwarded untouched to viewers. */
    public static final int FLAG_RESET = 1;
    /** Max distance (blocks) for receiving the low-quality stream of someone else's play. */
    public static final double NEARBY = 20.0;

    /** Hard caps on incoming frames; anything larger is dropped as malformed traffic. */
    public static final int MAX_FRAME_BYTES = 30000;
    /**
     * MAX_DIM bounds both width and height of an incoming frame. MAX_FRAME_BYTES is also handed to
     * the data codec of FramePayload and FeedPayload.
     */
    public static final int MAX_DIM = 640;
    /** Per-tier frame budget per second for a streaming player. */
    private static final int HQ_RATE = 25;
    /**
     * Budgets are counted per wall-clock second in onFrame. The 26th HQ frame or the 7th LQ frame
     * inside one second is dropped.
     */
    private static final int LQ_RATE = 6;

    /** Bet sides. */
    public static final int SIDE_BEATS = 0;
    /**
     * The SIDE_* values index each bettor's int[2] in Stream.stakes, so they must stay 0 and 1.
     */
    public static final int SIDE_SHORT = 1;
    /** Betting phases. */
    public static final int BETS_IDLE = 0;
    /**
     * BETS_OPEN holds while a run is active, not locked, and inside its 15-second window. sendBets
     * derives the phase the client sees from those fields rather than storing it.
     */
    public static final int BETS_OPEN = 1;
    public static final int BETS_LOCKED = 2;
    /** Run results. */
    public static final int RESULT_NONE = 0;
    public static final int RESULT_BEAT = 1;
    public static final int RESULT_SHORT = 2;
    /**
     * RESULT_VOID means every stake is handed back. settle also turns a verdict into VOID when
     * either side of the pool is empty.
     */
    public static final int RESULT_VOID = 3;

    /**
     * Keyed by the streamer's UUID, so a player owns at most one Stream. onStream replaces it when
     * the machine changes.
     */
    private static final Map<UUID, Stream> STREAMS = new HashMap<>();
    /** watcher -> player being watched. */
    private static final Map<UUID, UUID> WATCHING = new HashMap<>();
    /** Per-watcher cheer timestamps (millis) for rate limiting. */
    private static final Map<UUID, ArrayDeque<Long>> CHEERS = new HashMap<>();

    /**
     * Counts every server tick, so tick can do its work only when the count is a multiple of 5.
     */
    private static int tickCounter;

    /**
     * Holds no instance state; everything lives in the static maps.
     */
    private SpectateNetworking() {
    }

    /**
     * Within each group, the payload types go into PayloadTypeRegistry before a receiver is
     * attached for them. Server-to-client types are registered here too so send and canSend know
     * them.
     */
    public static void register() {
        PayloadTypeRegistry.playC2S().register(StreamPayload.TYPE, StreamPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(FramePayload.TYPE, FramePayload.CODEC);
        PayloadTypeRegistry.playC2S().register(UnwatchPayload.TYPE, UnwatchPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(ControlPayload.TYPE, ControlPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(WatchPayload.TYPE, WatchPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(FeedPayload.TYPE, FeedPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(EndPayload.TYPE, EndPayload.CODEC);

        // The receivers do no work themselves; they queue onStream, onFrame and the others as
        // server tasks through execute.
        ServerPlayNetworking.registerGlobalReceiver(StreamPayload.TYPE,
                (p, ctx) -> ctx.server().execute(() -> onStream(ctx.player(), p)));
        ServerPlayNetworking.registerGlobalReceiver(FramePayload.TYPE,
                (p, ctx) -> ctx.server().execute(() -> onFrame(ctx.player(), p)));
        ServerPlayNetworking.registerGlobalReceiver(UnwatchPayload.TYPE,
                (p, ctx) -> ctx.server().execute(() -> unwatch(ctx.player().method_5667())));

        PayloadTypeRegistry.playC2S().register(CheerPayload.TYPE, CheerPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(BetPayload.TYPE, BetPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(CheeredPayload.TYPE, CheeredPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(BetsPayload.TYPE, BetsPayload.CODEC);
        ServerPlayNetworking.registerGlobalReceiver(CheerPayload.TYPE,
                (p, ctx) -> ctx.server().execute(() -> onCheer(ctx.player(), p.kind())));
        ServerPlayNetworking.registerGlobalReceiver(BetPayload.TYPE,
                (p, ctx) -> ctx.server().execute(() -> onBet(ctx.player(), p.side(), p.stake())));

        PayloadTypeRegistry.playS2C().register(TabletListPayload.TYPE, TabletListPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(TabletPickPayload.TYPE, TabletPickPayload.CODEC);
        ServerPlayNetworking.registerGlobalReceiver(TabletPickPayload.TYPE,
                (p, ctx) -> ctx.server().execute(() -> onTabletPick(ctx.player(), p.target())));

        // Fires after every server tick; the counter inside tick thins this out to every fifth.
        ServerTickEvents.END_SERVER_TICK.register(SpectateNetworking::tick);

        // On leave, end first settles the player's own stream and tells its watchers. unwatch then
        // drops them from any stream they watched, and their cheer history is forgotten.
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> server.execute(() -> {
            UUID id = handler.field_14140.method_5667();
            end(server, id);
            unwatch(id);
            CHEERS.remove(id);
        }));
    }

    /** Client -> server: this player started or stopped streaming a machine. */
    private static void onStream(class_3222 player, StreamPayload p) {
        // active false closes the stream, settling any pool and sending EndPayload to watchers.
        MinecraftServer server = player.method_37908().method_8503();
        if (!p.active()) {
            end(server, player.method_5667());
            return;
        }
        // Spectators can't stream, and the machine must really be within range.
        double reach = 12.0;
        // The machine position is shifted by 0.5 on each axis to the block centre. It is compared
        // with reach * reach = 144, and a request failing either test is ignored without reply.
        if (player.method_7325() || player.method_5649(p.pos().method_10263() + 0.5, p.pos().method_10264() + 0.5,
                p.pos().method_10260() + 0.5) > reach * reach) {
            return;
        }
        Stream old = STREAMS.get(player.method_5667());
        // Same machine in the same dimension keeps watchers, bets and rate counters, and only the
        // game label changes.
        if (old != null && old.pos.equals(p.pos()) && old.dimension == player.method_37908().method_27983()) {
            old.game = p.game();
            return;
        } else {
            end(server, player.method_5667()); // machine changed: start fresh for everyone watching
        }
        // A fresh Stream has hqSent and lqSent false, so its frames are dropped until tick has
        // measured demand and sent the first ControlPayload.
        STREAMS.put(player.method_5667(), new Stream(player.method_5667(),
                player.method_5477().getString(), player.method_37908().method_27983(), p.pos().method_10062(),
                p.game()));
    }

    /** Client -> server: one encoded frame of the streamer's window (kind = LQ or HQ). */
    private static void onFrame(class_3222 player, FramePayload p) {
        // Frames are matched to the sender's own stream only; there is no position in
        // FramePayload.
        Stream s = STREAMS.get(player.method_5667());
        int kind = p.kind();
        if (s == null) {
            // Streamer already ended (or never started): drop silently.
            return;
        }
        // Any bad header drops the frame. For example, a 641x480 frame fails the MAX_DIM test, and
        // kind 2 fails the tier test.
        if ((kind != LQ && kind != HQ) || p.w() <= 0 || p.h() <= 0
                || p.w() > MAX_DIM || p.h() > MAX_DIM || p.data().length > MAX_FRAME_BYTES) {
            return;
        }
        // Follows the last demand sent by tick: an HQ frame with no watchers, or an LQ frame with
        // no one nearby, goes nowhere.
        if (kind == HQ ? !s.hqSent : !s.lqSent) {
            return; // no one to download it
        }
        // Both counters reset together whenever the wall-clock second changes. Frames at 999 ms
        // and 1000 ms therefore fall into different budgets.
        long second = System.currentTimeMillis() / 1000;
        if (second != s.second) {
            s.second = second;
            s.count[LQ] = 0;
            s.count[HQ] = 0;
        }
        // The counter is raised before the test, so with LQ_RATE 6 the 7th frame sees 7 > 6 and is
        // refused. Refused frames still count.
        if (++s.count[kind] > (kind == HQ ? HQ_RATE : LQ_RATE)) {
            return; // over this stream's frame budget
        }
        // One payload is built and reused for every recipient. It carries the stream's position,
        // game and current watcher count rather than anything from the client.
        FeedPayload feed = new FeedPayload(s.pos, kind, p.w(), p.h(), p.flags(), p.data(),
                s.watchers.size(), s.game);
        MinecraftServer server = player.method_37908().method_8503();
        // HQ goes only to watchers who are online and whose client accepts FeedPayload.
        if (kind == HQ) {
            for (UUID w : s.watchers) {
                class_3222 watcher = server.method_3760().method_14602(w);
                if (watcher != null && ServerPlayNetworking.canSend(watcher, FeedPayload.TYPE)) {
                    ServerPlayNetworking.send(watcher, feed);
                }
            }
        } else {
            // LQ goes to players in the stream's dimension who pass nearMachine. The streamer is
            // skipped, and so are watchers, who already receive HQ.
            class_3218 level = server.method_3847(s.dimension);
            if (level != null) {
                for (class_3222 near : level.method_18456()) {
                    if (near == player || s.watchers.contains(near.method_5667()) || !nearMachine(near, s)) {
                        continue;
                    }
                    if (ServerPlayNetworking.canSend(near, FeedPayload.TYPE)) {
                        ServerPlayNetworking.send(near, feed);
                    }
                }
            }
        }
    }

    /**
     * Measures to a point 1.0 above the block's base (not 0.5 as in onStream). It requires the
     * same dimension and strictly less than NEARBY squared, 400.
     */
    private static boolean nearMachine(class_3222 p, Stream s) {
        return p.method_37908().method_27983() == s.dimension
                && p.method_5649(s.pos.method_10263() + 0.5, s.pos.method_10264() + 1.0,
                s.pos.method_10260() + 0.5) < NEARBY * NEARBY;
    }

    private static void tick(MinecraftServer server) {
        // With streams present, the body runs on every fifth call; with none, the call returns at
        // once.
        if (++tickCounter % 5 != 0 || STREAMS.isEmpty()) {
            return;
        }
        // An explicit iterator lets ended streams be removed mid-loop. notifyEnd runs after the
        // removal and does not touch STREAMS.
        Iterator<Stream> it = STREAMS.values().iterator();
        while (it.hasNext()) {
            Stream s = it.next();
            class_3222 player = server.method_3760().method_14602(s.player);
            // An offline streamer, or one who changed dimension, ends the stream, which also voids
            // any open pool.
            if (player == null || player.method_37908().method_27983() != s.dimension) {
                it.remove();
                notifyEnd(server, s);
                continue;
            }
            // Drop watchers who disconnected or switched to another stream.
            s.watchers.removeIf(w -> server.method_3760().method_14602(w) == null
                    || !s.player.equals(WATCHING.get(w)));
            // A run older than RUN_TIMEOUT_MS is voided. Otherwise, after 15000 ms the pool is
            // locked once and every watcher gets the locked panel.
            if (s.runActive) {
                long ran = System.currentTimeMillis() - s.runStartMs;
                if (ran > RUN_TIMEOUT_MS) {
                    settle(server, s, RESULT_VOID); // safety net: abandoned run
                } else if (!s.betsLocked && ran > 15000L) {
                    s.betsLocked = true; // close the pool
                    sendBets(server, s, RESULT_NONE, Map.of());
                }
            }
            // Tell the streaming client who needs frames: watchers want HQ, anyone else nearby
            // wants the cheap stream. Re-sent only on change.
            boolean hq = !s.watchers.isEmpty();
            boolean lq = false;
            for (class_3222 p : player.method_51469().method_18456()) {
                if (p != player && !s.watchers.contains(p.method_5667()) && nearMachine(p, s)) {
                    lq = true;
                    break;
                }
            }
            // Comparing refresh catches a swap of watchers that leaves the count unchanged. For
            // example, one leaves and another joins between two checks: size stays 1, but refresh
            // rose, so a new ControlPayload goes out.
            if (hq != s.hqSent || lq != s.lqSent
                    || s.watchers.size() != s.watchersSent
                    || s.refresh != s.refreshSent) {
                // The new state is recorded even when the client cannot receive ControlPayload, so
                // it is not re-sent until demand changes again.
                s.hqSent = hq;
                s.lqSent = lq;
                s.watchersSent = s.watchers.size();
                s.refreshSent = s.refresh;
                if (ServerPlayNetworking.canSend(player, ControlPayload.TYPE)) {
                    ServerPlayNetworking.send(player, new ControlPayload(s.watchers.size(), hq,
                            lq, s.refresh));
                }
            }
        }
    }

    private static void end(MinecraftServer server, UUID player) {
        // Removing first makes a second call for the same player a no-op.
        Stream s = STREAMS.remove(player);
        if (s != null) {
            notifyEnd(server, s);
        }
    }

    private static void notifyEnd(MinecraftServer server, Stream s) {
        // Settling runs while the watcher set is still intact, so watchers get the refund result
        // before EndPayload.
        settle(server, s, RESULT_VOID);
        for (UUID w : s.watchers) {
            class_3222 watcher = server.method_3760().method_14602(w);
            if (watcher != null && ServerPlayNetworking.canSend(watcher, EndPayload.TYPE)) {
                ServerPlayNetworking.send(watcher, new EndPayload(s.pos));
            }
            // The two-argument remove clears the link only if the watcher still points at this
            // streamer, so a watcher who moved elsewhere keeps the new link.
            WATCHING.remove(w, s.player);
        }
    }

    // === watching entry points ===

    /** Using a streamed machine without sneaking watches its player. */
    public static boolean tryWatch(class_3222 watcher, class_2338 pos) {
        // Returning false here, or when no stream matches, leaves the use unhandled by this
        // method.
        if (watcher.method_5715()) {
            return false;
        }
        // Linear scan over all streams. The first stream at this position in the watcher's
        // dimension wins, and the streamer's own machine is skipped.
        for (Stream s : STREAMS.values()) {
            if (s.pos.equals(pos) && s.dimension == watcher.method_37908().method_27983()
                    && !s.player.equals(watcher.method_5667())) {
                watch(watcher, s);
                return true;
            }
        }
        return false;
    }

    /** Same effect, by player. Returns 1 if the target is streaming, 0 otherwise. */
    public static int watchPlayer(class_3222 watcher, class_3222 target) {
        // Identity comparison of the two player objects; watching oneself sends a red message and
        // yields 0.
        if (target == watcher) {
            watcher.method_43496(class_2561.method_43471("minigamesarcade.spectate.self")
                    .method_27692(class_124.field_1061));
            return 0;
        }
        // Only the target's own stream counts; position and dimension are not checked here, unlike
        // tryWatch.
        Stream s = STREAMS.get(target.method_5667());
        if (s == null) {
            watcher.method_43496(class_2561.method_43469("minigamesarcade.spectate.not_playing", target.method_5477().getString())
                    .method_27692(class_124.field_1061));
            return 0;
        }
        watch(watcher, s);
        return 1;
    }

    private static void watch(class_3222 watcher, Stream s) {
        // Unwatching first keeps each watcher in at most one stream's set. Re-watching the same
        // stream still bumps refresh and resends the watch and bets packets.
        unwatch(watcher.method_5667());
        s.watchers.add(watcher.method_5667());
        WATCHING.put(watcher.method_5667(), s.player);
        s.refresh++; // forces a fresh ControlPayload to the streamer
        ServerPlayNetworking.send(watcher, new WatchPayload(s.pos, s.name, s.game));
        // The joining watcher gets the current betting panel with RESULT_NONE and nothing paid.
        sendBets(watcher, s, RESULT_NONE, 0);
        class_3222 player = watcher.method_37908().method_8503().method_3760().method_14602(s.player);
        if (player != null) {
            player.method_43496(class_2561.method_43469("minigamesarcade.spectate.started", watcher.method_5477().getString())
                    .method_27695(class_124.field_1080, class_124.field_1056));
        }
    }

    /**
     * Tolerates a watcher who watches nothing and a streamer whose Stream is already gone.
     */
    private static void unwatch(UUID watcher) {
        UUID target = WATCHING.remove(watcher);
        if (target != null) {
            Stream s = STREAMS.get(target);
            if (s != null) {
                s.watchers.remove(watcher);
            }
        }
    }

    // === cheering ===

    private static void onCheer(class_3222 watcher, int kind) {
        UUID target = WATCHING.get(watcher.method_5667());
        Stream s = target == null ? null : STREAMS.get(target);
        // Cheering needs a live watched stream and a kind from 0 to 5; anything else is ignored
        // without reply.
        if (s == null || kind < 0 || kind >= 6) {
            return;
        }
        long now = System.currentTimeMillis();
        ArrayDeque<Long> recent = CHEERS.computeIfAbsent(watcher.method_5667(), k -> new ArrayDeque<>());
        // Sliding window of 3000 ms allowing 4 cheers. Cheers at 0, 500, 1000 and 1500 ms block a
        // fifth at 2000 ms. At 3100 ms the first has aged out (3100 > 3000), so one more is
        // allowed.
        while (!recent.isEmpty() && now - recent.peekFirst() > 3_000) {
            recent.pollFirst();
        }
        if (recent.size() >= 4) {
            return;
        }
        recent.addLast(now);
        MinecraftServer server = watcher.method_37908().method_8503();
        // The same payload goes to the streamer and to every watcher, including the sender.
        CheeredPayload cheer = new CheeredPayload(s.pos, watcher.method_5477().getString(), kind);
        class_3222 player = server.method_3760().method_14602(s.player);
        if (player != null && ServerPlayNetworking.canSend(player, CheeredPayload.TYPE)) {
            ServerPlayNetworking.send(player, cheer);
        }
        for (UUID w : s.watchers) {
            class_3222 other = server.method_3760().method_14602(w);
            if (other != null && ServerPlayNetworking.canSend(other, CheeredPayload.TYPE)) {
                ServerPlayNetworking.send(other, cheer);
            }
        }
    }

    /**
     * 30 * 60 * 1000 = 1,800,000 ms, checked by tick against runStartMs.
     */
    private static final long RUN_TIMEOUT_MS = 30 * 60 * 1000L;

    // === betting (side bets on the play's result) ===

    /** Opens betting on a new run and captures the baseline score the final score is judged
     * against. */
    public static void onRunStarted(class_3222 player, String gameId) {
        // Runs started by a player who is not streaming open no betting.
        Stream s = STREAMS.get(player.method_5667());
        if (s == null) {
            return;
        }
        MinecraftServer server = player.method_37908().method_8503();
        // Any leftover pool is refunded, and its result is broadcast if a run was still active,
        // before the new run's fields are set.
        settle(server, s, RESULT_VOID); // a new run voids any leftover pool
        s.runActive = true;
        s.betsLocked = false;
        s.runStartMs = System.currentTimeMillis();
        // best is the baseline score onRunFinished compares against, read once per run from the
        // saved bests for this player name and game.
        s.best = ArcadePlayerBestsSavedData.get(server).best(player.method_5477().getString(), gameId);
        sendBets(server, s, RESULT_NONE, Map.of());
    }

    /** Called on game over with the score. */
    public static void onRunFinished(class_3222 player, int score) {
        // Without an active run there is nothing to settle, so a finish after a void or timeout
        // does nothing.
        Stream s = STREAMS.get(player.method_5667());
        if (s == null || !s.runActive) {
            return;
        }
        // Only a strictly higher score counts as beating. With best 100, a score of 100 settles as
        // RESULT_SHORT.
        settle(player.method_37908().method_8503(), s,
                score > s.best ? RESULT_BEAT : RESULT_SHORT);
    }

    /** Game closed without a result: refund everyone. */
    public static void onRunVoid(class_3222 player) {
        // Ignored when no run is active, so repeated voids do no extra work.
        Stream s = STREAMS.get(player.method_5667());
        if (s != null && s.runActive) {
            settle(player.method_37908().method_8503(), s, RESULT_VOID);
        }
    }

    private static void onBet(class_3222 watcher, int side, int stake) {
        UUID target = WATCHING.get(watcher.method_5667());
        Stream s = target == null ? null : STREAMS.get(target);
        // Betting is only possible on the stream the sender is currently watching.
        if (s == null || (side != SIDE_BEATS && side != SIDE_SHORT)) {
            return;
        }
        boolean allowed = false;
        // The stake must equal one of ArcadeEconomy.BET_STAKES exactly; any other amount is
        // ignored without reply.
        for (int v : ArcadeEconomy.BET_STAKES) {
            allowed |= v == stake;
        }
        if (!allowed) {
            return;
        }
        // The 15-second window is also checked directly, because tick only sets betsLocked on
        // every fifth tick.
        if (!s.runActive || s.betsLocked || System.currentTimeMillis() - s.runStartMs > 15000L) {
            watcher.method_7353(class_2561.method_43471("minigamesarcade.spectate.bet.closed").method_27692(class_124.field_1061), true);
            return;
        }
        // The 500 cap covers both sides together. With 400 already staked, a further 150 is
        // refused (550 > 500).
        int[] mine = s.stakes.computeIfAbsent(watcher.method_5667(), k -> new int[2]);
        if (mine[SIDE_BEATS] + mine[SIDE_SHORT] + stake > 500) {
            watcher.method_7353(class_2561.method_43469("minigamesarcade.spectate.bet.max", 500)
                    .method_27692(class_124.field_1061), true);
            return;
        }
        // Tickets are taken only after every check passes, and the stake is recorded only if
        // taking succeeds, so refused bets cost nothing.
        if (!ArcadeNetworking.takeTickets(watcher, stake)) {
            watcher.method_7353(class_2561.method_43469("minigamesarcade.spectate.bet.broke", stake)
                    .method_27692(class_124.field_1061), true);
            return;
        }
        mine[side] += stake;
        MinecraftServer server = watcher.method_37908().method_8503();
        // Every watcher gets the new pool totals; the streamer gets only the action-bar notice
        // below.
        sendBets(server, s, RESULT_NONE, Map.of());
        class_3222 player = server.method_3760().method_14602(s.player);
        if (player != null) {
            player.method_7353(class_2561.method_43469(side == SIDE_BEATS ? "minigamesarcade.spectate.bet.on_you"
                            : "minigamesarcade.spectate.bet.against_you", watcher.method_5477().getString(), stake)
                    .method_27692(side == SIDE_BEATS ? class_124.field_1060 : class_124.field_1054), true);
        }
    }

    /** Settle the pool and end the run. Refund outcomes (void, or a one-sided pool) hand
     * everything back; otherwise the winners split the whole pot pro rata. */
    private static void settle(MinecraftServer server, Stream s, int verdict) {
        // The run ends whatever the verdict. was remembers whether it had been active, so an empty
        // pool is reported only once.
        boolean was = s.runActive;
        s.runActive = false;
        s.betsLocked = false;
        if (s.stakes.isEmpty()) {
            if (was) {
                sendBets(server, s, verdict, Map.of());
            }
            return;
        }
        int poolBeats = 0;
        int poolShort = 0;
        for (int[] v : s.stakes.values()) {
            poolBeats += v[SIDE_BEATS];
            poolShort += v[SIDE_SHORT];
        }
        // For a VOID verdict, win falls to SHORT, but outcome is VOID anyway, so win is unused
        // then.
        int win = verdict == RESULT_BEAT ? SIDE_BEATS : SIDE_SHORT;
        int winPool = win == SIDE_BEATS ? poolBeats : poolShort;
        int losePool = win == SIDE_BEATS ? poolShort : poolBeats;
        // A one-sided pool is refunded. If everyone backed the player and the player beat,
        // losePool is 0 and each bettor gets their stake back.
        int outcome = verdict == RESULT_VOID || winPool == 0 || losePool == 0
                ? RESULT_VOID : verdict;
        Map<UUID, Integer> paid = new HashMap<>();
        for (Map.Entry<UUID, int[]> e : s.stakes.entrySet()) {
            int[] v = e.getValue();
            // A winner gets their winning stake plus a truncated pro rata share of the losing
            // pool, computed in long to avoid overflow. Say winPool is 300 (A 100, B 200) and
            // losePool 250: A gets 100 + 83 = 183 and B gets 200 + 166 = 366, so 1 of 550 is lost
            // to rounding. Stakes on the losing side are kept.
            int back = outcome == RESULT_VOID ? v[SIDE_BEATS] + v[SIDE_SHORT]
                    : v[win] + (int) ((long) v[win] * losePool / winPool);
            paid.put(e.getKey(), back);
            class_3222 bettor = server.method_3760().method_14602(e.getKey());
            if (bettor == null) {
                continue; // offline bettors are not paid out
            }
            if (back > 0) {
                ArcadeNetworking.giveItems(bettor, ArcadeEconomy.prizeItem(), back);
            }
            String key = outcome == RESULT_VOID ? "minigamesarcade.spectate.bet.refunded"
                    : back > 0 ? "minigamesarcade.spectate.bet.won" : "minigamesarcade.spectate.bet.lost";
            bettor.method_43496(class_2561.method_43469(key, back, s.name).method_27692(
                    outcome == RESULT_VOID ? class_124.field_1080
                            : back > 0 ? class_124.field_1065 : class_124.field_1061));
        }
        // Clearing before the broadcast makes the panels show empty pools next to each watcher's
        // payout from paid.
        s.stakes.clear();
        sendBets(server, s, outcome, paid);
    }

    /**
     * Goes only to current watchers; each one's payout is looked up by UUID, defaulting to 0.
     */
    private static void sendBets(MinecraftServer server, Stream s, int phase, Map<UUID, Integer> paid) {
        for (UUID w : s.watchers) {
            class_3222 watcher = server.method_3760().method_14602(w);
            if (watcher != null) {
                sendBets(watcher, s, phase, paid.getOrDefault(w, 0));
            }
        }
    }

    /**
     * Pools are summed fresh from stakes on every call, so the panel never holds stale totals.
     */
    private static void sendBets(class_3222 watcher, Stream s, int phase, int paid) {
        if (!ServerPlayNetworking.canSend(watcher, BetsPayload.TYPE)) {
            return;
        }
        int poolBeats = 0;
        int poolShort = 0;
        for (int[] v : s.stakes.values()) {
            poolBeats += v[SIDE_BEATS];
            poolShort += v[SIDE_SHORT];
        }
        int[] mine = s.stakes.get(watcher.method_5667());
        // left is what remains of the 15000 ms window, clamped at 0, and is 0 whenever the run is
        // idle or locked.
        long left = !s.runActive || s.betsLocked ? 0
                : Math.max(0, 15000L - (System.currentTimeMillis() - s.runStartMs));
        // A run past 15 s already shows LOCKED even before tick has set betsLocked.
        int shownPhase = !s.runActive ? BETS_IDLE
                : s.betsLocked || left == 0 ? BETS_LOCKED : BETS_OPEN;
        // Entries follow the N_* indexes. The phase argument lands in the N_RESULT slot, not
        // N_PHASE.
        ServerPlayNetworking.send(watcher, new BetsPayload(s.pos, List.of(
                shownPhase, (int) left, s.best, poolBeats, poolShort,
                mine == null ? 0 : mine[SIDE_BEATS], mine == null ? 0 : mine[SIDE_SHORT], phase, paid)));
    }

    // === spectator tablet (pick your view from a list instead of hunting for cabinets) ===

    private static boolean holdsTablet(class_3222 player) {
        // A tablet in either hand counts.
        return player.method_6047().method_7909() instanceof SpectatorTabletItem
                || player.method_6079().method_7909() instanceof SpectatorTabletItem;
    }

    /** Other dimension, the viewer's own stream or beyond 48 blocks = not in the list. */
    private static boolean inTabletRange(class_3222 viewer, Stream s) {
        // Inclusive test against 48 * 48 = 2304, measured to the block centre; the viewer's own
        // stream is excluded.
        double reach = 48.0;
        return viewer.method_37908().method_27983() == s.dimension
                && !s.player.equals(viewer.method_5667())
                && viewer.method_5649(s.pos.method_10263() + 0.5, s.pos.method_10264() + 0.5, s.pos.method_10260() + 0.5)
                <= reach * reach;
    }

    /** Send the streams near this viewer, nearest first. */
    public static void sendTabletList(class_3222 viewer) {
        if (!ServerPlayNetworking.canSend(viewer, TabletListPayload.TYPE)) {
            return;
        }
        List<Stream> near = new ArrayList<>();
        for (Stream s : STREAMS.values()) {
            if (inTabletRange(viewer, s)) {
                near.add(s);
            }
        }
        // Sorted by the same distance expression used for the range test, so nearest comes first.
        near.sort(Comparator.comparingDouble(s -> viewer.method_5649(
                s.pos.method_10263() + 0.5, s.pos.method_10264() + 0.5, s.pos.method_10260() + 0.5)));
        List<String> names = new ArrayList<>();
        List<String> games = new ArrayList<>();
        List<Integer> info = new ArrayList<>();
        for (Stream s : near) {
            // At most 48 entries. info holds two ints per entry (rounded distance in blocks, then
            // watcher count), so it reaches 96 values at most.
            if (names.size() >= 48) {
                break; // keep the packet modest
            }
            names.add(s.name);
            games.add(s.game);
            info.add((int) Math.round(Math.sqrt(viewer.method_5649(
                    s.pos.method_10263() + 0.5, s.pos.method_10264() + 0.5, s.pos.method_10260() + 0.5))));
            info.add(s.watchers.size());
        }
        ServerPlayNetworking.send(viewer, new TabletListPayload(names, games, info));
    }

    private static void onTabletPick(class_3222 viewer, String target) {
        // The tablet is checked again on every pick, so a packet sent after putting it away does
        // nothing.
        if (!holdsTablet(viewer)) {
            return;
        }
        if (target.isEmpty()) {
            sendTabletList(viewer);
            return;
        }
        for (Stream s : STREAMS.values()) {
            // Matches the streamer's display name exactly; the first stream in range with that
            // name is watched.
            if (s.name.equals(target) && inTabletRange(viewer, s)) {
                watch(viewer, s);
                return;
            }
        }
        // A failed pick shows an action-bar message and then resends the list.
        viewer.method_7353(class_2561.method_43469("minigamesarcade.spectate.not_playing", target).method_27692(class_124.field_1061), true);
        sendTabletList(viewer); // the list the screen shows is stale now; resync it
    }

    /** The name of the player currently streaming this machine, if anyone is. */
    @Nullable
    public static String playerAt(class_5321<class_1937> dimension, class_2338 pos) {
        // Returns the first match in map order, or null when no stream uses that position and
        // dimension.
        for (Stream s : STREAMS.values()) {
            if (s.pos.equals(pos) && s.dimension == dimension) {
                return s.name;
            }
        }
        return null;
    }

    /**
     * Per-streamer state, created in onStream and discarded by end or tick. watchers, stakes and
     * the rate counters live only as long as it does.
     */
    private static final class Stream {
        final UUID player;
        final String name;
        final class_5321<class_1937> dimension;
        final class_2338 pos;
        String game;
        final Set<UUID> watchers = new HashSet<>();
        final int[] count = new int[2]; // LQ, HQ frames seen this second
        /**
         * Wall-clock second that count belongs to, as millis / 1000.
         */
        long second;
        int refresh; // bumped per new watcher to force a control update
        // Last tick's stream decision, to send ControlPayload only on change.
        boolean hqSent, lqSent;
        /**
         * Starting at -1 guarantees the first tick after creation sends a ControlPayload, since
         * the real count is never negative.
         */
        int watchersSent = -1, refreshSent = -1;

        // Side bets on the current run.
        long runStartMs;
        /**
         * runActive spans onRunStarted to settle. betsLocked is set by tick at 15 s and cleared
         * again by settle.
         */
        boolean runActive, betsLocked;
        /**
         * Baseline score set in onRunStarted. It also fills the N_BEST slot of every BetsPayload.
         */
        int best;
        /** supporter uuid -> {backs the player, bets they won't}. */
        final Map<UUID, int[]> stakes = new HashMap<>();

        Stream(UUID player, String name, class_5321<class_1937> dimension, class_2338 pos, String game) {
            this.player = player;
            this.name = name;
            this.dimension = dimension;
            this.pos = pos;
            this.game = game;
        }
    }

    // === payloads ===

    /** Client -> server: the streaming player's machine opened (active) or closed. */
    public record StreamPayload(boolean active, class_2338 pos, String game) implements class_8710 {
        /**
         * Fields go on the wire in the order listed in CODEC: active, pos, game.
         */
        public static final class_8710.class_9154<StreamPayload> TYPE = new class_8710.class_9154<>(id("spectate_stream"));
        public static final class_9139<class_9129, StreamPayload> CODEC = class_9139.method_56436(
                class_9135.field_48547, StreamPayload::active,
                class_2338.field_48404, StreamPayload::pos,
                class_9135.method_56364(96), StreamPayload::game,
                StreamPayload::new);

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return TYPE;
        }
    }

    /** Client -> server: one encoded frame of the streamer's window (kind = LQ or HQ). */
    public record FramePayload(int kind, int w, int h, int flags, byte[] data) implements class_8710 {
        public static final class_8710.class_9154<FramePayload> TYPE = new class_8710.class_9154<>(id("spectate_frame"));
        /**
         * flags is never inspected on the server and is copied into FeedPayload as sent.
         */
        public static final class_9139<class_9129, FramePayload> CODEC = class_9139.method_56906(
                class_9135.field_48550, FramePayload::kind,
                class_9135.field_48550, FramePayload::w,
                class_9135.field_48550, FramePayload::h,
                class_9135.field_48550, FramePayload::flags,
                class_9135.method_56895(MAX_FRAME_BYTES), FramePayload::data,
                FramePayload::new);

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return TYPE;
        }
    }

    /** Client -> server: stop watching. */
    public record UnwatchPayload(boolean dummy) implements class_8710 {
        public static final class_8710.class_9154<UnwatchPayload> TYPE = new class_8710.class_9154<>(id("spectate_unwatch"));
        /**
         * Carries a single boolean that the receiver ignores.
         */
        public static final class_9139<class_9129, UnwatchPayload> CODEC = class_9139.method_56434(
                class_9135.field_48547, UnwatchPayload::dummy, UnwatchPayload::new);

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return TYPE;
        }
    }

    /** Server -> streaming client: the live demand for its window, re-sent on change. {@code hq}
     * = someone is watching; {@code lq} = someone else is near; {@code refresh} = bumped whenever
     * a new watcher joins. */
    public record ControlPayload(int watchers, boolean hq, boolean lq, int refresh) implements class_8710 {
        public static final class_8710.class_9154<ControlPayload> TYPE = new class_8710.class_9154<>(id("spectate_control"));
        /**
         * Built only in tick, and only when demand, watcher count or refresh changed.
         */
        public static final class_9139<class_9129, ControlPayload> CODEC = class_9139.method_56905(
                class_9135.field_48550, ControlPayload::watchers,
                class_9135.field_48547, ControlPayload::hq,
                class_9135.field_48547, ControlPayload::lq,
                class_9135.field_48550, ControlPayload::refresh,
                ControlPayload::new);

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return TYPE;
        }
    }

    /** Server -> watcher: start routing this machine's frames to our screen. */
    public record WatchPayload(class_2338 pos, String player, String game) implements class_8710 {
        public static final class_8710.class_9154<WatchPayload> TYPE = new class_8710.class_9154<>(id("spectate_watch"));
        /**
         * Sent from watch when a viewer joins. player is the streamer's display name.
         */
        public static final class_9139<class_9129, WatchPayload> CODEC = class_9139.method_56436(
                class_2338.field_48404, WatchPayload::pos,
                class_9135.method_56364(64), WatchPayload::player,
                class_9135.method_56364(96), WatchPayload::game,
                WatchPayload::new);

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return TYPE;
        }
    }

    /** Server -> watcher: a frame of the playing player's window at this machine. */
    public record FeedPayload(class_2338 pos, int kind, int w, int h, int flags, byte[] data,
                              int watchers, String game)
            implements class_8710 {
        public static final class_8710.class_9154<FeedPayload> TYPE = new class_8710.class_9154<>(id("spectate_feed"));
        /**
         * Eight fields, built through StreamCodecCompat.composite. Field order here is the wire
         * order the receiving side must read.
         */
        public static final class_9139<class_9129, FeedPayload> CODEC = StreamCodecCompat.composite(
                class_2338.field_48404, FeedPayload::pos,
                class_9135.field_48550, FeedPayload::kind,
                class_9135.field_48550, FeedPayload::w,
                class_9135.field_48550, FeedPayload::h,
                class_9135.field_48550, FeedPayload::flags,
                class_9135.method_56895(MAX_FRAME_BYTES), FeedPayload::data,
                class_9135.field_48550, FeedPayload::watchers,
                class_9135.method_56364(96), FeedPayload::game,
                FeedPayload::new);

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return TYPE;
        }
    }

    /** Server -> watcher: the streamer stopped. */
    public record EndPayload(class_2338 pos) implements class_8710 {
        public static final class_8710.class_9154<EndPayload> TYPE = new class_8710.class_9154<>(id("spectate_end"));
        /**
         * Sent from notifyEnd to each watcher still in the set.
         */
        public static final class_9139<class_9129, EndPayload> CODEC = class_9139.method_56434(
                class_2338.field_48404, EndPayload::pos, EndPayload::new);

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return TYPE;
        }
    }

    /** Watcher -> server: one mood reaction for the game you're watching. */
    public record CheerPayload(int kind) implements class_8710 {
        public static final class_8710.class_9154<CheerPayload> TYPE = new class_8710.class_9154<>(id("spectate_cheer"));
        /**
         * kind travels unchecked and is limited to 0 to 5 in onCheer.
         */
        public static final class_9139<class_9129, CheerPayload> CODEC = class_9139.method_56434(
                class_9135.field_48550, CheerPayload::kind, CheerPayload::new);

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return TYPE;
        }
    }

    /** Server -> streamer + watchers: a watcher reacted. */
    public record CheeredPayload(class_2338 pos, String from, int kind) implements class_8710 {
        public static final class_8710.class_9154<CheeredPayload> TYPE = new class_8710.class_9154<>(id("spectate_cheered"));
        /**
         * from is the cheering watcher's display name, not a UUID.
         */
        public static final class_9139<class_9129, CheeredPayload> CODEC = class_9139.method_56436(
                class_2338.field_48404, CheeredPayload::pos,
                class_9135.method_56364(64), CheeredPayload::from,
                class_9135.field_48550, CheeredPayload::kind,
                CheeredPayload::new);

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return TYPE;
        }
    }

    /** Watcher -> server: back the player or bet against them (both can be placed, up to the cap). */
    public record BetPayload(int side, int stake) implements class_8710 {
        public static final class_8710.class_9154<BetPayload> TYPE = new class_8710.class_9154<>(id("spectate_bet"));
        /**
         * side and stake are checked in onBet against SIDE_* and ArcadeEconomy.BET_STAKES.
         */
        public static final class_9139<class_9129, BetPayload> CODEC = class_9139.method_56435(
                class_9135.field_48550, BetPayload::side,
                class_9135.field_48550, BetPayload::stake,
                BetPayload::new);

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return TYPE;
        }
    }

    /** Server -> tablet holder: the streams near them, nearest first. */
    public record TabletListPayload(List<String> names, List<String> games, List<Integer> info)
            implements class_8710 {
        public static final class_8710.class_9154<TabletListPayload> TYPE = new class_8710.class_9154<>(id("spectate_tablet_list"));
        /**
         * names and games are parallel lists. info interleaves distance and watcher count, two
         * values per name.
         */
        public static final class_9139<class_9129, TabletListPayload> CODEC = class_9139.method_56436(
                class_9135.method_56364(64).method_56433(class_9135.method_58000(64)), TabletListPayload::names,
                class_9135.method_56364(96).method_56433(class_9135.method_58000(64)), TabletListPayload::games,
                class_9135.field_48550.method_56433(class_9135.method_58000(128)), TabletListPayload::info,
                TabletListPayload::new);

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return TYPE;
        }
    }

    /** Tablet holder -> server: pick a stream by name ("" = send me the list again). */
    public record TabletPickPayload(String target) implements class_8710 {
        public static final class_8710.class_9154<TabletPickPayload> TYPE = new class_8710.class_9154<>(id("spectate_tablet_pick"));
        /**
         * The empty string means "resend the list"; anything else is matched against stream names.
         */
        public static final class_9139<class_9129, TabletPickPayload> CODEC = class_9139.method_56434(
                class_9135.method_56364(64), TabletPickPayload::target, TabletPickPayload::new);

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return TYPE;
        }
    }

    /** Ints: 0 phase (BETS_*), 1 msLeft, 2 best, 3 poolBeats, 4 poolShort, 5 myBeats, 6 myShort,
     * 7 result (RESULT_*), 8 paid (this player's payout when settling). */
    public static final int N_PHASE = 0, N_MS_LEFT = 1, N_BEST = 2, N_POOL_BEATS = 3,
            N_POOL_SHORT = 4, N_MY_BEATS = 5, N_MY_SHORT = 6, N_RESULT = 7, N_PAID = 8;

    /** Server -> watcher: everything the betting panel shows, recomputed per player. */
    public record BetsPayload(class_2338 pos, List<Integer> numbers) implements class_8710 {
        public static final class_8710.class_9154<BetsPayload> TYPE = new class_8710.class_9154<>(id("spectate_bets"));
        /**
         * numbers is laid out by the N_* indexes; sendBets fills nine of them.
         */
        public static final class_9139<class_9129, BetsPayload> CODEC = class_9139.method_56435(
                class_2338.field_48404, BetsPayload::pos,
                class_9135.field_48550.method_56433(class_9135.method_58000(16)), BetsPayload::numbers,
                BetsPayload::new);

        /**
         * Indexes past the end read as 0, so a shorter list shows zeros instead of failing.
         */
        public int n(int index) {
            return index < numbers.size() ? numbers.get(index) : 0;
        }

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return TYPE;
        }
    }
}
