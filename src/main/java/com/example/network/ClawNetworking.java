/*
 * Runs the server side of a claw machine game, from opening the machine through paid starts,
 * steering relays, drop resolution and a timed prize reveal. The open call creates a per-player
 * Session, and a start arms it with a random non-zero token that later steer and drop packets must
 * match. A drop clears that token, picks the nearest unclaimed prize, rolls the grab and slip, and
 * queues a Show. The end-of-tick handler then advances each Show through fixed time stages that
 * move or remove stock and pay out. Incoming packets are handled on the server thread, so SESSIONS
 * and SHOWS are only touched from there.
 */
package com.example.network;

import com.example.MiniGamesArcade;
import com.example.arcade.ArcadeEconomy;
import com.example.arcade.ArcadeProgress;
import com.example.arcade.ClawRules;
import com.example.arcade.ClawStock;
import com.example.block.ClawMachineBlock;
import com.example.block.entity.ClawMachineBlockEntity;
import com.example.compat.StreamCodecCompat;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.ObjIntConsumer;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.PlayerLookup;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_124;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1542;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3532;
import net.minecraft.class_5321;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;
import net.minecraft.server.MinecraftServer;

import org.jetbrains.annotations.Nullable;

/**
 * Server-authoritative claw machine networking.
 *
 * <p>A start hands out a random session token that every steer and drop must
 * carry. Positions travel as tenths of a block. The drop is resolved on the
 * server: the live prize nearest the drop rolls the grab, scaled by its grip
 * and the player's Luck effect, and a grab may slip to a new spot. The result
 * is then played out by a timed server-side reveal that moves or removes the
 * stock and pays out.
 */
public final class ClawNetworking {
    /**
     * Status codes carried by ClawStartedPayload; only START_OK and START_FREE come with a usable
     * token.
     */
    public static final int START_OK = 0;
    public static final int START_FREE = 1;
    public static final int START_NO_FUNDS = 2;
    public static final int START_INVALID = 3;
    public static final int START_SOLD_OUT = 4;
    public static final int START_BUSY = 5;

    /** {@link ClawShowPayload} outcomes. */
    public static final int SHOW_MISS = 0;
    public static final int SHOW_SLIP = 1;
    public static final int SHOW_WIN = 2;

    /**
     * Minimum gap between two relayed steer updates from one session; updates arriving sooner are
     * dropped, not queued.
     */
    private static final long STEER_RELAY_MS = 50L;
    private static final SecureRandom RANDOM = new SecureRandom();
    /**
     * List codec for integer lists, shared by the layout fields of the open and result payloads.
     */
    private static final class_9139<class_9129, List<Integer>> INTS =
            class_9135.field_48550.method_56433(class_9135.method_58000(64)).method_56430();
    /**
     * One Session per player UUID; opening a machine replaces the player's previous entry.
     */
    private static final Map<UUID, Session> SESSIONS = new ConcurrentHashMap<>();
    /** Reveals of accepted drops being played out server-side. */
    private static final List<Show> SHOWS = new ArrayList<>();

    /**
     * Sent to the opening player with the machine's current stock layout.
     */
    public record OpenClawPayload(class_2338 pos, List<Integer> layout) implements class_8710 {
        public static final class_8710.class_9154<OpenClawPayload> TYPE = new class_8710.class_9154<>(id("open_claw"));
        public static final class_9139<class_9129, OpenClawPayload> CODEC = class_9139.method_56435(
                class_2338.field_48404, OpenClawPayload::pos, INTS, OpenClawPayload::layout, OpenClawPayload::new);

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return TYPE;
        }
    }

    public record ClawStartPayload(class_2338 pos) implements class_8710 {
        public static final class_8710.class_9154<ClawStartPayload> TYPE = new class_8710.class_9154<>(id("claw_start"));
        public static final class_9139<class_9129, ClawStartPayload> CODEC = class_9139.method_56434(
                class_2338.field_48404, ClawStartPayload::pos, ClawStartPayload::new);

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return TYPE;
        }
    }

    /**
     * Answer to a start; token is 0 whenever the status is a rejection.
     */
    public record ClawStartedPayload(class_2338 pos, int status, long token) implements class_8710 {
        public static final class_8710.class_9154<ClawStartedPayload> TYPE = new class_8710.class_9154<>(id("claw_started"));
        public static final class_9139<class_9129, ClawStartedPayload> CODEC = class_9139.method_56436(
                class_2338.field_48404, ClawStartedPayload::pos,
                class_9135.field_48550, ClawStartedPayload::status,
                class_9135.field_48551, ClawStartedPayload::token,
                ClawStartedPayload::new);

        /**
         * A free start is also a successful start, so both codes count as ok.
         */
        public boolean ok() {
            return status == START_OK || status == START_FREE;
        }

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return TYPE;
        }
    }

    /** Token-bearing drop; coordinates are tenths of a block. */
    public record ClawDropPayload(class_2338 pos, long token, int x10, int z10) implements class_8710 {
        public static final class_8710.class_9154<ClawDropPayload> TYPE = new class_8710.class_9154<>(id("claw_drop"));
        public static final class_9139<class_9129, ClawDropPayload> CODEC = class_9139.method_56905(
                class_2338.field_48404, ClawDropPayload::pos,
                class_9135.field_48551, ClawDropPayload::token,
                class_9135.field_48550, ClawDropPayload::x10,
                class_9135.field_48550, ClawDropPayload::z10,
                ClawDropPayload::new);

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return TYPE;
        }
    }

    /**
     * Drop answer. {@code before} is the stock layout at the drop and
     * {@code layout} the one after the outcome (unchanged on a miss).
     * {@code prize} is the won prize id, empty unless the grab held.
     */
    public record ClawResultPayload(class_2338 pos, boolean accepted, int grabbed, boolean slipped,
            String prize, List<Integer> before, List<Integer> layout) implements class_8710 {
        public static final class_8710.class_9154<ClawResultPayload> TYPE = new class_8710.class_9154<>(id("claw_result"));
        public static final class_9139<class_9129, ClawResultPayload> CODEC = StreamCodecCompat.composite(
                class_2338.field_48404, ClawResultPayload::pos,
                class_9135.field_48547, ClawResultPayload::accepted,
                class_9135.field_48550, ClawResultPayload::grabbed,
                class_9135.field_48547, ClawResultPayload::slipped,
                class_9135.method_56364(64), ClawResultPayload::prize,
                INTS, ClawResultPayload::before,
                INTS, ClawResultPayload::layout,
                ClawResultPayload::new);

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return TYPE;
        }
    }

    /**
     * Client-to-server claw position during play; only relayed when the token matches the
     * session's.
     */
    public record ClawSteerPayload(class_2338 pos, long token, int x10, int z10) implements class_8710 {
        public static final class_8710.class_9154<ClawSteerPayload> TYPE = new class_8710.class_9154<>(id("claw_steer"));
        public static final class_9139<class_9129, ClawSteerPayload> CODEC = class_9139.method_56905(
                class_2338.field_48404, ClawSteerPayload::pos,
                class_9135.field_48551, ClawSteerPayload::token,
                class_9135.field_48550, ClawSteerPayload::x10,
                class_9135.field_48550, ClawSteerPayload::z10,
                ClawSteerPayload::new);

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return TYPE;
        }
    }

    /** Claw position relay for other players near the machine. */
    public record ClawMovePayload(class_2338 pos, boolean steering, int x10, int z10) implements class_8710 {
        public static final class_8710.class_9154<ClawMovePayload> TYPE = new class_8710.class_9154<>(id("claw_move"));
        public static final class_9139<class_9129, ClawMovePayload> CODEC = class_9139.method_56905(
                class_2338.field_48404, ClawMovePayload::pos,
                class_9135.field_48547, ClawMovePayload::steering,
                class_9135.field_48550, ClawMovePayload::x10,
                class_9135.field_48550, ClawMovePayload::z10,
                ClawMovePayload::new);

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return TYPE;
        }
    }

    /**
     * Sent to every player near the machine when a drop is accepted so they all
     * see the grab. {@code prize} is -1 on a miss; {@code fromX10/fromZ10} is
     * where the grabbed prize sat and {@code toX10/toZ10} where a slipped one lands.
     */
    public record ClawShowPayload(class_2338 pos, int x10, int z10, int prize,
            int fromX10, int fromZ10, int outcome, int toX10, int toZ10) implements class_8710 {
        public static final class_8710.class_9154<ClawShowPayload> TYPE = new class_8710.class_9154<>(id("claw_show"));
        public static final class_9139<class_9129, ClawShowPayload> CODEC = StreamCodecCompat.composite(
                class_2338.field_48404, ClawShowPayload::pos,
                class_9135.field_48550, ClawShowPayload::x10,
                class_9135.field_48550, ClawShowPayload::z10,
                class_9135.field_48550, ClawShowPayload::prize,
                class_9135.field_48550, ClawShowPayload::fromX10,
                class_9135.field_48550, ClawShowPayload::fromZ10,
                class_9135.field_48550, ClawShowPayload::outcome,
                class_9135.field_48550, ClawShowPayload::toX10,
                class_9135.field_48550, ClawShowPayload::toZ10,
                ClawShowPayload::new);

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return TYPE;
        }
    }

    /**
     * Every payload id lives in the minigamesarcade namespace.
     */
    private static class_2960 id(String path) {
        return class_2960.method_60655("minigamesarcade", path);
    }

    private ClawNetworking() {}

    public static void register() {
        // Registration must happen before any send or receive so both sides know the codecs;
        // OpenClaw, Started, Result, Move and Show go to clients, Start, Drop and Steer come from
        // them.
        PayloadTypeRegistry.playS2C().register(OpenClawPayload.TYPE, OpenClawPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(ClawStartedPayload.TYPE, ClawStartedPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(ClawResultPayload.TYPE, ClawResultPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(ClawStartPayload.TYPE, ClawStartPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(ClawDropPayload.TYPE, ClawDropPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(ClawSteerPayload.TYPE, ClawSteerPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(ClawMovePayload.TYPE, ClawMovePayload.CODEC);
        PayloadTypeRegistry.playS2C().register(ClawShowPayload.TYPE, ClawShowPayload.CODEC);

        // Each receiver only captures the player and hands the work to the server thread, where
        // the handlers can read and change world and session state.
        ServerPlayNetworking.registerGlobalReceiver(ClawStartPayload.TYPE, (payload, ctx) -> {
            class_3222 player = ctx.player();
            ctx.server().execute(() -> handleStart(player, payload));
        });
        ServerPlayNetworking.registerGlobalReceiver(ClawDropPayload.TYPE, (payload, ctx) -> {
            class_3222 player = ctx.player();
            ctx.server().execute(() -> handleDrop(player, payload));
        });
        ServerPlayNetworking.registerGlobalReceiver(ClawSteerPayload.TYPE, (payload, ctx) -> {
            class_3222 player = ctx.player();
            ctx.server().execute(() -> handleSteer(player, payload));
        });
        // Removing the session on disconnect frees the machine; if the player was mid-round (token
        // not 0), trackers get an idle move at 0,0 so the claw stops showing as steered.
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> {
            Session session = SESSIONS.remove(handler.field_14140.method_5667());
            if (session != null && session.token != 0L) {
                class_3218 level = server.method_3847(session.dimension);
                if (level != null) {
                    broadcast(level, session.pos, null,
                            new ClawMovePayload(session.pos, false, 0, 0));
                }
            }
        });
        // Reveals advance once per server tick, after the tick's other work.
        ServerTickEvents.END_SERVER_TICK.register(ClawNetworking::tick);
    }

    /**
     * Sends to every player tracking the position; passing null as skip includes everyone, passing
     * the actor keeps them from getting their own echo.
     */
    private static void broadcast(class_3218 level, class_2338 pos, @Nullable class_3222 skip, class_8710 payload) {
        for (class_3222 tracking : PlayerLookup.tracking(level, pos)) {
            if (tracking != skip) {
                ServerPlayNetworking.send(tracking, payload);
            }
        }
    }

    /** Another player's live session OR an in-flight drop blocks play; own slots never do. */
    private static boolean busy(class_3222 player, class_2338 pos) {
        // Compare dimensions too, since the same block position can exist in several levels.
        class_5321<class_1937> dim = player.method_37908().method_27983();
        for (Map.Entry<UUID, Session> entry : SESSIONS.entrySet()) {
            Session s = entry.getValue();
            // Another player's armed session only blocks for 17000 ms after its start; after that
            // it no longer counts, even if the token was never used.
            if (!entry.getKey().equals(player.method_5667()) && s.token != 0L && s.pos.equals(pos)
                    && s.dimension.equals(dim)
                    && System.currentTimeMillis() - s.startMs < 17000L) {
                return true;
            }
        }
        // Any other player's reveal on this machine blocks until the tick handler removes it,
        // about 3300 ms after the drop.
        for (Show show : SHOWS) {
            if (show.pos.equals(pos) && show.dimension.equals(dim) && !show.player.equals(player.method_5667())) {
                return true;
            }
        }
        return false;
    }

    private static @Nullable ClawMachineBlockEntity machine(class_3218 level, class_2338 pos) {
        // Returns null when the position isn't loaded per method_8477 or holds no claw machine
        // block entity.
        return level.method_8477(pos) && level.method_8321(pos) instanceof ClawMachineBlockEntity be ? be : null;
    }

    /**
     * Entry point for opening the machine UI; it does not check reach or busy state, those are
     * checked at start.
     */
    public static void open(class_3222 player, class_2338 pos) {
        ClawMachineBlockEntity be = machine(player.method_51469(), pos);
        if (be == null) {
            return;
        }
        // Refill the stock if needed before the layout is read, so the client sees the refilled
        // prizes.
        ClawStock.ensureStocked(be, player.method_37908().method_8510());
        Session previous = SESSIONS.get(player.method_5667());
        // A fresh Session has token 0, so reopening cancels any armed round the player had.
        SESSIONS.put(player.method_5667(), new Session(player.method_37908().method_27983(), pos.method_10062()));
        // Carry the start cooldown over from the previous session so reopening cannot skip the 750
        // ms wait.
        SESSIONS.get(player.method_5667()).lastStartMs = previous != null ? previous.lastStartMs : 0L;
        player.method_37908().method_8396(null, pos, class_3417.field_14725.comp_349(), class_3419.field_15245, 0.5f, 1.8f);
        // The UI still opens when sold out; only a message is added, and the start will be
        // rejected with START_SOLD_OUT.
        if (be.soldOut()) {
            player.method_7353(class_2561.method_43471("minigamesarcade.claw.sold_out")
                    .method_27692(class_124.field_1061), true);
        }
        ServerPlayNetworking.send(player, new OpenClawPayload(pos.method_10062(), be.layout()));
    }

    /**
     * Requires an opened session for this exact position and dimension, a loaded claw machine
     * block there, and the player within ArcadeNetworking.inReach.
     */
    private static boolean valid(class_3222 player, @Nullable Session session, class_2338 pos) {
        class_3218 level = player.method_51469();
        return session != null && session.pos.equals(pos) && session.dimension.equals(level.method_27983())
                && level.method_8477(pos) && level.method_8320(pos).method_26204() instanceof ClawMachineBlock
                && ArcadeNetworking.inReach(player, pos);
    }

    /**
     * Checks run in order validity, cooldown, stock, busy and only then payment, so no item is
     * taken on any rejected start.
     */
    private static void handleStart(class_3222 player, ClawStartPayload payload) {
        Session session = SESSIONS.get(player.method_5667());
        if (!valid(player, session, payload.pos())) {
            ServerPlayNetworking.send(player, new ClawStartedPayload(payload.pos(), START_INVALID, 0L));
            return;
        }
        long now = System.currentTimeMillis();
        // Example: a start 500 ms after the last accepted one is rejected; 800 ms later passes.
        if (now - session.lastStartMs < 750L) {
            ServerPlayNetworking.send(player, new ClawStartedPayload(payload.pos(), START_INVALID, 0L));
            return;
        }
        ClawMachineBlockEntity be = machine(player.method_51469(), payload.pos());
        if (be == null || be.soldOut()) {
            ServerPlayNetworking.send(player,
                    new ClawStartedPayload(payload.pos(), be == null ? START_INVALID : START_SOLD_OUT, 0L));
            return;
        }
        if (busy(player, payload.pos())) {
            ServerPlayNetworking.send(player, new ClawStartedPayload(payload.pos(), START_BUSY, 0L));
            return;
        }
        // A free player skips takeItems entirely and is reported with START_FREE.
        boolean free = player.method_56992();
        // A paid start costs 2 of ArcadeEconomy.playItem().
        if (!free && !ArcadeNetworking.takeItems(player, ArcadeEconomy.playItem(), 2)) {
            ServerPlayNetworking.send(player, new ClawStartedPayload(payload.pos(), START_NO_FUNDS, 0L));
            return;
        }
        long token;
        // Zero is reserved to mean no armed round, so a zero draw is redrawn.
        do {
            token = RANDOM.nextLong();
        } while (token == 0L);
        session.token = token;
        session.startMs = now;
        session.free = free;
        // lastStartMs is only updated on an accepted start, so rejected attempts do not push the
        // cooldown back.
        session.lastStartMs = now;
        ArcadeProgress.onClawPlayed(player, free);
        player.method_37908().method_8396(player, payload.pos(), class_3417.field_14627, class_3419.field_15245, 0.5f, 1.4f);
        // Only the starter receives the token; other trackers just see the claw move.
        ServerPlayNetworking.send(player, new ClawStartedPayload(payload.pos(), free ? START_FREE : START_OK, token));
        // The claw's start position, in tenths of a block.
        broadcast(player.method_51469(), payload.pos(), player, new ClawMovePayload(payload.pos(),
                true, 500, 300));
    }

    /**
     * Silently ignores steers without a matching armed session; nothing is sent back.
     */
    private static void handleSteer(class_3222 player, ClawSteerPayload payload) {
        Session session = SESSIONS.get(player.method_5667());
        if (session == null || session.token == 0L || payload.token() != session.token
                || !session.pos.equals(payload.pos())
                || !session.dimension.equals(player.method_37908().method_27983())) {
            return;
        }
        long now = System.currentTimeMillis();
        // Example: steers at 0, 30 and 60 ms relay the first and third only.
        if (now - session.lastSteerMs < STEER_RELAY_MS) {
            return;
        }
        session.lastSteerMs = now;
        // Clamp to the claw's travel range, in tenths of a block.
        int x10 = Math.max(0, Math.min(1000, payload.x10()));
        int z10 = Math.max(0, Math.min(600, payload.z10()));
        broadcast(player.method_51469(), session.pos, player,
                new ClawMovePayload(session.pos, true, x10, z10));
    }

    /**
     * Encodes the live stock as (prize index, x10, z10) triples; the entry at
     * {@code index} is moved to {@code moveTo}, or left out when that is null.
     */
    private static List<Integer> layoutAfter(List<ClawMachineBlockEntity.Entry> stock, int index,
            float @Nullable [] moveTo) {
        List<Integer> out = new ArrayList<>();
        for (int i = 0; i < stock.size(); i++) {
            ClawMachineBlockEntity.Entry e = stock.get(i);
            int idx = e.prizeIndex();
            // Slots with a negative prize index are empty and never encoded.
            if (idx < 0 || i == index && moveTo == null) {
                continue;
            }
            float x = i == index ? moveTo[0] : e.x();
            float z = i == index ? moveTo[1] : e.z();
            out.add(idx);
            out.add(Math.round(x * 10f));
            out.add(Math.round(z * 10f));
        }
        return out;
    }

    /**
     * The token is single-use: it is cleared before any other check, so a second drop with the
     * same token finds 0 and is ignored, and a drop that then fails validation still ends the
     * round without a refund.
     */
    private static void handleDrop(class_3222 player, ClawDropPayload payload) {
        Session session = SESSIONS.get(player.method_5667());
        class_2338 pos = payload.pos();
        if (session == null || session.token == 0L || payload.token() != session.token) {
            return;
        }
        long token = session.token;
        session.token = 0L;
        if (token != payload.token() || !valid(player, session, pos)) {
            return;
        }
        ClawMachineBlockEntity be = machine(player.method_51469(), pos);
        if (be == null) {
            return;
        }
        // Convert tenths back to blocks: x10 37 becomes 3.7.
        float x = payload.x10() / 10f;
        float z = payload.z10() / 10f;
        // Elapsed time since the accepted start feeds the plausibility rule together with the
        // position.
        long elapsed = System.currentTimeMillis() - session.startMs;
        List<Integer> before = be.layout();
        // A rejected drop is answered with accepted false and an unchanged layout, and trackers
        // get an idle claw.
        if (!ClawRules.plausible(x, z, elapsed)) {
            MiniGamesArcade.LOGGER.warn("Rejected implausible claw drop ({}, {}) from {} after {} ms",
                    x, z, player.method_5477().getString(), elapsed);
            // grabbed -1, no slip and an empty prize mark the non-grab answer.
            ServerPlayNetworking.send(player, new ClawResultPayload(pos, false, -1, false, "", before, before));
            broadcast(player.method_51469(), pos, null, new ClawMovePayload(pos, false, 0, 0));
            return;
        }
        // Live (non-empty) stock slots.
        List<Integer> slots = new ArrayList<>();
        List<ClawMachineBlockEntity.Entry> stock = be.stock();
        for (int i = 0; i < stock.size(); i++) {
            // A prize that an earlier drop's reveal still has in hand is not there to grab again.
            if (stock.get(i).prizeIndex() >= 0 && !claimed(player, pos, stock.get(i))) {
                slots.add(i);
            }
        }
        // This happens when every non-empty slot is already held by a running reveal or the stock
        // was emptied since the start.
        if (slots.isEmpty()) {
            // Ran dry mid-play: refund a paid play.
            if (!session.free) {
                ArcadeNetworking.refundTokens(player, 2);
            }
            player.method_7353(
                    class_2561.method_43471("minigamesarcade.claw.sold_out").method_27692(class_124.field_1061), true);
            ServerPlayNetworking.send(player, new ClawResultPayload(pos, true, -1, false, "", before, before));
            broadcast(player.method_51469(), pos, null, new ClawMovePayload(pos, false, 0, 0));
            return;
        }
        // The prize nearest the drop is the one the grab is rolled for.
        int best = -1;
        float bestDist = Float.MAX_VALUE;
        for (int k = 0; k < slots.size(); k++) {
            ClawMachineBlockEntity.Entry e = stock.get(slots.get(k));
            // Distance is measured on the horizontal plane only, in blocks.
            float d = (float) Math.hypot(e.x() - x, e.z() - z);
            if (d < bestDist) {
                bestDist = d;
                best = k;
            }
        }
        int grabbed = -1;
        boolean slipped = false;
        String prize = "";
        int stockIndex = slots.get(best);
        ClawMachineBlockEntity.Entry entry = stock.get(stockIndex);
        ArcadeEconomy.ClawPrize roll = ArcadeEconomy.clawPrizes().get(entry.prizeIndex());
        // The nearest distance and the prize's grip decide the base chance; 0.75 is passed as the
        // third rule parameter.
        float chance = ClawRules.grabChance(bestDist, roll.grip(), 0.75f);
        // Luck raises the odds, scaling with its level, up to a cap.
        class_1293 luck = player.method_6112(class_1294.field_5926);
        if (luck != null && chance > 0f) {
            // Example: base 0.5 with level value 1 gives 0.5 × 1.2 = 0.6; base 0.9 with level
            // value 2 gives 1.17, capped at 0.97.
            chance = Math.min(0.97f, chance * (1f + 0.1f * (luck.method_5578() + 1)));
        }
        float[] spot = null;
        // A chance of 0 or below never grabs, and the random draw is skipped then.
        if (chance > 0f && RANDOM.nextFloat() < chance) {
            grabbed = best;
            // Slip odds fall as grip rises up to 1: grip 1 or more gives 0.18, grip 0.5 gives
            // 0.27, grip 0 gives 0.36.
            float slip = 0.18f * (2f - Math.min(1f, roll.grip()));
            if (RANDOM.nextFloat() < slip) {
                slipped = true;
                spot = ClawStock.slipSpot(entry);
            } else {
                // Only a held grab names the prize; a slip leaves prize empty.
                prize = roll.id();
            }
        }
        // grabbed holds the position within slots, so the result payload reports that rather than
        // the stock index.
        int outcome = grabbed < 0 ? SHOW_MISS : slipped ? SHOW_SLIP : SHOW_WIN;
        // A miss changes nothing; a slip moves the entry to spot, a win leaves it out since spot
        // is null.
        List<Integer> after = outcome == SHOW_MISS ? before
                : layoutAfter(stock, stockIndex, spot);
        // The reveal applies the stock change and the payout on its own timeline.
        SHOWS.add(new Show(player.method_37908().method_27983(), pos.method_10062(), player.method_5667(),
                session.free, grabbed < 0 ? null : entry, grabbed < 0 ? null : roll, outcome,
                spot == null ? 0f : spot[0], spot == null ? 0f : spot[1]));
        ServerPlayNetworking.send(player, new ClawResultPayload(pos, true, grabbed, slipped, prize, before, after));
        // Every nearby client learns the result now and plays the show locally.
        broadcast(player.method_51469(), pos, null, new ClawShowPayload(pos,
                payload.x10(), payload.z10(), grabbed < 0 ? -1 : entry.prizeIndex(),
                Math.round(entry.x() * 10f), Math.round(entry.z() * 10f),
                outcome, spot == null ? 0 : Math.round(spot[0] * 10f), spot == null ? 0 : Math.round(spot[1] * 10f)));
        player.method_37908().method_8396(null, pos.method_10084(), class_3417.field_15134, class_3419.field_15245, 0.35f, 1.7f);
    }

    /**
     * Advances each reveal by elapsed time: sounds at 750 and 1050 ms, a slipped
     * prize moves at 1500 ms, a won prize leaves the stock at 2700 ms and is paid
     * out at 3300 ms.
     */
    private static void tick(MinecraftServer server) {
        // Early exit keeps idle ticks from reading the clock.
        if (SHOWS.isEmpty()) {
            return;
        }
        long now = System.currentTimeMillis();
        // Walking backwards lets shows be removed mid-loop without skipping the next one.
        for (int i = SHOWS.size() - 1; i >= 0; i--) {
            Show show = SHOWS.get(i);
            class_3218 level = server.method_3847(show.dimension);
            long t = now - show.startMs;
            // A show whose level can no longer be found is dropped with no payout.
            if (level == null) {
                SHOWS.remove(i);
                continue;
            }
            class_2338 top = show.pos.method_10084();
            // Each stage check needs the previous stage, so stages run in order, but a late tick
            // can run several in one pass: at t 1600 stages 1, 2 and 3 all fire.
            if (show.stage == 0 && t >= 750) {
                show.stage = 1;
                level.method_8396(null, top, class_3417.field_15226, class_3419.field_15245, 0.7f, 1.4f);
            }
            if (show.stage == 1 && t >= 1050) {
                show.stage = 2;
                level.method_8396(null, top, class_3417.field_24062, class_3419.field_15245, 0.6f, 1.6f);
                level.method_8396(null, top, class_3417.field_15228, class_3419.field_15245, 0.3f, 1.8f);
            }
            if (show.stage == 2 && t >= 1500) {
                show.stage = 3;
                // The slipped prize is moved at 1500 ms; between the drop and here claimed() keeps
                // it from being grabbed again.
                if (show.outcome == SHOW_SLIP && show.entry != null) {
                    withEntry(level, show, (be, index) -> be.move(index, show.slipX, show.slipZ));
                    level.method_8396(null, top, class_3417.field_15095, class_3419.field_15245, 0.6f, 1.2f);
                }
            }
            if (show.stage == 3 && t >= 2700) {
                show.stage = 4;
                level.method_8396(null, top, class_3417.field_24062, class_3419.field_15245, 0.4f, 2.0f);
                // A won entry leaves the stock at 2700 ms, after which claimed() has nothing left
                // to match it against in the stock.
                if (show.outcome == SHOW_WIN && show.entry != null) {
                    withEntry(level, show, (be, index) -> be.remove(index, level.method_8510()));
                }
            }
            if (show.stage == 4 && t >= 3300) {
                // The show is removed before payout so it stops blocking the machine even if the
                // payout step throws.
                SHOWS.remove(i);
                if (show.outcome == SHOW_WIN && show.prize != null) {
                    payout(server, level, show);
                }
            }
        }
    }

    /** Whether a reveal in progress on this machine has grabbed this stock entry. */
    private static boolean claimed(class_3222 player, class_2338 pos, ClawMachineBlockEntity.Entry entry) {
        // Matches by entry equality on the same machine position in the player's dimension; misses
        // never match because their entry is null.
        for (Show show : SHOWS) {
            if (show.pos.equals(pos) && show.dimension.equals(player.method_37908().method_27983())
                    && entry.equals(show.entry)) {
                return true;
            }
        }
        return false;
    }

    /** Finds the show's entry in the current stock and runs the action on its index. */
    private static void withEntry(class_3218 level, Show show,
            ObjIntConsumer<ClawMachineBlockEntity> action) {
        // The stock index may have changed since the drop, so the entry is found again by prize
        // and position.
        ClawMachineBlockEntity be = machine(level, show.pos);
        if (be == null || show.entry == null) {
            return;
        }
        List<ClawMachineBlockEntity.Entry> stock = be.stock();
        for (int k = 0; k < stock.size(); k++) {
            ClawMachineBlockEntity.Entry e = stock.get(k);
            // A stock entry matches when it has the same prize and lies within 0.05 blocks on each
            // axis; the first match wins, and nothing happens if none match.
            if (e.prize().equals(show.entry.prize()) && Math.abs(e.x() - show.entry.x()) < 0.05f
                    && Math.abs(e.z() - show.entry.z()) < 0.05f) {
                action.accept(be, k);
                return;
            }
        }
    }

    /**
     * Hands the prize to the winner: tossed out of the prize door toward them
     * while they're close, put into their inventory when they're farther away,
     * or dropped at the door when they're offline. Then plays the payout
     * effects and the progress and broadcast signals.
     */
    private static void payout(MinecraftServer server, class_3218 level, Show show) {
        // Called only for wins, where show.prize is non-null; the player lookup returns null when
        // the winner is offline.
        ArcadeEconomy.ClawPrize prize = show.prize;
        class_3222 player = server.method_3760().method_14602(show.player);
        // Falls back to field_11043 when the block is no longer a claw machine, so the door can
        // still be placed.
        class_2350 facing = level.method_8320(show.pos).method_26204() instanceof ClawMachineBlock
                ? level.method_8320(show.pos).method_11654(ClawMachineBlock.FACING) : class_2350.field_11043;
        class_2350 right = facing.method_10170();
        // The door sits 0.62 blocks out along the facing and 0.21875 to its right from the block
        // center, 0.375 above the block's base.
        class_243 door = new class_243(show.pos.method_10263() + 0.5 + facing.method_10148() * 0.62
                + right.method_10148() * 0.21875,
                show.pos.method_10264() + 0.375, show.pos.method_10260() + 0.5 + facing.method_10165() * 0.62
                + right.method_10165() * 0.21875);
        boolean pays = true;
        // Near requires the player online, in this level, and method_5707 to the door below 64.
        boolean near = player != null && player.method_37908() == level
                && player.method_5707(door) < 64.0;
        if (pays) {
            // Each reward stack is handled on its own, so a multi-stack prize can be tossed, given
            // or dropped stack by stack.
            for (class_1799 stack : prize.rewards().get()) {
                if (near) {
                    // Toss the prize from the door toward the player, reserved
                    // for them, falling back to straight out of the front when
                    // they stand too close or behind the machine.
                    class_243 to = player.method_19538().method_1020(door);
                    class_243 flat = new class_243(to.field_1352, 0.0, to.field_1350);
                    double h = flat.method_1033();
                    class_243 out = new class_243(facing.method_10148(), 0.0, facing.method_10165());
                    // Example: a player 2 blocks straight in front gives h 2 and a positive
                    // alignment, so the toss aims at them; standing behind gives a negative
                    // alignment and the item goes out of the front.
                    class_243 dir = h > 0.3 && flat.method_1029().method_1026(out) > 0.1 ? flat.method_1029() : out;
                    // Speed grows 0.085 per flat block from 0.04, bounded by 0.12 and 0.4: h 2
                    // gives 0.21, h 0.5 would be 0.0825 and is raised to 0.12, h 5 would be 0.465
                    // and is cut to 0.4.
                    double speed = class_3532.method_15350(0.04 + h * 0.085, 0.12, 0.4);
                    class_1542 item = new class_1542(level, door.field_1352, door.field_1351, door.field_1350,
                            stack.method_7972(), dir.field_1352 * speed, 0.22, dir.field_1350 * speed);
                    item.method_6982(8);
                    // The item is tied to the winner's UUID so the toss is reserved for them.
                    item.method_48349(player.method_5667());
                    level.method_8649(item);
                } else if (player != null) {
                    // Too far from the machine: the prize goes straight to the inventory.
                    ArcadeNetworking.giveStack(player, stack.method_7972());
                } else {
                    // With no online winner the stack is spawned at the door moving out of the
                    // front at 0.15.
                    class_1542 item = new class_1542(level, door.field_1352, door.field_1351, door.field_1350,
                            stack.method_7972(), facing.method_10148() * 0.15, 0.2, facing.method_10165() * 0.15);
                    item.method_6982(8);
                    level.method_8649(item);
                }
            }
        }
        // Effects play for every win, whether the winner is near, far or offline.
        level.method_8396(null, show.pos, class_3417.field_14709, class_3419.field_15245, 0.6f, 1.3f);
        level.method_8396(null, show.pos, class_3417.field_14800, class_3419.field_15245, 0.5f, 1.2f);
        level.method_14199(class_2398.field_11248, door.field_1352, door.field_1351 + 0.1, door.field_1350,
                14, 0.15, 0.15, 0.15, 0.08);
        level.method_14199(class_2398.field_11211, show.pos.method_10263() + 0.5, show.pos.method_10264() + 1.3,
                show.pos.method_10260() + 0.5, 8, 0.3, 0.2, 0.3, 0.0);
        // Progress, the rare broadcast and the sold-out notice need an online winner and are
        // skipped otherwise.
        if (player != null) {
            ArcadeProgress.onClawWon(player, prize);
            if (prize.rare()) {
                // A rare prize is announced to the whole server with the winner's name and the
                // prize name.
                server.method_3760().method_43514(class_2561.method_43469(
                        "minigamesarcade.claw.rare_broadcast",
                        class_2561.method_43470(player.method_5477().getString()).method_27692(class_124.field_1075),
                        class_2561.method_43471(prize.nameKey()).method_27692(class_124.field_1076))
                        .method_27692(class_124.field_1065), false);
            }
            // Checked after the win removed the entry at stage 4, so the notice reflects the stock
            // left after this prize.
            if (machine(level, show.pos) != null && machine(level, show.pos).soldOut()) {
                player.method_7353(class_2561.method_43471("minigamesarcade.claw.sold_out")
                        .method_27692(class_124.field_1061), true);
            }
        }
    }

    /**
     * An accepted drop's reveal in progress. {@code entry} and {@code prize} are
     * null on a miss; {@code slipX/slipZ} is where a slipped prize lands.
     */
    private static final class Show {
        /**
         * Dimension and pos together identify the machine, since equal positions can exist in
         * different levels.
         */
        final class_5321<class_1937> dimension;
        final class_2338 pos;
        final UUID player;
        /**
         * The reveal clock starts when the Show is built, just after the drop is resolved.
         */
        final long startMs = System.currentTimeMillis();
        final boolean free;
        final ClawMachineBlockEntity.@Nullable Entry entry;
        final ArcadeEconomy.@Nullable ClawPrize prize;
        final int outcome;
        final float slipX;
        final float slipZ;
        /**
         * Stage goes 0 to 4; each tick step moves it forward once its time threshold is reached.
         */
        int stage;

        Show(class_5321<class_1937> dimension, class_2338 pos, UUID player,
                boolean free, ClawMachineBlockEntity.@Nullable Entry entry, ArcadeEconomy.@Nullable ClawPrize prize,
                int outcome, float slipX, float slipZ) {
            this.dimension = dimension;
            this.pos = pos;
            this.player = player;
            this.free = free;
            this.entry = entry;
            this.prize = prize;
            this.outcome = outcome;
            this.slipX = slipX;
            this.slipZ = slipZ;
        }
    }

    /**
     * Tracks one player's opened machine and armed round; token 0 means opened but not playing.
     */
    private static final class Session {
        final class_5321<class_1937> dimension;
        final class_2338 pos;
        long token;
        /**
         * Set at each accepted start; read by the drop's plausibility check and by busy's 17000 ms
         * window.
         */
        long startMs;
        boolean free;
        /**
         * Time of the last accepted start, used for the 750 ms start cooldown and copied across
         * reopens.
         */
        long lastStartMs;
        /**
         * Time of the last relayed steer, used for the STEER_RELAY_MS throttle.
         */
        long lastSteerMs;

        Session(class_5321<class_1937> dimension, class_2338 pos) {
            this.dimension = dimension;
            this.pos = pos;
        }
    }
}
