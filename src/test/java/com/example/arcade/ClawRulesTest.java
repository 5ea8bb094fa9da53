/*
 * Checks ClawRules.plausible and ClawRules.grabChance. A drop is plausible only inside the pit and
 * within reach of the start at top speed in the elapsed milliseconds. The grab chance is highest
 * at the centre, reaches zero by distance 10, and scales linearly with grip.
 */
package com.example.arcade;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class ClawRulesTest {
    @Test
    void dropMustBeInsideThePitAndReachableInTime() {
        // From the start (50, 30) the far corner is 50 units away on x: one second at top speed.
        assertTrue(ClawRules.plausible(0f, 0f, 1000));
        // 900 ms covers only 45 of the 50 units.
        assertFalse(ClawRules.plausible(0f, 0f, 900));
        // The start point itself is reachable after 0 ms.
        assertTrue(ClawRules.plausible(50f, 30f, 0));
        // x 100.5 and a second coordinate of -1 lie outside the pit, so they are refused however
        // long the wait.
        assertFalse(ClawRules.plausible(100.5f, 30f, 60_000));
        assertFalse(ClawRules.plausible(50f, -1f, 60_000));
    }

    @Test
    void grabChanceRisesTowardsTheCentreAndScalesWithGrip() {
        // At distance 0 the chance is the third argument times grip: 0.75 × 1.
        assertEquals(0.75f, ClawRules.grabChance(0f, 1f, 0.75f), 1e-6);
        float near = ClawRules.grabChance(2f, 1f, 0.75f), far = ClawRules.grabChance(8f, 1f, 0.75f);
        assertTrue(near > far && far > 0f);
        // Halving the grip halves the chance.
        assertEquals(near / 2, ClawRules.grabChance(2f, 0.5f, 0.75f), 1e-6);
        assertEquals(0f, ClawRules.grabChance(10f, 1f, 0.75f));
        assertEquals(0f, ClawRules.grabChance(40f, 1f, 0.75f));
    }
}
