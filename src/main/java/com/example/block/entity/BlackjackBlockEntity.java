package com.example.block.entity;

import com.example.ModBlockEntities;
import com.example.compat.CompatBlockEntity;
import com.example.compat.ValueInput;
import com.example.compat.ValueOutput;
import com.mojang.serialization.Codec;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2596;
import net.minecraft.class_2602;
import net.minecraft.class_2622;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_7225;

import org.jetbrains.annotations.Nullable;

/** The table with three seats: each player who plays here takes a seat, and
 * the seats are synced to the clients. When no seat is free, the one that has
 * gone unchanged the longest is taken over, but never one still in play. On the
 * client, the arrival time of each card is worked out as the data comes in. */
public class BlackjackBlockEntity extends CompatBlockEntity {

    public static final int SEATS = 3;

    private static final long LINGER_TICKS = 300;
    private static final double LEAVE_DIST = 10.0;

    /** A seat at the table, as the client sees it. Empty seats carry no name.
     * Phase: 0 empty, 1 in play, 2 resolved. */
    public static final class Seat {
        public String name = "";
        public List<Integer> cards = List.of();
        public List<Integer> dealer = List.of();
        public int bet;
        public int phase;
        public int result;
        public int paid;
        /** The occupant, on the server. */
        @Nullable UUID player;
        /** World time of the last change; the oldest is replaced first when
         * every seat is taken. */
        long changed;
        /** Client clock time (ms) at which each card appears. */
        public final List<Long> cardAt = new ArrayList<>();
        public final List<Long> dealerAt = new ArrayList<>();
        /** Client clock time (ms) at which the result is shown, after the
         * last card has been dealt. */
        public long resultAt;

        public boolean empty() { return name.isEmpty(); }
    }

    /** Only synced to the clients, never saved. */
    private final Seat[] seats = new Seat[SEATS];

    /**
     * Fills every slot so seat() and the loops never see null; an empty Seat is the state of a
     * free seat.
     */
    public BlackjackBlockEntity(class_2338 pos, class_2680 state) {
        super(ModBlockEntities.BLACKJACK, pos, state);
        for (int i = 0; i < SEATS; i++) seats[i] = new Seat();
    }

    public Seat seat(int i) { return seats[i]; }

    /** Puts the player's hand on their seat, or on a free one, and syncs it. */
    public void show(class_3222 player, List<Integer> cards, List<Integer> dealer,
                     int bet, int phase, int result, int paid) {
        // Only runs in a server level, where world time stamps the change.
        if (!(field_11863 instanceof class_3218 server)) return;
        Seat seat = seatOf(player.method_5667());
        if (seat == null) seat = freeSeat();
        // Every seat is in play, so this hand is not shown.
        if (seat == null) return;
        seat.player = player.method_5667();
        seat.name = player.method_5477().getString();
        // Copies are stored so later changes to the caller's lists do not reach the synced seat.
        seat.cards = List.copyOf(cards);
        seat.dealer = List.copyOf(dealer);
        seat.bet = bet;
        seat.phase = phase;
        seat.result = result;
        seat.paid = paid;
        seat.changed = server.method_8510();
        sync();
    }

    public void clear(java.util.UUID player) {
        Seat seat = seatOf(player);
        if (seat == null) return;
        empty(seat);
        sync();
    }

    @Nullable
    private Seat seatOf(java.util.UUID player) {
        for (Seat s : seats) if (player.equals(s.player)) return s;
        return null;
    }

    /** Free seat first, then the oldest one not in play; null if every seat
     * is in play. */
    @Nullable
    private Seat freeSeat() {
        // Returns null only when every seat has a player and all are in phase 1; on a tie in
        // changed, the earlier seat wins.
        for (Seat s : seats) if (s.player == null) return s;
        Seat oldest = null;
        for (Seat s : seats) if (s.phase != 1
                && (oldest == null || s.changed < oldest.changed)) oldest = s;
        return oldest;
    }

    private void empty(Seat seat) {
        seat.player = null;
        seat.name = "";
        seat.cards = List.of();
        seat.dealer = List.of();
        seat.bet = 0;
        seat.phase = 0;
        seat.result = 0;
        seat.paid = 0;
    }

    /** Once a second: empties seats whose player has left, moved away, or
     * whose game has not been in play for a while. */
    public static void serverTick(class_1937 level, class_2338 pos, class_2680 state,
                                  BlackjackBlockEntity be) {
        // Runs only on the server and only when world time is a multiple of 20, so the checks
        // happen once every 20 ticks.
        if (!(level instanceof class_3218 server) || server.method_8510() % 20 != 0) return;
        boolean changed = false;
        for (Seat s : be.seats) {
            if (s.player == null) continue;
            class_3222 player = server.method_8503().method_3760().method_14602(s.player);
            // A player counts as gone when offline, in another level, or more than LEAVE_DIST
            // blocks from the block's centre; squared distance is compared against 10 * 10 = 100.
            boolean gone = player == null || player.method_37908() != server
                    || player.method_5649(pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5) > LEAVE_DIST * LEAVE_DIST;
            // A hand in play (phase 1) never goes stale; otherwise it is cleared after more than
            // LINGER_TICKS (300 ticks) without change.
            boolean stale = s.phase != 1 && server.method_8510() - s.changed > LINGER_TICKS;
            if (gone || stale) {
                be.empty(s);
                changed = true;
            }
        }
        // One sync for the whole pass, and none when nothing was emptied.
        if (changed) be.sync();
    }

    private void sync() {
        // Only the server sends the update; flag 2 sends the block update to clients with the same
        // state as old and new.
        if (field_11863 != null && !field_11863.method_8608())
            field_11863.method_8413(field_11867, method_11010(), method_11010(), 2);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        long now = System.currentTimeMillis();
        for (int i = 0; i < SEATS; i++) {
            Seat s = seats[i];
            // Absent keys mean the seat was empty when sent, so each value falls back to its empty
            // default.
            String name = input.getStringOr("n" + i, "");
            List<Integer> cards = input.read("c" + i, Codec.INT.listOf()).orElse(List.of());
            List<Integer> dealer = input.read("d" + i, Codec.INT.listOf()).orElse(List.of());
            int phase = input.getIntOr("p" + i, 0);

            // Card times use the client's clock. They are kept while the same
            // hand grows; a new name or a shorter hand starts them over.
            if (!name.equals(s.name) || cards.size() < s.cards.size() || dealer.size() < s.dealer.size()) {
                s.cardAt.clear();
                s.dealerAt.clear();
            }
            // New cards follow the last timed ones, 150 ms apart, alternating
            // between player and dealer.
            long next = now;
            // Keeps new cards from appearing before earlier ones finish: with one card at 1000 and
            // now 900, the next card shows at 1150.
            for (long t : s.cardAt) next = Math.max(next, t + 150);
            for (long t : s.dealerAt) next = Math.max(next, t + 150);
            int a = s.cardAt.size(), b = s.dealerAt.size();
            while (a < cards.size() || b < dealer.size()) {
                // Player first when counts are equal, so a deal of two and two runs player,
                // dealer, player, dealer at now, +150, +300, +450.
                if (a < cards.size() && (a <= b || b >= dealer.size())) {
                    s.cardAt.add(next);
                    a++;
                } else {
                    s.dealerAt.add(next);
                    b++;
                }
                next += 150;
            }
            // The result shows shortly after the last card is dealt.
            if (phase == 2 && s.phase != 2) s.resultAt = next + 100;

            s.name = name;
            s.cards = cards;
            s.dealer = dealer;
            s.bet = input.getIntOr("b" + i, 0);
            s.phase = phase;
            s.result = input.getIntOr("r" + i, 0);
            s.paid = input.getIntOr("w" + i, 0);
        }
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        // Seats are not written, so they start empty after a reload.
        super.saveAdditional(output);
    }

    @Override
    public class_2596<class_2602> method_38235() { return class_2622.method_38585(this); }

    @Override
    public class_2487 method_16887(class_7225.class_7874 r) {
        // The saved data plus the occupied seats, sent to the clients only.
        class_2487 tag = method_58692(r);
        for (int i = 0; i < SEATS; i++) {
            Seat s = seats[i];
            // Empty seats write nothing, which loadAdditional reads back as an empty seat.
            if (s.empty()) continue;
            tag.method_10582("n" + i, s.name);
            tag.method_10539("c" + i, s.cards.stream().mapToInt(Integer::intValue).toArray());
            tag.method_10539("d" + i, s.dealer.stream().mapToInt(Integer::intValue).toArray());
            tag.method_10569("b" + i, s.bet);
            tag.method_10569("p" + i, s.phase);
            tag.method_10569("r" + i, s.result);
            tag.method_10569("w" + i, s.paid);
        }
        return tag;
    }
}
