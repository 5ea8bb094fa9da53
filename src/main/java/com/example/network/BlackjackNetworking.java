/*
 * Holds one Hand per player UUID in the static HANDS map. open creates the hand when a seat is
 * taken, and the disconnect handler removes it. Client actions arrive as ActionPayload and are
 * queued onto the server executor, where act routes them to deal, hit, stand, double or leave.
 * deal takes the stake, builds and shuffles a fresh shoe and deals two cards each. finish plays
 * the dealer out, picks a result code, pays and sends the final view. After every change, send
 * pushes a StatePayload to the player and mirrors the same cards onto the table's block entity.
 */
package com.example.network;

import com.example.arcade.ArcadeEconomy;
import com.example.arcade.ArcadeJackpotSavedData;
import com.example.arcade.ArcadeProgress;
import com.example.arcade.BlackjackRules;
import com.example.block.BlackjackTableBlock;
import com.example.block.entity.BlackjackBlockEntity;
import com.example.compat.StreamCodecCompat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5321;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * Server-side blackjack: one hand per player, dealt from a six-deck shoe. The dealer draws
 * to 17 once the player stands, busts or doubles (a double is only allowed on the first two
 * cards and takes exactly one more card).
 */
public final class BlackjackNetworking {
    /**
     * Action codes carried in ActionPayload.action. LEAVE is handled before the switch in act, and
     * any other unknown code hits the empty default and does nothing.
     */
    public static final int ACTION_DEAL = 0;
    public static final int ACTION_HIT = 1;
    public static final int ACTION_STAND = 2;
    public static final int ACTION_DOUBLE = 3;
    /** Walk away; a hand still in play is settled first. */
    public static final int ACTION_LEAVE = 4;

    /**
     * Phase codes sent in StatePayload. BETTING is sent after open or a failed payment, PLAYING
     * while hand.playing is set, and OVER once finish has run.
     */
    public static final int PHASE_BETTING = 0;
    public static final int PHASE_PLAYING = 1;
    public static final int PHASE_OVER = 2;

    /**
     * Result codes. finish picks one of BLACKJACK through DEALER_BUST, and NO_FUNDS is sent only
     * by deal and double when taking the play items fails.
     */
    public static final int RESULT_NONE = 0;
    public static final int RESULT_BLACKJACK = 1;
    public static final int RESULT_WIN = 2;
    public static final int RESULT_PUSH = 3;
    public static final int RESULT_LOSE = 4;
    public static final int RESULT_BUST = 5;
    public static final int RESULT_DEALER_BUST = 6;
    public static final int RESULT_NO_FUNDS = 7;

    /**
     * Per-player seat state, tied to the table position and dimension it was opened at.
     */
    private static class Hand {
        final class_5321<class_1937> dimension;
        final class_2338 pos;
        /** Shoe of six 52-card decks; cards are drawn from the end. */
        final List<Integer> deck = new ArrayList<>();
        /**
         * Both hands hold deck values 0 to 51; only send shifts them by one for the wire.
         */
        final List<Integer> player = new ArrayList<>();
        final List<Integer> dealer = new ArrayList<>();
        /**
         * playing is set by a successful deal and cleared at the top of finish; it gates hit,
         * stand and double. free skips the item charge, jackpot and push refund, but wins still
         * pay.
         */
        boolean playing;
        boolean free;
        boolean doubled;
        int bet;
        /**
         * Time of the last successful deal; deal refuses another within 400 ms of it.
         */
        long lastDealMs;

        Hand(class_5321<class_1937> dimension, class_2338 pos) {
            this.dimension = dimension;
            this.pos = pos;
        }

        /**
         * A doubled bet of 8 counts as 16 for payout and display.
         */
        int staked() {
            return doubled ? bet * 2 : bet;
        }
    }

    /**
     * Keyed by player UUID, so a player has at most one hand; open replaces any earlier entry.
     */
    private static final Map<UUID, Hand> HANDS = new HashMap<>();
    /**
     * Shared by the shuffle and the pitch jitter of card sounds.
     */
    private static final Random RANDOM = new Random();

    private BlackjackNetworking() {
    }

    /**
     * Registers two server-to-client payload types and one client-to-server type. The action
     * receiver queues each act call onto the server executor rather than running it in the
     * callback.
     */
    public static void register() {
        PayloadTypeRegistry.playS2C().register(OpenPayload.TYPE, OpenPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(StatePayload.TYPE, StatePayload.CODEC);
        PayloadTypeRegistry.playC2S().register(ActionPayload.TYPE, ActionPayload.CODEC);
        net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking.registerGlobalReceiver(
                ActionPayload.TYPE, (p, ctx) -> ctx.server().execute(() -> act(ctx.player(), p)));
        // On disconnect the hand is dropped without going through finish. The seat is cleared only
        // if the level exists, passes the position check and still holds a BlackjackBlockEntity
        // there.
        net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents.DISCONNECT.register((h, s) ->
                s.execute(() -> {
            Hand hand = HANDS.remove(h.field_14140.method_5667());
            if (hand == null) return;
            class_3218 level = s.method_3847(hand.dimension);
            if (level != null && level.method_8477(hand.pos)
                    && level.method_8321(hand.pos) instanceof BlackjackBlockEntity table) {
                table.clear(h.field_14140.method_5667());
            }
        }));
    }

    /** A seat client opened: sit down and show the felt waiting for a bet. */
    public static void open(class_3222 player, class_2338 pos) {
        // Order matters: the old hand is settled first while its seat still exists, and the old
        // seat is freed only when the new position differs, so reopening the same seat keeps it.
        Hand old = HANDS.get(player.method_5667());
        if (old != null && old.playing) finish(player, old, true); // a hand in play must settle
        if (old != null && !old.pos.equals(pos)) leaveTable(player, old);
        // The stored position is the same pos.method_10062() value that goes out in OpenPayload.
        Hand hand = new Hand(player.method_37908().method_27983(), pos.method_10062());
        hand.lastDealMs = old == null ? 0L : old.lastDealMs; // keep the rate limit across seats
        HANDS.put(player.method_5667(), hand);
        player.method_37908().method_8396(null, pos,
                class_3417.field_18311.comp_349(), class_3419.field_15245, 0.5f, 1.4f);
        // The client first gets the open signal, then an empty betting view with no result and
        // nothing paid.
        ServerPlayNetworking.send(player, new OpenPayload(pos.method_10062()));
        send(player, hand, PHASE_BETTING, RESULT_NONE, 0);
    }

    /**
     * Passes only if the hand exists, sits at pos, belongs to the player's current dimension, the
     * block there is still a BlackjackTableBlock and the player is in reach.
     */
    private static boolean valid(class_3222 player, Hand hand, class_2338 pos) {
        class_3218 level = (class_3218) player.method_37908();
        return hand != null && hand.pos.equals(pos) && hand.dimension.equals(level.method_27983())
                && level.method_8477(pos) && level.method_8320(pos).method_26204() instanceof BlackjackTableBlock
                && ArcadeNetworking.inReach(player, pos);
    }

    private static void act(class_3222 player, ActionPayload p) {
        Hand hand = HANDS.get(player.method_5667());
        // Actions aimed at any position other than the seated one are ignored.
        if (hand == null || !hand.pos.equals(p.pos())) return;
        if (p.action() == ACTION_LEAVE) {
            // Walking away mid-hand settles the hand as if the player stood.
            if (hand.playing) finish(player, hand, true);
            else if (hand.player.isEmpty()) leaveTable(player, hand);
            return;
        }
        // LEAVE skips this check, so walking away works even out of reach; every other action
        // needs it.
        if (!valid(player, hand, p.pos())) return;
        switch (p.action()) {
            case ACTION_DEAL -> deal(player, hand, p.bet());
            case ACTION_HIT -> {
                if (!hand.playing) return;
                hand.player.add(draw(hand));
                cardSound(player, hand, 1.2f);
                // Reaching 21 or more ends the hand at once. For example, 15 plus a 9 is 24, and
                // finish then skips the dealer and reports BUST.
                if (BlackjackRules.total(hand.player) >= 21) finish(player, hand, true);
                else send(player, hand, PHASE_PLAYING, RESULT_NONE, 0);
            }
            case ACTION_STAND -> {
                if (hand.playing) finish(player, hand, true);
            }
            case ACTION_DOUBLE -> {
                // A double needs a live hand of exactly two cards that has not doubled yet; the
                // same test feeds canDouble in send.
                if (!hand.playing || hand.player.size() != 2 || hand.doubled) return;
                if (!hand.free && !ArcadeNetworking.takeItems(player,
                        ArcadeEconomy.playItem(), hand.bet)) {
                    // The extra stake is not there: nothing doubles, play continues.
                    send(player, hand, PHASE_PLAYING, RESULT_NO_FUNDS, 0);
                    return;
                }
                // The extra stake feeds the jackpot like the original bet did.
                if (!hand.free) ArcadeJackpotSavedData.get(player.method_37908().method_8503()).add(hand.bet * 2);
                hand.doubled = true;
                hand.player.add(draw(hand));
                cardSound(player, hand, 1.0f);
                // Exactly one card is drawn, then the dealer plays, so no further hit is possible.
                finish(player, hand, true);
            }
            default -> {
            }
        }
    }

    /**
     * The rate limit and the bet check both run before any payment, so a refused deal costs
     * nothing.
     */
    private static void deal(class_3222 player, Hand hand, int bet) {
        long now = System.currentTimeMillis();
        if (hand.playing || now - hand.lastDealMs < 400) return;
        boolean allowed = false;
        // The bet must equal one of the entries in BLACKJACK_BETS, otherwise the request is
        // dropped silently.
        for (int b : com.example.arcade.ArcadeEconomy.BLACKJACK_BETS) allowed |= b == bet;
        if (!allowed) return;
        // free comes from a boolean query on the player at each deal, so it can change between
        // hands.
        hand.free = player.method_56992();
        if (!hand.free && !ArcadeNetworking.takeItems(player, ArcadeEconomy.playItem(), bet)) {
            // Couldn't afford it: keep the felt in the betting phase and say so.
            send(player, hand, PHASE_BETTING, RESULT_NO_FUNDS, 0);
            return;
        }
        // The cooldown is stamped only after payment succeeds, so failed attempts don't block a
        // retry.
        hand.lastDealMs = now;
        hand.bet = bet;
        hand.doubled = false;
        hand.playing = true;
        // The shoe is rebuilt for every hand: 6 × 52 = 312 entries, with each value 0 to 51
        // appearing six times.
        hand.deck.clear();
        for (int d = 0; d < 6; d++)
            for (int c = 0; c < 52; c++) hand.deck.add(c);
        Collections.shuffle(hand.deck, RANDOM);
        hand.player.clear();
        hand.dealer.clear();
        // Alternating deals leave dealer index 1 as the second card, which send hides while the
        // hand is live.
        hand.player.add(draw(hand));
        hand.dealer.add(draw(hand));
        hand.player.add(draw(hand));
        hand.dealer.add(draw(hand));
        if (!hand.free) ArcadeJackpotSavedData.get(player.method_37908().method_8503()).add(bet * 2);
        ArcadeProgress.onBlackjackHand(player, bet, hand.free);
        cardSound(player, hand, 1.1f);
        // A natural on either side ends the hand immediately, with no dealer drawing (dealerPlays
        // false).
        if (BlackjackRules.natural(hand.player) || BlackjackRules.natural(hand.dealer)) {
            finish(player, hand, false);
        } else {
            send(player, hand, PHASE_PLAYING, RESULT_NONE, 0);
        }
    }

    /** Free the seat at the table this hand was played at. */
    private static void leaveTable(class_3222 player, Hand hand) {
        class_3218 level = player.method_37908().method_8503().method_3847(hand.dimension);
        if (level != null && level.method_8477(hand.pos)
                && level.method_8321(hand.pos) instanceof BlackjackBlockEntity table) {
            table.clear(player.method_5667());
        }
    }

    /**
     * Takes from the end of the list, which is cheap for ArrayList; an empty shoe would throw.
     */
    private static int draw(Hand hand) {
        return hand.deck.remove(hand.deck.size() - 1);
    }

    private static void cardSound(class_3222 player, Hand hand, float pitch) {
        // Each card sound lands between pitch and pitch + 0.2.
        player.method_37908().method_8396(null, hand.pos,
                class_3417.field_17481, class_3419.field_15245, 0.6f, pitch + RANDOM.nextFloat() * 0.2f);
    }

    private static void finish(class_3222 player, Hand hand, boolean dealerPlays) {
        // Cleared first, so the final send reveals the hole card and reports canDouble false.
        hand.playing = false;
        int mine = BlackjackRules.total(hand.player);
        // A doubled hand never counts as a natural, whatever its cards.
        boolean natural = BlackjackRules.natural(hand.player) && !hand.doubled;
        // The dealer draws until 17 or more, but only when asked to and when the player has not
        // busted.
        if (dealerPlays && mine <= 21) {
            while (BlackjackRules.total(hand.dealer) < 17) hand.dealer.add(draw(hand));
        }
        int theirs = BlackjackRules.total(hand.dealer);
        boolean dealerNatural = BlackjackRules.natural(hand.dealer);

        int result;
        // The checks run in priority order. A player bust loses even if the dealer would bust;
        // naturals come before totals. For example, player 20 against dealer 22 gives DEALER_BUST.
        if (mine > 21) result = RESULT_BUST;
        else if (natural && dealerNatural) result = RESULT_PUSH;
        else if (natural) result = RESULT_BLACKJACK;
        else if (dealerNatural) result = RESULT_LOSE;
        else if (theirs > 21) result = RESULT_DEALER_BUST;
        else if (mine > theirs) result = RESULT_WIN;
        else if (mine == theirs) result = RESULT_PUSH;
        else result = RESULT_LOSE;

        // Wins pay out even on a free hand; a push refunds only a paid stake.
        int staked = hand.staked();
        int paid = 0;
        class_3218 level = (class_3218) player.method_37908();
        switch (result) {
            case RESULT_BLACKJACK, RESULT_WIN, RESULT_DEALER_BUST -> {
                // paid includes the stake. A natural on bet 5 pays 5*5/2 = 12, with integer
                // division dropping the half. A doubled bet of 4 that wins pays 8*4/2 = 16.
                int payPer2 = result == RESULT_BLACKJACK ? 5 : 4; // 3:2 on a natural, 1:1 otherwise
                paid = staked * payPer2 / 2;
                // Winnings go out as tickets through giveTickets, not as the play item the stake
                // was taken in.
                if (paid > 0) ArcadeNetworking.giveTickets(player, paid);
                ArcadeProgress.onBlackjackPaid(player, paid, result == RESULT_BLACKJACK);
                level.method_8396(null, hand.pos,
                        class_3417.field_14725.comp_349(), class_3419.field_15245, 0.7f,
                        result == RESULT_BLACKJACK ? 1.6f : 1.2f);
                level.method_8396(null, hand.pos,
                        result == RESULT_BLACKJACK ? class_3417.field_14709 : class_3417.field_14627,
                        class_3419.field_15245, 0.5f, 1.2f);
            }
            case RESULT_PUSH -> {
                // The refund counts toward paid as whatever refundTokens returns; a free push pays
                // 0.
                if (!hand.free) paid = ArcadeNetworking.refundTokens(player, staked);
                level.method_8396(null, hand.pos,
                        class_3417.field_15204.comp_349(), class_3419.field_15245, 0.6f, 1.0f);
            }
            // LOSE and BUST both end here, with nothing paid.
            default -> level.method_8396(null, hand.pos,
                    class_3417.field_14624.comp_349(), class_3419.field_15245, 0.5f, 0.6f);
        }
        send(player, hand, PHASE_OVER, result, paid);
    }

    private static void send(class_3222 player, Hand hand, int phase, int result, int paid) {
        // Nothing is sent, and the table is not mirrored, when the client cannot receive the state
        // payload.
        if (!ServerPlayNetworking.canSend(player, StatePayload.TYPE)) return;
        // Cards go out shifted by one so that 0 can mean face down. A doubled hand may
        // draw no more, so the client never offers the move again.
        List<Integer> mine = new ArrayList<>(hand.player.size());
        for (int c : hand.player) mine.add(c + 1);
        // Mid-hand the dealer's hole card goes out face down.
        List<Integer> theirs = new ArrayList<>(hand.dealer.size());
        for (int i = 0; i < hand.dealer.size(); i++)
            theirs.add(hand.playing && i == 1 ? 0 : hand.dealer.get(i) + 1);
        ServerPlayNetworking.send(player, new StatePayload(hand.pos, phase, mine, theirs,
                hand.staked(), result, paid, hand.playing && hand.player.size() == 2 && !hand.doubled));
        // Skipped while the player has no cards, so the table is untouched by the empty view sent
        // from open.
        if (!hand.player.isEmpty()
                && player.method_37908().method_8321(hand.pos) instanceof BlackjackBlockEntity table) {
            // The table gets the same view, back in deck values (-1 for the hidden card).
            List<Integer> shown = new ArrayList<>(theirs.size());
            // Subtracting one restores deck values, turning the masked 0 into -1.
            for (int c : theirs) shown.add(c - 1);
            table.show(player, hand.player, shown, hand.staked(), phase, result, paid);
        }
    }

    /**
     * Tells the client which table to open the blackjack screen for.
     */
    public record OpenPayload(class_2338 pos) implements class_8710 {
        public static final class_8710.class_9154<OpenPayload> TYPE = new class_8710.class_9154(id("blackjack_open"));
        public static final class_9139<class_9129, OpenPayload> CODEC = class_9139.method_56434(
                class_2338.field_48404, OpenPayload::pos, OpenPayload::new
        );
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return TYPE;
        }
    }

    /**
     * bet is read only for ACTION_DEAL; the other actions ignore it.
     */
    public record ActionPayload(class_2338 pos, int action, int bet) implements class_8710 {
        public static final class_8710.class_9154<ActionPayload> TYPE = new class_8710.class_9154(id("blackjack_action"));
        public static final class_9139<class_9129, ActionPayload> CODEC = class_9139.method_56436(
                class_2338.field_48404, ActionPayload::pos,
                class_9135.field_48550, ActionPayload::action,
                class_9135.field_48550, ActionPayload::bet,
                ActionPayload::new
        );

        public class_8710.class_9154<? extends class_8710> method_56479() {
            return TYPE;
        }
    }

    /** Table state for one player; cards are shifted by one, 0 for a face-down card. */
    public record StatePayload(class_2338 pos, int phase, List<Integer> player, List<Integer> dealer,
                               int bet, int result, int paid, boolean canDouble) implements class_8710 {
        public static final class_8710.class_9154<StatePayload> TYPE = new class_8710.class_9154(id("blackjack_state"));
        public static final class_9139<class_9129, StatePayload> CODEC = StreamCodecCompat.composite(
                class_2338.field_48404, StatePayload::pos,
                class_9135.field_48550, StatePayload::phase,
                class_9135.field_48550.method_56433(class_9135.method_58000(24)), StatePayload::player,
                class_9135.field_48550.method_56433(class_9135.method_58000(24)), StatePayload::dealer,
                class_9135.field_48550, StatePayload::bet,
                class_9135.field_48550, StatePayload::result,
                class_9135.field_48550, StatePayload::paid,
                class_9135.field_48547, StatePayload::canDouble,
                StatePayload::new
        );

        /** Undoes the wire shift; a face-down card becomes -1. */
        public static List<Integer> cards(List<Integer> wire) {
            // This reverses the +1 applied in send, so wire 1 becomes card 0 and the face-down 0
            // becomes -1.
            List<Integer> out = new ArrayList<>(wire.size());
            for (int c : wire) out.add(c - 1);
            return out;
        }

        public class_8710.class_9154<? extends class_8710> method_56479() {
            return TYPE;
        }
    }

    private static class_2960 id(String path) {
        // Each payload id sits in the minigamesarcade namespace.
        return class_2960.method_60655("minigamesarcade", path);
    }
}
