package com.example.arcade;

/**
 * Claw machine rules. The pit runs x 0 to 100 and z 0 to 60; the claw starts over (50, 30) and
 * travels at most {@link #SPEED} units a second along each axis.
 */
public final class ClawRules {
    private static final float START_X = 50f, START_Z = 30f;
    /** Top claw speed along each axis, in pit units per second. */
    private static final float SPEED = 50f;
    /** How far from a prize the claw still closes on it, in pit units. */
    private static final float REACH = 10f;

    private ClawRules() {
    }

    /**
     * Whether a drop at (x, z) {@code elapsedMs} after the start could be real: inside the pit, and
     * no sooner than the claw could have got there from its start. Each axis has its own motor, so
     * the slower axis sets the time: (0, 0) needs a second, (100, 30) the same.
     */
    public static boolean plausible(float x, float z, long elapsedMs) {
        // Written as a negation so that a NaN coordinate also fails.
        if (!(x >= 0f && x <= 100f && z >= 0f && z <= 60f)) return false;
        // The larger axis distance: (100, 30) is 50 from the start, so it needs 50 / 50 × 1000 =
        // 1000 ms.
        float travel = Math.max(Math.abs(x - START_X), Math.abs(z - START_Z));
        return elapsedMs >= travel / SPEED * 1000f;
    }

    /**
     * Odds that the claw closes on a prize {@code dist} units from the drop: {@code base} times the
     * prize's grip dead on, falling off to 0 at {@link #REACH} and beyond. At half the reach it is
     * three quarters of the dead-on odds.
     */
    public static float grabChance(float dist, float grip, float base) {
        // Negated so a NaN distance gets no chance.
        if (!(dist < REACH)) return 0f;
        float off = dist / REACH;
        // The odds fall off with the square of the distance: 5 units gives off 0.5 and 1 − 0.25 =
        // 0.75 of the dead-on odds.
        return base * grip * (1f - off * off);
    }
}
