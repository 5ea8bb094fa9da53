package com.example.arcade;

/** Block Slayer scoring that does not depend on the game itself: par times and the time bonus. */
public final class BlockSlayerRules {
    /** Par time of each level in seconds; levels past the end use the last entry. */
    public static final int[] PAR_SECONDS = {90, 120, 150, 180};
    /** Bonus points for each whole second a level is cleared under par. */
    private static final int PER_SECOND = 50;

    private BlockSlayerRules() {
    }

    /**
     * Time bonus for clearing level {@code levelIndex} in {@code elapsedMs}: 50 points for each
     * whole second under par, nothing at or over par. Level 1 (par 90) cleared in 60.5 s gives
     * 29 × 50 = 1450; the most a level can give is its par in seconds × 50.
     */
    public static int timeBonus(int levelIndex, long elapsedMs) {
        // Past the last level the par stays 180: level index 7 uses 180. A negative index is out
        // of range and throws.
        int par = PAR_SECONDS[Math.min(PAR_SECONDS.length - 1, levelIndex)];
        long under = par * 1000L - elapsedMs;
        // Integer division drops part seconds, so 29.9 s under par counts as 29 s.
        return under <= 0 ? 0 : (int) (under / 1000) * PER_SECOND;
    }
}
