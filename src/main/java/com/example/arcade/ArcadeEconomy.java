package com.example.arcade;

import com.example.ModItems;
import com.example.prize.ModPrizes;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.class_1792;
import net.minecraft.class_1799;

/**
 * The arcade's prices and payouts in one place: what a play costs, what each machine pays, and the
 * claw machine's prize table. Play tokens pay for games; prize tickets are what games pay out.
 */
public final class ArcadeEconomy {
    private ArcadeEconomy() {
    }

    /** The play token. Always the same instance, so callers may compare items with {@code ==}. */
    public static class_1792 playItem() {
        return ModItems.ARCADE_TOKEN;
    }

    /** The loose prize ticket (vouchers are a separate item). */
    public static class_1792 prizeItem() {
        return ModItems.PRIZE_TICKET;
    }

    // ── Stakes and costs ──

    /** Spectator side-bet sizes in prize tickets; only these exact values are accepted. Index 1 is the default. */
    public static final int[] BET_STAKES = {5, 10, 25};

    /** Blackjack bets in play tokens, one deal button each. */
    public static final int[] BLACKJACK_BETS = {1, 2, 5};

    /** Roulette chip sizes in play tokens (a spot holds at most 10, a round at most 40). */
    public static final int[] ROULETTE_CHIPS = {1, 2, 5};

    /** Prize wheel spin costs in play tokens. */
    public static final int[] WHEEL_COSTS = {1, 3, 5};

    // ── Slot machine ──

    /** Tick, counted from the pull, at which reel i stops. */
    public static final int[] SLOT_STOP_TICKS = {20, 30, 40};

    /**
     * Tickets per line win, by win kind: 0 nothing, 1 one cherry, 2 two cherries, 3 to 8 three of
     * symbol 0 to 5 (8 is the sevens).
     */
    public static final int[] SLOT_PAYS = {0, 1, 3, 5, 8, 12, 20, 40, 100};

    /** Lines played at bet 1, 2 and 3. */
    public static final int[] SLOT_LINES = {1, 3, 5};

    /** Coins thrown by the payout animation for a win; at least one for any win. */
    public static int slotCoins(int win) {
        // Clamped to 1..40: a win of 0 still throws 1 coin, and a win of 100 throws 40.
        return Math.max(1, Math.min(40, win));
    }

    /** Length of the payout animation in ticks, growing with the win. */
    public static int slotPayoutTicks(int win) {
        // Worked: a win of 10 runs 40 ticks. Anything from 50 up is capped at 120.
        return Math.max(20, Math.min(120, 20 + win * 2));
    }

    // ── Score tiers ──

    /** Reaching {@code minScore} pays {@code tickets}; a run is paid by the highest tier it reaches. */
    public record Tier(int minScore, int tickets) {
    }

    /**
     * Block Slayer tiers. Each level cleared is worth 1000 points plus its time bonus (see
     * {@link BlockSlayerRules}) and the final level adds 5000, so the top tier asks for a quick
     * run through all four levels.
     */
    public static final List<Tier> BLOCK_SLAYER_TIERS = List.of(
            new Tier(1000, 2), new Tier(5000, 6), new Tier(12000, 15), new Tier(25000, 40));

    public static final List<Tier> BEELINE_TIERS = List.of(
            new Tier(10, 1), new Tier(25, 3), new Tier(50, 8), new Tier(100, 20));

    /** Skee-ball: nine balls of 10 to 50 points each. */
    public static final List<Tier> SKEE_TIERS = List.of(
            new Tier(100, 1), new Tier(200, 3), new Tier(300, 6), new Tier(400, 12));

    /** Air hockey win payouts, by winning margin: narrow, clear, shutout. */
    public static final int[] AIRHOCKEY_WIN_TICKETS = {4, 6, 10};

    /** Pig Rush tickets by finishing place: first, second, third. */
    public static final int[] RACE_PLACE_TICKETS = {12, 6, 3};

    /** Garden Defense tickets for beating level 1 up to the last level. */
    public static final int[] GARDEN_WIN_TICKETS = {2, 3, 4, 6, 8, 12};

    // ── Race boards ──

    /**
     * Race boards rank higher scores first like every board, so a lap time is stored as this base
     * minus the time in milliseconds: a faster lap is a higher score.
     */
    public static final int RACE_SCORE_BASE = 600_000;

    public static boolean isRaceBoard(String id) {
        // Exact id match only; every other board ranks raw scores.
        return id.equals("pig_rush") || id.equals("pig_rush_lava");
    }

    /** A race score back as a time, m:ss.cc; no time at all shows as dashes. */
    public static String formatRaceScore(int score) {
        // A score of 0 or below means no time was stored.
        if (score <= 0) {
            return "-:--.--";
        }
        // Worked: 527_500 gives 72_500 ms, shown as 1:12.50. A score above the base clamps to
        // 0:00.00. A lap of ten minutes or more would store 0 or less and show dashes.
        int ms = Math.max(0, RACE_SCORE_BASE - score);
        return String.format("%d:%02d.%02d", ms / 60_000, ms / 1000 % 60, ms / 10 % 100);
    }

    // ── Laser tag ──

    /** Heat does not start to cool until this many ticks after the last shot. */
    private static final long LASER_COOL_DELAY = 10L;
    /** Heat lost per tick once cooling. */
    private static final float LASER_COOL_RATE = 2.0F;

    /**
     * Gun heat cooled from tick {@code at} up to {@code now}. Cooling only runs from
     * LASER_COOL_DELAY ticks after the last shot, so shots at the gun's 6-tick rate never cool in
     * between. The result is the same whether it is applied once over a span or tick by tick.
     */
    public static float laserTagCool(float heat, long at, long lastShot, long now) {
        // Heat at or below zero always comes back as exactly 0.
        if (heat <= 0F) {
            return 0F;
        }
        // Cooling starts at the later of the span start and the end of the delay. Worked: heat 30,
        // last shot at 100, span 100 to 120. Cooling runs from 110, and 10 ticks at 2 leaves 10.
        long from = Math.max(at, lastShot + LASER_COOL_DELAY);
        if (now <= from) {
            return heat;
        }
        return Math.max(0F, heat - LASER_COOL_RATE * (now - from));
    }

    /** Free-for-all colours, by slot. */
    private static final int[] FFA_COLORS = {
            0xFF39FF6A, 0xFFFFD54F, 0xFFFF3EC8, 0xFFFF8F00, 0xFF9B5CFF, 0xFFFFFFFF, 0xFF7CFF4C, 0xFFFF8FB8
    };

    /** Opaque ARGB colour of a team: 1 red, 2 blue, 3+n free-for-all slot n, 0 (unassigned) cyan. */
    public static int laserTeamColor(int team) {
        return switch (team) {
            case 0 -> 0xFF3BF0FF;
            case 1 -> 0xFFFF3B3B;
            case 2 -> 0xFF3B8BFF;
            // Teams 3 and 11 both get the first slot colour. floorMod also keeps negative teams in
            // range.
            default -> FFA_COLORS[Math.floorMod(team - 3, FFA_COLORS.length)];
        };
    }

    // ── Claw machine ──

    /**
     * A prize the claw can grab. {@code weight} is its share of the restock draw, {@code grip} how
     * well the claw holds it (1 holds best), {@code rewards} the stacks a win hands out.
     */
    public record ClawPrize(String id, int weight, float grip, boolean rare, String nameKey, class_1799 icon,
                            Supplier<List<class_1799>> rewards) {
    }

    /**
     * Null until the first clawPrizes() call fills it.
     */
    private static List<ClawPrize> clawPrizes;

    /**
     * The claw's prize table, one entry per novelty prize in ModPrizes order. The order is stable, so
     * a stock entry can keep an index into it. Built on first use, after the prizes are registered.
     */
    public static List<ClawPrize> clawPrizes() {
        // Built on first use because ModPrizes.NOVELTIES must hold registered items by the time
        // this runs.
        if (clawPrizes == null) {
            List<ClawPrize> list = new ArrayList<>();
            for (ModPrizes.Novelty n : ModPrizes.NOVELTIES) {
                class_1792 item = n.item().method_8389();
                // Each rewards call makes a new stack, so a handed-out stack never shares the
                // icon's instance.
                list.add(new ClawPrize(n.id(), n.clawWeight(), n.grip(), n.rare(), item.method_7876(),
                        new class_1799(item), () -> List.of(new class_1799(item))));
            }
            // Unmodifiable, so an index a stock entry keeps into it stays valid.
            clawPrizes = List.copyOf(list);
        }
        return clawPrizes;
    }
}
