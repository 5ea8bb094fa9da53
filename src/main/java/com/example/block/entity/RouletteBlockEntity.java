package com.example.block.entity;

import com.example.ModBlockEntities;
import com.example.arcade.ArcadeEconomy;
import com.example.arcade.ArcadeJackpotSavedData;
import com.example.arcade.ArcadeProgress;
import com.example.arcade.RouletteRules;
import com.example.compat.CompatBlockEntity;
import com.example.compat.ValueInput;
import com.example.compat.ValueOutput;
import com.example.network.ArcadeNetworking;
import com.example.network.RouletteNetworking;
import com.mojang.serialization.Codec;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_124;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2398;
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

/**
 * Roulette table (numbers 0-36, see {@link RouletteRules}). Server cycle:
 * IDLE → BETTING → SPINNING → RESULT (payouts on landing) → IDLE. Bets are only accepted while idle or betting.
 */
public class RouletteBlockEntity extends CompatBlockEntity {
    /**
     * Phase values are stored as ints in the client tag; only values 0 to 3 are in use.
     */
    public static final int IDLE = 0;
    public static final int BETTING = 1;
    public static final int SPINNING = 2;
    public static final int RESULT = 3;
    /**
     * The number of recent results kept, newest first.
     */
    private static final int HISTORY = 10;
    private final Random random = new Random();
    private int phase;
    private long phaseStart;
    private long phaseEnd;
    private int number = -1;
    private final List<Integer> history = new ArrayList<>();
    private int players; // bettors this round
    private int pot; // chips down on the table this round
    // Chips of all players per spot, for display; each player's own bet is kept in `bets`.
    private final int[] table = new int[49];
    private final Map<UUID, int[]> bets = new HashMap<>();
    private final Set<UUID> free = new HashSet<>(); // players who bet without paying this round

    public RouletteBlockEntity(class_2338 pos, class_2680 state) {
        super(ModBlockEntities.ROULETTE, pos, state);
    }

    public int phase() {
        return phase;
    }

    public long phaseStart() {
        return phaseStart;
    }

    public long phaseEnd() {
        return phaseEnd;
    }

    public int number() {
        return number;
    }

    public List<Integer> history() {
        return history;
    }

    public int players() {
        return players;
    }

    public int pot() {
        return pot;
    }

    public int chips(int spot) {
        return table[spot];
    }

    /** Adds a player's chips (each encoded as spot << 8 | tokens) to their bet, server side. */
    public void commit(class_3222 player, List<Integer> chips) {
        if (!(field_11863 instanceof class_3218 server)) {
            return;
        }
        if (phase == RouletteBlockEntity.SPINNING || phase == RouletteBlockEntity.RESULT) {
            sendMine(player, RouletteNetworking.CLOSED, RouletteNetworking.NO_RESULT, 0);
            return;
        }
        int[] mine = bets.get(player.method_5667());
        int[] next = mine == null ? new int[49] : mine.clone();
        int have = 0;
        // have counts chips this player already has on the table, for the 40-chip round limit.
        for (int v : next) {
            have += v;
        }
        int add = 0;
        for (int encoded : chips) {
            // Example: 0x0A03 means spot 10 with 3 tokens. Tokens are 1 to 255, and spots outside
            // 0 to 48 reject the whole payload.
            int spot = encoded >> 8;
            int tokens = encoded & 0xff;
            if (spot < 0 || spot >= 49 || tokens <= 0) {
                // All checks happen on a copy, so a rejected payload leaves the bet, the table and
                // the player's items unchanged.
                return; // malformed payload: drop entirely
            }
            next[spot] += tokens;
            add += tokens;
            // A spot may hold at most 10 chips, old and new together; otherwise the whole payload
            // is rejected with status LIMIT.
            if (next[spot] > 10) { // single-spot cap, counting existing chips on that spot
                sendMine(player, RouletteNetworking.LIMIT, RouletteNetworking.NO_RESULT, 0);
                return;
            }
        }
        if (add == 0) {
            return;
        }
        // A player may hold at most 40 chips per round in total.
        if (have + add > 40) {
            sendMine(player, RouletteNetworking.LIMIT, RouletteNetworking.NO_RESULT, 0);
            return;
        }
        // Players with free play bet without paying.
        boolean isFree = player.method_56992();
        // Items are taken only after every limit check, so a rejected bet never costs anything.
        if (!isFree && !ArcadeNetworking.takeItems(player, ArcadeEconomy.playItem(), add)) {
            sendMine(player, RouletteNetworking.NO_FUNDS, RouletteNetworking.NO_RESULT, 0); // not enough plays to cover this bet
            return;
        }
        if (isFree) {
            free.add(player.method_5667());
        } else {
            // A later paid bet takes the player off the free list for this round.
            free.remove(player.method_5667());
            ArcadeJackpotSavedData jackpot = ArcadeJackpotSavedData.get(server.method_8503());
            jackpot.add(add * 2); // each paid token adds two to the jackpot
        }
        if (phase == IDLE) {
            // Must come before the new chips are added: the result phase keeps the old round's
            // chips on the table until it ends.
            Arrays.fill(table, 0); // a fresh betting round's table starts from zero
        }
        for (int encoded : chips)
        {
            table[encoded >> 8] += encoded & 0xff;
        }
        bets.put(player.method_5667(), next);
        pot += add;
        players = bets.size();
        long now = server.method_8510();
        if (phase == RouletteBlockEntity.IDLE) {
            phase = RouletteBlockEntity.BETTING;
            phaseStart = now;
            // The first accepted chip starts a 400-tick (20 s) betting countdown.
            phaseEnd = now + 400;
        }
        ArcadeProgress.onRouletteBet(player, add, isFree);
        server.method_8396(null, field_11867, class_3417.field_15015.comp_349(), class_3419.field_15245,
                0.5F, 1.5F + random.nextFloat() * 0.3F);
        // Status codes sent to the player: OK accepted, NO_FUNDS not enough items, CLOSED wheel busy,
        // LIMIT over a limit.
        sendMine(player, RouletteNetworking.OK, RouletteNetworking.NO_RESULT, 0);
        sync();
    }

    /** A bettor shortens the betting countdown to two seconds (server). */
    public void hurry(class_3222 player) {
        if (!(field_11863 instanceof class_3218 server)
                || phase != RouletteBlockEntity.BETTING
                || !bets.containsKey(player.method_5667())) {
            return;
        }
        long soon = server.method_8510() + 40;
        // Only ever moves the deadline closer; a hurry with less than 40 ticks left does nothing.
        if (soon < phaseEnd) {
            phaseEnd = soon;
            server.method_8396(null, field_11867, class_3417.field_14793.comp_349(), class_3419.field_15245,
                    0.6F, 1.4F);
            sync();
        }
    }

    public void sendMine(class_3222 player, int status, int result, int paid) {
        if (!ServerPlayNetworking.canSend(player, RouletteNetworking.MinePayload.TYPE)) {
            return;
        }
        int[] mine = bets.get(player.method_5667());
        List<Integer> list = new ArrayList<>(49);
        for (int i = 0; i < 49; i++) {
            list.add(mine == null ? 0 : mine[i]);
        }
        ServerPlayNetworking.send(player, new RouletteNetworking.MinePayload(field_11867, list, status, result, paid));
    }

    public static void serverTick(class_1937 level, class_2338 pos, class_2680 state, RouletteBlockEntity be) {
        if (level instanceof class_3218 server) {
            be.tick(server);
        }
    }

    private void tick(class_3218 server) {
        if (phase == IDLE) {
            return; // no round running: no timers, no sounds
        }
        long now = server.method_8510();
        if (phase == BETTING) {
            long left = phaseEnd - now;
            // Betting clock ticks once a second in the last 3s.
            if (left > 0 && left <= 60 && left % 20 == 0) {
                server.method_8396(null, field_11867, class_3417.field_15204.comp_349(), class_3419.field_15245,
                        0.6F, 1.0F);
            }
            if (left <= 0) {
                // Spin: the result is decided now.
                phase = SPINNING;
                phaseStart = now;
                phaseEnd = now + 130;
                // The number is fixed at the start of the spin, so the animation is only for show.
                number = random.nextInt(37);
                server.method_8396(null, field_11867, class_3417.field_14793.comp_349(), class_3419.field_15245,
                        0.8F, 0.9F);
                sync();
            }
            return;
        }
        if (phase == SPINNING) {
            // Ball rolling: clicks come slower and lower as the spin goes on.
            long elapsed = now - phaseStart;
            float progress = elapsed / 130.0F;
            // The gap between clicks grows from 2 ticks to about 11: halfway through it is 2 +
            // (int)(0.25 * 9) = 4.
            int gap = 2 + (int) (progress * progress * 9);
            if (elapsed % gap == 0) {
                server.method_8396(null, field_11867, class_3417.field_14811, class_3419.field_15245,
                        0.35F, 1.9F - progress * 0.7F);
            }
            if (now >= phaseEnd) {
                land(server, now);
            }
            return;
        }
        if (now >= phaseEnd) {
            // Result shown to its end: clear the table and wait for the first chip.
            Arrays.fill(table, 0);
            phase = IDLE;
            phaseStart = now;
            sync();
        }
    }

    private void land(class_3218 server, long now) {
        phase = RESULT;
        phaseStart = now;
        phaseEnd = now + 90;
        // Newest result first; anything past HISTORY is removed from the end.
        history.add(0, number);
        while (history.size() > HISTORY) {
            history.remove(history.size() - 1);
        }
        double x = field_11867.method_10263() + 0.5;
        double y = field_11867.method_10264() + 0.95;
        double z = field_11867.method_10260() + 0.5;
        server.method_8396(null, field_11867, class_3417.field_26963, class_3419.field_15245,
                0.7F, 1.4F);
        // Lower pitch when zero comes up.
        server.method_8396(null, field_11867, class_3417.field_14725.comp_349(), class_3419.field_15245,
                0.7F, number == 0 ? 0.6F : 1.2F);
        boolean anyWin = false;
        Map<UUID, Integer> paid = new HashMap<>();
        for (Map.Entry<UUID, int[]> entry : bets.entrySet()) {
            class_3222 player = server.method_8503().method_3760().method_14602(entry.getKey());
            // Bets of players who are offline at landing are cleared below without payout.
            if (player == null) {
                continue; // offline bettors are not paid
            }
            int[] mine = entry.getValue();
            int tickets = 0;
            boolean straight = false;
            for (int spot = 0; spot < 49; spot++) {
                if (mine[spot] > 0 && RouletteRules.wins(spot, number)) {
                    tickets += mine[spot] * RouletteRules.pays(spot);
                    // Any winning spot below 37 is a single-number hit, which triggers the
                    // broadcast.
                    straight |= spot < 37;
                }
            }
            if (free.contains(entry.getKey())) {
                // free bets pay out like paid ones
            }
            boolean pays = true;
            if (!pays) {
                tickets = 0;
            }
            paid.put(entry.getKey(), tickets);
            if (tickets > 0) {
                anyWin = true;
                ArcadeNetworking.giveTickets(player, tickets);
                ArcadeProgress.onRoulettePaid(player, tickets, straight);
                player.method_7353(class_2561.method_43469("minigamesarcade.roulette.won", number, tickets)
                        .method_27692(class_124.field_1065), true);
                if (straight) {
                    // A single-number hit is announced to players nearby.
                    class_2561 msg = class_2561.method_43469("minigamesarcade.roulette.straight_broadcast",
                                    class_2561.method_43470(player.method_5477().getString()).method_27692(class_124.field_1075),
                                    number, tickets)
                            .method_27692(class_124.field_1054);
                    for (class_3222 near : server.method_18456()) {
                        // Only players within 24 blocks of the table centre get the broadcast.
                        if (near.method_5649(x, y, z) < 24 * 24) {
                            near.method_43496(msg);
                        }
                    }
                }
            } else {
                player.method_7353(class_2561.method_43469("minigamesarcade.roulette.lost", number)
                        .method_27692(class_124.field_1080), true);
            }
        }
        // Round state is cleared before results are sent, so each player's bet shows as empty next
        // to its result and payout.
        bets.clear();
        free.clear();
        players = 0;
        pot = 0; // the table itself clears when the result phase ends
        for (Map.Entry<UUID, Integer> entry : paid.entrySet()) {
            class_3222 player = server.method_8503().method_3760().method_14602(entry.getKey());
            if (player != null) {
                sendMine(player, RouletteNetworking.OK, number, entry.getValue());
            }
        }
        if (anyWin) {
            server.method_8396(null, field_11867, class_3417.field_14709, class_3419.field_15245,
                    0.5F, 1.3F);
            server.method_14199(class_2398.field_29642, x, y, z, 14, 0.3, 0.15, 0.3, 0.0);
        }
        sync();
    }

    private void sync() {
        method_5431();
        if (field_11863 != null && !field_11863.method_8608()) {
            field_11863.method_8413(field_11867, method_11010(), method_11010(), 2);
        }
    }

    // Only number and history are saved; the round keys are read from the client update tag.

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        // The saved number is clamped to -1 (none yet) through 36.
        number = Math.max(-1, Math.min(36, input.getIntOr("number", -1)));
        history.clear();
        input.read("history", Codec.INT.listOf()).ifPresent(history::addAll);
        // Round keys exist only in the client update tag, so on the server they fall back to their
        // defaults.
        phase = input.getIntOr("phase", IDLE);
        phaseStart = input.getLongOr("start", 0);
        phaseEnd = input.getLongOr("end", 0);
        players = input.getIntOr("players", 0);
        pot = input.getIntOr("pot", 0);
        Arrays.fill(table, 0);
        List<Integer> chips = input.read("table", Codec.INT.listOf()).orElse(List.of());
        // Copies at most 49 entries; missing entries stay zero.
        for (int i = 0; i < Math.min(chips.size(), table.length); i++) {
            table[i] = chips.get(i);
        }
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        output.putInt("number", number);
        output.store("history", Codec.INT.listOf(), List.copyOf(history));
    }

    @Override
    public class_2596<class_2602> method_38235() {
        // Each client sees its own bet via the separate Mine packet.
        return class_2622.method_38585(this);
    }

    @Override
    public class_2487 method_16887(class_7225.class_7874 registries) {
        class_2487 tag = method_58692(registries);
        tag.method_10569("phase", phase);
        tag.method_10544("start", phaseStart);
        tag.method_10544("end", phaseEnd);
        tag.method_10569("players", players);
        tag.method_10569("pot", pot);
        // A copy is sent so later bets can't change the array already put in the tag.
        tag.method_10539("table", table.clone()); // chips of all players
        return tag;
    }
}
