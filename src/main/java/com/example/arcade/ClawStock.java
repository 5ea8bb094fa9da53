package com.example.arcade;

import com.example.block.entity.ClawMachineBlockEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Filling a claw machine's pit. A machine gets a fresh pile of prizes, drawn by claw weight, when it
 * is first used and again a while after it sells out. Spots are in pit units: x 0 to 100, z 0 to 60.
 */
public final class ClawStock {
    private ClawStock() {
    }

    /** Prizes in a fresh pile; the machine draws this many. */
    private static final int PILE = 8;
    /** Ticks a sold-out machine stays empty before it restocks. */
    private static final long RESTOCK_TICKS = 1200L;
    /** Prizes keep this far from the pit's walls. */
    private static final float MARGIN = 8f;
    /** Preferred distance between two prizes in a pile. */
    private static final float SPACING = 14f;

    private static final Random RANDOM = new Random();

    /**
     * Restocks a machine that was never stocked, or that has been sold out for RESTOCK_TICKS. A
     * machine with prizes left is not touched.
     */
    public static void ensureStocked(ClawMachineBlockEntity be, long gameTime) {
        // An empty stock list is taken as never stocked, and it restocks at once.
        boolean never = be.stock().isEmpty();
        // A sold-out machine waits 1200 ticks from soldOutSince before it refills.
        if (!never && (!be.soldOut() || gameTime - be.soldOutSince() < RESTOCK_TICKS)) {
            return;
        }
        List<ArcadeEconomy.ClawPrize> prizes = ArcadeEconomy.clawPrizes();
        int total = 0;
        for (ArcadeEconomy.ClawPrize prize : prizes) {
            total += prize.weight();
        }
        // With no prizes or all weights at zero there is nothing to draw, and nextInt(0) would
        // throw.
        if (total <= 0) {
            return;
        }
        List<ClawMachineBlockEntity.Entry> pile = new ArrayList<>();
        for (int n = 0; n < PILE; n++) {
            // The prize's index in clawPrizes is stored next to its id.
            int index = pick(prizes, RANDOM.nextInt(total));
            float[] spot = freeSpot(pile);
            pile.add(new ClawMachineBlockEntity.Entry(prizes.get(index).id(), index, spot[0], spot[1]));
        }
        be.restock(pile, gameTime);
    }

    /** The prize whose weight band holds {@code roll}, a number below the total weight. */
    private static int pick(List<ArcadeEconomy.ClawPrize> prizes, int roll) {
        for (int i = 0; i < prizes.size(); i++) {
            // Weights 3 and 1 give a total of 4. Rolls 0 to 2 pick the first prize and roll 3 the
            // second.
            roll -= prizes.get(i).weight();
            if (roll < 0) {
                return i;
            }
        }
        // Only reached if the roll is not below the total.
        return prizes.size() - 1;
    }

    /** A spot away from the walls, kept SPACING from the pile where a few tries allow it. */
    private static float[] freeSpot(List<ClawMachineBlockEntity.Entry> pile) {
        float x = 0f;
        float z = 0f;
        // After 12 crowded tries the last spot is kept, so a pile may sit closer than SPACING.
        for (int tries = 0; tries < 12; tries++) {
            // x ends up between 8 and 92 and z between 8 and 52.
            x = MARGIN + RANDOM.nextFloat() * (100f - 2 * MARGIN);
            z = MARGIN + RANDOM.nextFloat() * (60f - 2 * MARGIN);
            boolean clear = true;
            for (ClawMachineBlockEntity.Entry e : pile) {
                if (Math.hypot(e.x() - x, e.z() - z) < SPACING) {
                    clear = false;
                    break;
                }
            }
            if (clear) {
                break;
            }
        }
        return new float[]{x, z};
    }

    /** Where a prize that slipped from the claw lands: a short way off its spot, inside the pit. */
    public static float[] slipSpot(ClawMachineBlockEntity.Entry entry) {
        double angle = RANDOM.nextDouble() * Math.PI * 2;
        // Lands 6 to 12 units from its old spot.
        float dist = 6f + RANDOM.nextFloat() * 6f;
        float x = entry.x() + (float) Math.cos(angle) * dist;
        float z = entry.z() + (float) Math.sin(angle) * dist;
        // The clamp keeps the prize off the walls, so next to a wall it may land less than 6 units
        // away.
        return new float[]{
                Math.max(MARGIN, Math.min(100f - MARGIN, x)),
                Math.max(MARGIN, Math.min(60f - MARGIN, z))};
    }
}
