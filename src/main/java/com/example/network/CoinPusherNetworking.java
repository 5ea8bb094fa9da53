/*
 * Defines the server-to-client coin pusher state payload and the bit layouts that pack each coin
 * into a long and each falling coin into an int. pack and packAll encode coins from the sim,
 * packFall encodes falls, and the static accessors decode single fields on the receiving side.
 * broadcast sends one finished payload to every player of the level within 40 blocks who can
 * receive it. register must run before any payload is sent.
 */
package com.example.network;

import com.example.arcade.CoinPusherSim;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/** Streams pusher state as packed longs. */
public final class CoinPusherNetworking {
    /**
     * List codecs for the coins, falls and hud fields of the payload.
     */
    private static final class_9139<class_9129, List<Long>> LONGS =
            class_9135.field_48551.method_56433(class_9135.method_58000(512)).method_56430();
    private static final class_9139<class_9129, List<Integer>> INTS =
            class_9135.field_48550.method_56433(class_9135.method_58000(256)).method_56430();

    private CoinPusherNetworking() {
    }

    public static void register() {
        PayloadTypeRegistry.playS2C().register(StatePayload.TYPE, StatePayload.CODEC);
    }

    public record StatePayload(class_2338 pos, long tick, boolean active, List<Long> coins,
                               List<Integer> falls, List<Integer> hud) implements class_8710 {
        public static final class_8710.class_9154<StatePayload> TYPE =
                new class_8710.class_9154(class_2960.method_60655("minigamesarcade", "coin_pusher_state"));
        public static final class_9139<class_9129, StatePayload> CODEC = class_9139.method_58025(
                class_2338.field_48404, StatePayload::pos,
                class_9135.field_48551, StatePayload::tick,
                class_9135.field_48547, StatePayload::active,
                LONGS, StatePayload::coins,
                INTS, StatePayload::falls,
                INTS, StatePayload::hud,
                StatePayload::new
        );

        public int hud(int slot) {
            // A slot past the end of the list reads as 0, so a shorter hud list still decodes;
            // slots are the HUD_ constants.
            return slot < hud.size() ? hud.get(slot) : 0;
        }

        public class_8710.class_9154<? extends class_8710> method_56479() {
            return TYPE;
        }
    }

    /**
     * Indexes into the hud list of StatePayload.
     */
    public static final int HUD_WON = 0;
    public static final int HUD_METER = 1;
    public static final int HUD_SHOWER = 2;
    public static final int HUD_PENDING = 3;
    public static final int HUD_NEXT = 4;
    public static final int HUD_FLASH = 5;

    public static final int FLASH_NONE = 0;
    public static final int FLASH_AVALANCHE = 1;
    // id 16 | type 2 | level 2 | timer 3 | x 12 (1/16 block) | y 12 | layer 2
    public static long pack(CoinPusherSim sim, CoinPusherSim.Coin c) {
        // Clamp into the 12-bit fields so out-of-range positions don't wrap around.
        long x = Math.max(0, Math.min(4095, Math.round(c.x * 16)));
        long y = Math.max(0, Math.min(4095, Math.round(c.y * 16)));
        // Layout from bit 0: id 16 bits, type 2, level 2, timer 3, x 12, y 12, layer 2 (bits 47 to
        // 48). Example: c.x = 2.5 becomes 40, and x(v) gives back 40/16 = 2.5. Timers above 7 read
        // as 7 instead of wrapping.
        return (c.id & 0xFFFFL)
                | ((long) (c.type & 3) << 16)
                | ((long) (c.level & 3) << 18)
                | ((long) (Math.min(7, sim.timer(c)) & 7) << 20)
                | (x << 23)
                | (y << 35)
                | ((long) (c.layer & 3) << 47);
    }

    /**
     * Each accessor reverses one field of pack with the same shift and mask.
     */
    public static int layer(long v) {
        return (int) ((v >>> 47) & 3);
    }

    /**
     * Only the low 16 bits survive, so an id of 65536 decodes as 0.
     */
    public static int id(long v) {
        return (int) (v & 0xFFFF);
    }

    public static int type(long v) {
        return (int) ((v >>> 16) & 3);
    }

    public static int level(long v) {
        return (int) ((v >>> 18) & 3);
    }

    public static int timer(long v) {
        return (int) ((v >>> 20) & 7);
    }

    /**
     * Positions come back in steps of 1/16 within 0 to 255.9375, the clamp range of pack.
     */
    public static double x(long v) {
        return ((v >>> 23) & 0xFFFL) / 16.0;
    }

    public static double y(long v) {
        return ((v >>> 35) & 0xFFFL) / 16.0;
    }

    /** Fall record: 12 bits x | 2 bits type | 1 bit win flag. */
    public static int packFall(CoinPusherSim.Fall f) {
        // Layout is x in bits 0 to 11, type in 12 to 13 and the win flag in 14. For example, x =
        // 1.0, type 2 and a win pack to 16 | 8192 | 16384 = 24592.
        int x = (int) Math.max(0, Math.min(4095, Math.round(f.x() * 16)));
        return x | ((f.type() & 3) << 12) | ((f.win() ? 1 : 0) << 14);
    }

    public static double fallX(int v) {
        return (v & 0xFFF) / 16.0;
    }

    public static int fallType(int v) {
        return (v >>> 12) & 3;
    }

    public static boolean fallWin(int v) {
        return ((v >>> 14) & 1) != 0;
    }

    public static List<Long> packAll(CoinPusherSim sim) {
        // Coins are packed in the order of sim.coins.
        List<Long> out = new ArrayList<>(sim.coins.size());
        for (CoinPusherSim.Coin c : sim.coins) out.add(pack(sim, c));
        return out;
    }

    /** Broadcast to players near the machine. */
    public static void broadcast(class_3218 level, class_2338 pos, StatePayload payload) {
        // r is compared against r*r, so the call's result is used as a squared distance to the
        // point half a block in and one block above pos.
        double r = 40.0;
        for (class_3222 p : level.method_18456()) {
            if (p.method_5649(pos.method_10263() + 0.5, pos.method_10264() + 1.0, pos.method_10260() + 0.5) < r * r
                    && ServerPlayNetworking.canSend(p, StatePayload.TYPE)) {
                ServerPlayNetworking.send(p, payload);
            }
        }
    }
}
