package com.example.arcade;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * The arcade games whose runs the server times and pays. The declaration order is the board order:
 * cabinets carry one leaderboard per game, indexed by ordinal.
 */
public enum ArcadeGame {
    /**
     * The ordinal also picks the daily challenge's game and the jukebox track. New games appended
     * at the end keep the existing board, day and track indices in place.
     */
    BLOCK_SLAYER("block_slayer", 2, 0xFFE8343E, ArcadeEconomy.BLOCK_SLAYER_TIERS,
            blockSlayerAwards(), 250),
    /** Bear Snip pays in plushies, not tickets: 100 points wins the giant plush. */
    BEAR_SNIP("bear_snip", 3, 0xFFFFD54F, List.of(new ArcadeEconomy.Tier(100, 0)), 0, 20),
    BEELINE("beeline", 1, 0xFFFFC107, ArcadeEconomy.BEELINE_TIERS, 0, 10),
    /** A Garden Defense score is the number of levels beaten; beating level n pays GARDEN_WIN_TICKETS[n - 1]. */
    GARDEN_DEFENSE("garden_defense", 1, 0xFF7CFF4C, gardenTiers(), GardenSim.LEVEL_COUNT, 0);

    private final String id;
    private final int cost;
    private final int accent;
    private final List<ArcadeEconomy.Tier> tiers;
    /** Points a run may hold however short it was. */
    private final int allowance;
    /** Points a run may add per second played. */
    private final int perSecond;

    ArcadeGame(String id, int cost, int accent, List<ArcadeEconomy.Tier> tiers, int allowance, int perSecond) {
        this.id = id;
        this.cost = cost;
        this.accent = accent;
        this.tiers = tiers;
        this.allowance = allowance;
        this.perSecond = perSecond;
    }

    /**
     * Everything Block Slayer awards besides kills: each level's clear bonus of 1000, its best
     * time bonus, 1000 for all kills and 500 for all secrets, plus 5000 for the final level.
     */
    private static int blockSlayerAwards() {
        // Starts with the final level's 5000.
        int total = 5000;
        for (int level = 0; level < BlockSlayerRules.PAR_SECONDS.length; level++) {
            // Every level adds the time bonus for 0 ms elapsed, the bonus an instant clear gets.
            total += 1000 + BlockSlayerRules.timeBonus(level, 0L) + 1000 + 500;
        }
        return total;
    }

    private static List<ArcadeEconomy.Tier> gardenTiers() {
        List<ArcadeEconomy.Tier> list = new ArrayList<>();
        for (int i = 0; i < ArcadeEconomy.GARDEN_WIN_TICKETS.length; i++) {
            list.add(new ArcadeEconomy.Tier(i + 1, ArcadeEconomy.GARDEN_WIN_TICKETS[i]));
        }
        return List.copyOf(list);
    }

    /** The game with this id, or null when no game has it. */
    public static @Nullable ArcadeGame byId(String id) {
        for (ArcadeGame game : values()) {
            if (game.id.equals(id)) {
                return game;
            }
        }
        return null;
    }

    public String id() {
        return id;
    }

    public String titleKey() {
        return "minigamesarcade.game." + id;
    }

    /** Play tokens per run. */
    public int cost() {
        return cost;
    }

    /** ARGB accent for boards and marquees. */
    public int accent() {
        return accent;
    }

    /**
     * Whether general cabinets offer this game: Block Slayer, the cabinet game. Each game's own
     * machine allows it without asking this.
     */
    public boolean onCabinet() {
        return this == BLOCK_SLAYER;
    }

    /** Whether a run of {@code elapsedMs}, timed by the server, could have scored this. */
    public boolean plausible(int score, long elapsedMs) {
        // Worked: Beeline allows 0 plus 10 per second, so a 30 s run may score up to 300. Garden
        // Defense allows up to its level count whatever the time. A negative elapsed time counts
        // as 0.
        return score >= 0 && score <= allowance + perSecond * (Math.max(0L, elapsedMs) / 1000.0);
    }

    /** Index of the highest tier the score reaches, or -1 below the first. */
    public int tierIndex(int score) {
        // Tiers are listed in ascending minScore, so the loop ends on the highest one reached.
        int tier = -1;
        for (int i = 0; i < tiers.size(); i++) {
            if (score >= tiers.get(i).minScore()) {
                tier = i;
            }
        }
        return tier;
    }

    /** The top tier is the jackpot tier. */
    public boolean isJackpot(int tier) {
        // Bear Snip has a single tier, so any tier it reaches is its jackpot.
        return tier >= 0 && tier == tiers.size() - 1;
    }

    /** The daily challenge's target for this game: the minimum of its middle tier. */
    int dailyTarget() {
        // The middle tier is at index size / 2. With four tiers that is the third: 12000 for Block
        // Slayer, 50 for Beeline. Bear Snip's only tier gives 100. Garden Defense's six tiers give
        // the fourth, 4 levels.
        return tiers.get(tiers.size() / 2).minScore();
    }

    /** Tickets for a score: the highest tier reached, 0 below the first. */
    public int payoutFor(int score) {
        int tier = tierIndex(score);
        return tier < 0 ? 0 : tiers.get(tier).tickets();
    }
}
