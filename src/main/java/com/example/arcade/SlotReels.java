package com.example.arcade;

/**
 * The slot machine's three reels and paylines. Each reel is a strip of 24 stops holding symbols 0
 * to 5: 0 the cherry, 5 the seven. The reel shows three rows around its stop, row offset -1
 * below, 0 on the centre line and +1 above.
 *
 * <p>Win kinds per payline: 0 nothing; 1 a cherry on the first reel; 2 cherries on the first two
 * reels; 3 to 8 three of a kind of symbol 0 to 5, so 8 is three sevens, the jackpot line.
 */
public final class SlotReels {
    /** Row offset on each reel for every payline: centre, top, bottom, then the two diagonals. */
    public static final int[][] LINES = {
            {0, 0, 0},
            {1, 1, 1},
            {-1, -1, -1},
            {1, 0, -1},
            {-1, 0, 1},
    };
    /**
     * Every strip must hold exactly 24 stops, because symbol() wraps positions modulo 24. Extra
     * stops would never show, and a shorter strip would throw.
     */
    private static final int[][] STRIPS = {
            {0, 1, 2, 0, 3, 1, 0, 4, 1, 2, 0, 5, 1, 0, 3, 2, 1, 0, 4, 1, 2, 0, 3, 5},
            {1, 0, 2, 1, 0, 3, 2, 0, 1, 5, 0, 1, 4, 2, 0, 1, 3, 0, 2, 1, 4, 0, 3, 5},
            {2, 0, 1, 3, 0, 1, 5, 2, 0, 1, 4, 0, 2, 1, 0, 3, 1, 0, 5, 2, 1, 0, 4, 3},
    };
    private static final int CHERRY = 0;

    private SlotReels() {
    }

    /** Paylines bought by a bet of 1 to 3, which is also its cost in play tokens. */
    public static int lines(int bet) {
        // The bet must be 1 to 3. A bet of 0 indexes -1 and throws.
        return ArcadeEconomy.SLOT_LINES[bet - 1];
    }

    /** Whether the first two reels show the same symbol on the centre line, so the third is held. */
    public static boolean tease(int stop0, int stop1) {
        return symbol(0, stop0) == symbol(1, stop1);
    }

    /** The win kind (0 to 8) on payline {@code line} with the reels resting at the given stops. */
    public static int winOnLine(int stop0, int stop1, int stop2, int line) {
        // A row offset can step past either end of the strip; symbol() wraps it, so stop 0 on row
        // -1 reads stop 23.
        int a = symbol(0, stop0 + LINES[line][0]);
        int b = symbol(1, stop1 + LINES[line][1]);
        int c = symbol(2, stop2 + LINES[line][2]);
        // Three of a kind is checked first, so three cherries score kind 3, not the two-cherry
        // kind 2.
        if (a == b && b == c) return 3 + a;
        // Cherry wins count only from the first reel; a cherry on reel 2 or 3 alone pays nothing.
        if (a != CHERRY) return 0;
        return b == CHERRY ? 2 : 1;
    }

    /** Tickets for a win kind. */
    public static int pays(int kind) {
        return ArcadeEconomy.SLOT_PAYS[kind];
    }

    /** Symbol at position {@code pos} of a reel; any position, wrapping every 24. */
    public static int symbol(int reel, int pos) {
        // floorMod keeps negative positions in range: -1 becomes 23, where % would give -1 and
        // throw.
        return STRIPS[reel][Math.floorMod(pos, 24)];
    }

    /** How many reels, from the first, a win kind covers: 0 for no win, 1 or 2 for cherries, else 3. */
    public static int winReels(int kind) {
        // For example, kind 5 (three of symbol 2) covers all 3 reels.
        return kind <= 2 ? kind : 3;
    }
}
