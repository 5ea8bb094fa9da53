package com.example.arcade;

/**
 * Garden Defense: the number of levels a garden has, one ticket payout each in
 * {@link ArcadeEconomy#GARDEN_WIN_TICKETS}.
 */
public final class GardenSim {
    private GardenSim() {
    }

    /**
     * Adding a payout to GARDEN_WIN_TICKETS adds a level.
     */
    public static final int LEVEL_COUNT = ArcadeEconomy.GARDEN_WIN_TICKETS.length;
}
