package com.example.arcade;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.junit.jupiter.api.Test;

class CoinPusherSimTest {
    /** Steps until something falls, at most {@code max} times. */
    private static List<CoinPusherSim.Fall> stepUntilFall(CoinPusherSim sim, int max) {
        List<CoinPusherSim.Fall> falls = new ArrayList<>();
        // Stops at the first step that drops anything, or after max steps; returns an empty list
        // if nothing fell.
        for (int i = 0; i < max && falls.isEmpty(); i++) falls = sim.step();
        return falls;
    }

    @Test
    void shelfPushesAColumnOverTheFrontLipAsAWin() {
        CoinPusherSim sim = new CoinPusherSim();
        // Tick 0 is mid-stroke with the shelf moving out; a touching column runs from its face
        // to 3.5 units short of the lip, the front coin gold.
        double r = CoinPusherSim.radius(0), y = CoinPusherSim.pusher(0) + r;
        // Coins at x 48 touch when their centres are 2r apart. Coin 5 is the front one, with type
        // 1.
        for (int i = 0; i < 6; i++, y += 2 * r) sim.restore(i, i == 5 ? 1 : 0, 48, y, 0, 0, 0);
        List<CoinPusherSim.Fall> falls = stepUntilFall(sim, 30);
        assertEquals(1, falls.size());
        assertTrue(falls.get(0).win());
        assertEquals(1, falls.get(0).type());
        assertEquals(48, falls.get(0).x(), 0.5);
        // The fallen coin is removed, leaving five of the six.
        assertEquals(5, sim.coins.size());
    }

    @Test
    void coinPushedOffASideIsALoss() {
        CoinPusherSim sim = new CoinPusherSim();
        // Past the side walls a coin squeezed between its neighbour and the edge goes over.
        sim.restore(0, 0, 1, 80, 0, 0, 0);
        sim.restore(1, 0, 6, 80, 0, 0, 0);
        List<CoinPusherSim.Fall> falls = stepUntilFall(sim, 1);
        assertEquals(1, falls.size());
        assertFalse(falls.get(0).win());
        // Coin 0 at x 1 went over the side; only coin 1 is left.
        assertEquals(1, sim.coins.get(0).id);
    }

    @Test
    void droppedCoinLeavesTheChuteAfterSixSteps() {
        CoinPusherSim sim = new CoinPusherSim();
        sim.drop(48, 0, new Random(1));
        CoinPusherSim.Coin coin = sim.coins.get(0);
        for (int i = 0; i < 5; i++) {
            sim.step();
            assertEquals(2, coin.level);
        }
        sim.step();
        assertEquals(List.of(coin), sim.landed);
        // Where it lands depends on the pusher at that tick: above 31 it lands on level 1,
        // otherwise on level 0.
        assertEquals(CoinPusherSim.pusher(sim.tick) > 31 ? 1 : 0, coin.level);
    }

    @Test
    void pileStaysWithinTheWireLimits() {
        // CoinPusherNetworking sends at most 512 coins and 256 falls per two-tick broadcast, with
        // 16-bit ids and x and y below 256. One coin a tick is far past what players can insert.
        CoinPusherSim sim = new CoinPusherSim();
        Random random = new Random(7);
        sim.seed(random);
        int wins = 0, losses = 0, pair = 0;
        for (int t = 0; t < 10_000; t++) {
            // About one coin in sixteen is dropped with type 1.
            sim.drop(CoinPusherSim.chuteX(t), random.nextInt(16) == 0 ? 1 : 0, random);
            for (CoinPusherSim.Fall f : sim.step()) {
                if (f.win()) wins++; else losses++;
                pair++;
            }
            // Falls are counted per two-tick broadcast, so the count resets after every odd tick.
            if (t % 2 == 1) {
                assertTrue(pair <= 256);
                pair = 0;
            }
            assertTrue(sim.coins.size() <= 512, "pile " + sim.coins.size());
            for (CoinPusherSim.Coin c : sim.coins) {
                assertTrue(c.id >= 0 && c.id < 65536);
                assertTrue(c.x >= 0 && c.x < 256 && c.y >= 0 && c.y < 256, c.x + "," + c.y);
                assertTrue(c.layer >= 0 && c.layer <= 3);
            }
        }
        // Both kinds of fall must happen, so the limits are checked against a pile that keeps
        // moving.
        assertTrue(wins > 0 && losses > 0);
    }
}
