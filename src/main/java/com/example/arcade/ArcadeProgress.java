package com.example.arcade;

import net.minecraft.class_2338;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3468;
import net.minecraft.class_7923;
import net.minecraft.class_8779;

/**
 * Lifetime progress: the arcade's custom statistics and its advancements. Every game reports here
 * when a play is paid for and when it pays out.
 *
 * <p>The statistics are vanilla custom stats, so they show in the statistics screen and are saved
 * with the player. Advancements have one {@code minecraft:impossible} criterion per award and are
 * granted only through {@link #award}.
 */
public final class ArcadeProgress {
    private ArcadeProgress() {
    }

    /** Prize tickets won, bonuses included. */
    public static final class_2960 TICKETS_WON = id("tickets_won");
    /** Paid-for plays: cabinet runs, blackjack hands, slot spins, claw plays, laser tag matches. */
    public static final class_2960 GAMES_PLAYED = id("games_played");
    public static final class_2960 JACKPOTS_WON = id("jackpots_won");
    /** Play tokens paid into machines, at list price. */
    public static final class_2960 TOKENS_SPENT = id("tokens_spent");
    public static final class_2960 PRIZES_BOUGHT = id("prizes_bought");
    public static final class_2960 CLAW_PRIZES = id("claw_prizes");
    public static final class_2960 DUELS_WON = id("duels_won");
    public static final class_2960 PHOTOS_TAKEN = id("photos_taken");
    public static final class_2960 GAMBA_CASES = id("gamba_cases");

    private static class_2960 id(String path) {
        return class_2960.method_60655("minigamesarcade", path);
    }

    /** Registers the custom stats. Must run during init, before any of them is counted. */
    public static void register() {
        for (class_2960 stat : new class_2960[]{TICKETS_WON, GAMES_PLAYED, JACKPOTS_WON, TOKENS_SPENT,
                PRIZES_BOUGHT, CLAW_PRIZES, DUELS_WON, PHOTOS_TAKEN, GAMBA_CASES}) {
            // Both steps run for every id in this array. A stat field left out of it is never
            // registered.
            class_2378.method_10230(class_7923.field_41183, stat, stat);
            class_3468.field_15419.method_14956(stat);
        }
    }

    /** The player's value of one of the custom stats. */
    public static int stat(class_3222 player, class_2960 stat) {
        return player.method_14248().method_15025(class_3468.field_15419.method_14956(stat));
    }

    /**
     * Grants one criterion of the advancement {@code minigamesarcade:<advancement>}. Granting a
     * criterion already held does nothing.
     */
    public static void award(class_3222 player, String advancement, String criterion) {
        // An advancement id that does not exist is skipped silently, not reported.
        class_8779 entry = player.method_37908().method_8503().method_3851().method_12896(id(advancement));
        if (entry != null) {
            player.method_14236().method_12878(entry, criterion);
        }
    }

    /**
     * Counts one game even for a free play; only the token count depends on the price.
     */
    private static void played(class_3222 player, int tokens) {
        player.method_7281(GAMES_PLAYED);
        spent(player, tokens);
    }

    private static void spent(class_3222 player, int tokens) {
        // Free plays pass 0, which adds nothing.
        if (tokens > 0) {
            player.method_7339(TOKENS_SPENT, tokens);
        }
    }

    private static void won(class_3222 player, int tickets) {
        // A payout of 0 or less leaves the stat untouched.
        if (tickets > 0) {
            player.method_7339(TICKETS_WON, tickets);
        }
    }

    // ── Cabinet runs ──

    public static void onRunPaid(class_3222 player, ArcadeGame game, boolean free) {
        // A free run still counts as played, with 0 tokens spent.
        played(player, free ? 0 : game.cost());
    }

    /**
     * A run's result: its tickets, a jackpot it won, and the score as the player's best on the
     * game's board.
     */
    public static void onRunFinished(class_3222 player, class_2338 pos, ArcadeGame game, int score, int rank,
                                     int payout, int jackpotWon, boolean free) {
        won(player, payout);
        // The jackpot adds to the same tickets-won total as the payout. It then counts once as a
        // jackpot and grants the advancement criterion.
        if (jackpotWon > 0) {
            won(player, jackpotWon);
            player.method_7281(JACKPOTS_WON);
            award(player, "jackpot", "won");
        }
        // Recorded on the board named by the game id; only a higher score replaces the best.
        ArcadePlayerBestsSavedData.get(player.method_37908().method_8503())
                .record(player.method_5477().getString(), game.id(), score);
    }

    public static void onDailyBeaten(class_3222 player, int streak, int bonus) {
        won(player, bonus);
    }

    // ── Tables and machines ──

    public static void onBlackjackHand(class_3222 player, int bet, boolean free) {
        played(player, free ? 0 : bet);
    }

    public static void onBlackjackPaid(class_3222 player, int paid, boolean natural) {
        won(player, paid);
    }

    /** A claw play costs 2 tokens. */
    public static void onClawPlayed(class_3222 player, boolean free) {
        played(player, free ? 0 : 2);
    }

    public static void onClawWon(class_3222 player, ArcadeEconomy.ClawPrize prize) {
        player.method_7281(CLAW_PRIZES);
    }

    /** Roulette chips are staked several times a round, so a bet only counts its tokens. */
    public static void onRouletteBet(class_3222 player, int tokens, boolean free) {
        // Unlike the other games, roulette bets never add to games played.
        spent(player, free ? 0 : tokens);
    }

    public static void onRoulettePaid(class_3222 player, int tickets, boolean straight) {
        won(player, tickets);
    }

    /** One coin, one token. */
    public static void onCoinPusherInsert(class_3222 player, boolean free) {
        // Coin pusher inserts add tokens only; no game is counted.
        spent(player, free ? 0 : 1);
    }

    public static void onCoinPusherPaid(class_3222 player, int tickets) {
        won(player, tickets);
    }

    public static void onSlotSpin(class_3222 player, int cost, boolean free) {
        played(player, free ? 0 : cost);
    }

    public static void onSlotPaid(class_3222 player, int tickets, int kind) {
        won(player, tickets);
    }

    // ── Laser tag ──

    /** A match entry costs 1 token. */
    public static void onLaserTagStarted(class_3222 player, boolean free) {
        played(player, free ? 0 : 1);
    }

    /** A tag landed from {@code distance} blocks. No statistic or advancement counts tags. */
    public static void onLaserTagTag(class_3222 shooter, double distance) {
    }

    /**
     * A rewarded match ended. Returns the player's lifetime laser tag wins, the score the laser tag
     * board ranks; the count is kept as the player's best on that board.
     */
    public static int onLaserTagFinished(class_3222 player, boolean won, int tickets) {
        won(player, tickets);
        ArcadePlayerBestsSavedData bests = ArcadePlayerBestsSavedData.get(player.method_37908().method_8503());
        String name = player.method_5477().getString();
        // The count read here is the wins before this match, so a lost match returns it unchanged.
        int wins = bests.best(name, "laser_tag");
        if (won) {
            wins++;
            // Stored through record, which keeps only a higher value, so the count only grows.
            bests.record(name, "laser_tag", wins);
        }
        return wins;
    }
}
