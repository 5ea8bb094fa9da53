package com.example.hamster;

/**
 * The race model, shared by server and client. Everything is a pure function of the race seed,
 * so both sides replay the same race from the seed alone. The finishing places are drawn by the
 * track before the race; the seed only decides the finishing times and how each run looks on the
 * way, overtakes included. Times are in ticks from the start ("run" 0).
 */
public final class HamsterRace {
    /** Stakes a lane can be entered for, in play tokens; the first is the default. */
    public static final int[] STAKES = {1, 3, 5};
    /** Names of the house racers that fill empty lanes. */
    public static final String[] HOUSE_NAMES = {
            "Nibbles", "Peanut", "Biscuit", "Whiskers", "Pip", "Cheddar", "Hazel", "Mochi"
    };
    /** Wobble harmonics in each run. */
    private static final int HARMONICS = 3;

    private HamsterRace() {
    }

    /** Ticks from the start until the last hamster crosses the line. */
    public static int raceTicks(long seed) {
        // Place 3 is the last of four.
        return finishTick(seed, 3);
    }

    /**
     * Run tick at which the hamster finishing in {@code place} (0 to 3) crosses the line: the
     * winner after 110 to 149 ticks, each later place 4 to 13 ticks behind the one before.
     */
    public static int finishTick(long seed, int place) {
        // floorMod keeps the remainder between 0 and 39 even for a negative mix, so the winner
        // finishes between ticks 110 and 149.
        int t = 110 + (int) Math.floorMod(mix(seed, 0), 40L);
        for (int p = 1; p <= place; p++) {
            // Each gap uses its own salt. Mixes of 25, 7 and 2 give tick 135 for the winner, then
            // 146, then 152.
            t += 4 + (int) Math.floorMod(mix(seed, p), 10L);
        }
        return t;
    }

    /**
     * How far along the track a hamster is, 0 to 1: 0 until the start, exactly 1 from its finish
     * tick on. In between the run is an even pace plus a few sine wobbles that vanish at both
     * ends, so each lane speeds up and falls back in its own way but never runs backwards.
     */
    public static float progress(long seed, int lane, int place, float run) {
        if (run <= 0f) return 0f;
        // u is the fraction of this hamster's own finish time, so lanes with different places
        // still end together at u = 1.
        float u = run / finishTick(seed, place);
        if (u >= 1f) return 1f;
        double p = u;
        for (int k = 1; k <= HARMONICS; k++) {
            // sin(kπu) is 0 at u = 0 and u = 1, so the wobbles never move the start or the finish.
            p += amplitude(seed, lane, k) * Math.sin(k * Math.PI * u);
        }
        // The clamp keeps rounding from leaving 0 to 1.
        return (float) Math.max(0, Math.min(1, p));
    }

    /**
     * The hamster's speed at {@code run} relative to its own average over the race: 1 is the
     * average, above 1.3 a sprint. It is the slope of {@link #progress}, between 0.25 and 1.75.
     */
    public static float pace(long seed, int lane, int place, float run) {
        // u is clamped, so pace before the start or after the finish is the pace at that end.
        float u = Math.max(0f, Math.min(1f, run / finishTick(seed, place)));
        double v = 1;
        for (int k = 1; k <= HARMONICS; k++) {
            v += amplitude(seed, lane, k) * k * Math.PI * Math.cos(k * Math.PI * u);
        }
        return (float) v;
    }

    /**
     * Size of wobble {@code k} in a lane's run, up to 0.25 / (k π) either way, so the wobbles
     * together never slow the pace below a quarter of the average.
     */
    private static double amplitude(long seed, int lane, int k) {
        // Salts start at 16 and step 8 per lane, keeping them apart from the finish salts 0 to 3.
        // The top 53 bits scaled by 2^-53 give a double in [0, 1).
        double unit = (mix(seed, 16 + lane * 8 + k) >>> 11) * 0x1.0p-53;
        // Each wobble adds at most 0.25 to the slope, three at most 0.75, so pace stays between
        // 0.25 and 1.75.
        return (unit * 2 - 1) * 0.25 / (k * Math.PI);
    }

    /** A well-mixed 64-bit value from the seed and a salt (the SplitMix64 finaliser). */
    private static long mix(long seed, int salt) {
        // salt + 1 keeps salt 0 from leaving the seed unmixed.
        long z = seed + (salt + 1) * 0x9E3779B97F4A7C15L;
        z = (z ^ (z >>> 30)) * 0xBF58476D1CE4E5B9L;
        z = (z ^ (z >>> 27)) * 0x94D049BB133111EBL;
        return z ^ (z >>> 31);
    }
}
