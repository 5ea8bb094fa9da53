/*
 * Tests HamsterRace's static race maths, where progress, pace, finishTick and raceTicks are
 * computed from a seed with no stored state. The first test checks that equal arguments give equal
 * results and that a different seed changes progress. The second test covers 50 seeds: finish
 * ticks rising with place, progress going from 0 to exactly 1 at the finish tick and never
 * falling, and race length equal to the last finish.
 */
package com.example.hamster;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class HamsterRaceTest {
    @Test
    void sameSeedRunsTheSameRace() {
        long seed = 0x5EEDL;
        for (int lane = 0; lane < 4; lane++) {
            for (float run = 0; run < 200; run += 7.5f) {
                // The arguments are seed, lane, place and run time; this loop passes the lane as
                // the place too.
                assertEquals(HamsterRace.progress(seed, lane, lane, run), HamsterRace.progress(seed, lane, lane, run));
                assertEquals(HamsterRace.pace(seed, lane, lane, run), HamsterRace.pace(seed, lane, lane, run));
            }
        }
        assertEquals(HamsterRace.raceTicks(seed), HamsterRace.raceTicks(seed));
        // At run 50 of lane 0, seed + 1 gives a different progress value.
        assertNotEquals(HamsterRace.progress(seed, 0, 0, 50f), HamsterRace.progress(seed + 1, 0, 0, 50f));
    }

    @Test
    void hamstersFinishInPlaceOrderAndNeverRunBackwards() {
        for (long seed = 0; seed < 50; seed++) {
            int last = 0;
            for (int place = 0; place < 4; place++) {
                // Finish ticks rise strictly with place, so place 0 finishes first.
                int finish = HamsterRace.finishTick(seed, place);
                assertTrue(finish > last);
                last = finish;
                // 3 − place gives each place its own lane, for example place 0 runs in lane 3.
                int lane = 3 - place;
                assertEquals(0f, HamsterRace.progress(seed, lane, place, 0f));
                assertEquals(1f, HamsterRace.progress(seed, lane, place, finish));
                // Progress is below 1 one tick earlier, so finish is the first tick at which it
                // reaches 1.
                assertTrue(HamsterRace.progress(seed, lane, place, finish - 1) < 1f);
                float prev = 0f;
                // Half-tick steps also check progress at fractional run times.
                for (float run = 0.5f; run < finish; run += 0.5f) {
                    float p = HamsterRace.progress(seed, lane, place, run);
                    assertTrue(p >= prev && p <= 1f);
                    prev = p;
                }
            }
            // The race lasts until the last place's finish tick.
            assertEquals(last, HamsterRace.raceTicks(seed));
        }
    }
}
