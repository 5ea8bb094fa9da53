/*
 * Registers the roulette table's four payload types, two sent to the client and two sent by it,
 * and the server handlers for the two inbound ones. Each inbound message is handled as a task
 * queued through the server's execute, then resolved to a table through table(), so a position
 * that is not loaded, out of reach or not a roulette table makes the message do nothing. open()
 * sends the screen-open payload and then has the block entity push its first state snapshot.
 */
package com.example.network;

import com.example.block.entity.RouletteBlockEntity;

import java.util.List;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * Roulette table networking. Each payload leads with the table's {@code pos}
 * so it can be routed to the right table.
 */
public final class RouletteNetworking {
    /**
     * The codes are plain ints so they can travel in the int fields of a payload; NO_RESULT is
     * negative so it cannot clash with the non-negative codes, and open() passes it as the result
     * before any spin has happened.
     */
    public static final int OK = 0;
    public static final int NO_FUNDS = 1;
    public static final int CLOSED = 2;
    public static final int LIMIT = 3;
    public static final int NO_RESULT = -1;

    /**
     * Every payload TYPE takes its channel name from this helper, so all four channels share the
     * fixed "minigamesarcade" namespace and differ only by path.
     */
    private static class_2960 id(String path) {
        return class_2960.method_60655("minigamesarcade", path);
    }

    private RouletteNetworking() {}

    public static void register() {
        // Payload types must be registered for their direction before any of them is sent or
        // received, so this has to run before open() or a client message is used.
        PayloadTypeRegistry.playS2C().register(OpenPayload.TYPE, OpenPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(MinePayload.TYPE, MinePayload.CODEC);
        PayloadTypeRegistry.playC2S().register(CommitPayload.TYPE, CommitPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(SpinPayload.TYPE, SpinPayload.CODEC);

        ServerPlayNetworking.registerGlobalReceiver(CommitPayload.TYPE, (p, ctx) ->
                ctx.server().execute(() -> {
                    // The instanceof pattern also rejects the null from table(), so a stale or
                    // out-of-reach position, or one holding another kind of block entity, is
                    // ignored with no reply to the client.
                    if (table(ctx.player(), p.pos()) instanceof RouletteBlockEntity be) {
                        // The chips list is handed over as decoded; its size is bounded only by
                        // the 64 given to the CommitPayload codec.
                        be.commit(ctx.player(), p.chips());
                    }
                }));
        ServerPlayNetworking.registerGlobalReceiver(SpinPayload.TYPE, (p, ctx) ->
                ctx.server().execute(() -> {
                    if (table(ctx.player(), p.pos()) instanceof RouletteBlockEntity be) {
                        be.hurry(ctx.player());
                    }
                }));
    }

    /** The block entity at {@code pos} if it is loaded and in the player's reach, else null. */
    private static Object table(class_3222 player, class_2338 pos) {
        // The loaded check comes first and short-circuits, so for an unloaded position neither
        // inReach nor the block entity lookup runs.
        return player.method_37908().method_8477(pos) && ArcadeNetworking.inReach(player, pos)
                ? player.method_37908().method_8321(pos) : null;
    }

    /** S->C: open the roulette screen for {@code player} at the table at {@code pos}. */
    public static void open(class_3222 player, class_2338 pos) {
        // Unlike table(), this path does no reach or loaded check; it only requires a roulette
        // block entity at the position and otherwise returns silently.
        if (!(player.method_37908().method_8321(pos) instanceof RouletteBlockEntity be)) return;
        player.method_37908().method_8396(null, pos, class_3417.field_18311.comp_349(),
                class_3419.field_15245, 0.5f, 1.4f);
        // OpenPayload goes out before sendMine, so the client gets the open message ahead of the
        // first state snapshot, which carries NO_RESULT as its result.
        ServerPlayNetworking.send(player, new OpenPayload(pos.method_10062()));
        be.sendMine(player, 0, NO_RESULT, 0);
    }

    public record OpenPayload(class_2338 pos) implements class_8710 {
        public static final class_8710.class_9154<OpenPayload> TYPE = new class_8710.class_9154<>(id("roulette_open"));
        public static final class_9139<class_9129, OpenPayload> CODEC =
                class_9139.method_56434(class_2338.field_48404, OpenPayload::pos, OpenPayload::new);

        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return TYPE; }
    }

    /** S->C: the table's bets, status, result and the amount paid to the viewer. */
    public record MinePayload(class_2338 pos, List<Integer> bets, int status, int result, int paid)
            implements class_8710 {
        public static final class_8710.class_9154<MinePayload> TYPE = new class_8710.class_9154<>(id("roulette_mine"));
        /**
         * bets uses the same list codec as CommitPayload.chips, with the same bound of 64, and is
         * followed by three single int fields in record order.
         */
        public static final class_9139<class_9129, MinePayload> CODEC = class_9139.method_56906(
                class_2338.field_48404, MinePayload::pos,
                class_9135.field_48550.method_56433(class_9135.method_58000(64)), MinePayload::bets,
                class_9135.field_48550, MinePayload::status,
                class_9135.field_48550, MinePayload::result,
                class_9135.field_48550, MinePayload::paid,
                MinePayload::new);

        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return TYPE; }
    }

    /** C->S: hand in the chips to bet with. */
    public record CommitPayload(class_2338 pos, List<Integer> chips) implements class_8710 {
        public static final class_8710.class_9154<CommitPayload> TYPE = new class_8710.class_9154<>(id("roulette_commit"));
        public static final class_9139<class_9129, CommitPayload> CODEC = class_9139.method_56435(
                class_2338.field_48404, CommitPayload::pos,
                class_9135.field_48550.method_56433(class_9135.method_58000(64)), CommitPayload::chips,
                CommitPayload::new);

        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return TYPE; }
    }

    /** C->S: hurry the table's spin. */
    public record SpinPayload(class_2338 pos) implements class_8710 {
        public static final class_8710.class_9154<SpinPayload> TYPE = new class_8710.class_9154<>(id("roulette_spin"));
        public static final class_9139<class_9129, SpinPayload> CODEC = class_9139.method_56434(
                class_2338.field_48404, SpinPayload::pos, SpinPayload::new);

        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return TYPE; }
    }
}
