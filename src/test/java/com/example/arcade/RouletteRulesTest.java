/*
 * Checks RouletteRules directly, with no world. wins(spot, number) decides whether a bet spot
 * covers a spun number, and pays(spot) gives its multiple. WHEEL, pocket and red describe the
 * wheel itself.
 */
package com.example.arcade;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class RouletteRulesTest {
    @Test
    void numbersWinOnlyThemselvesAndPay36() {
        assertTrue(RouletteRules.wins(17, 17));
        assertFalse(RouletteRules.wins(17, 18));
        assertEquals(36, RouletteRules.pays(17));
        assertEquals(36, RouletteRules.pays(0));
    }

    @Test
    void evenMoneySpotsPay2() {
        // 37 red, 38 black, 39 odd, 40 even, 41 low, 42 high; 19 is red, odd and high.
        boolean[] for19 = {true, false, true, false, false, true};
        for (int spot = 37; spot <= 42; spot++) {
            // for19 is indexed by spot - 37, so its order follows the spot list in the comment
            // above.
            assertEquals(for19[spot - 37], RouletteRules.wins(spot, 19), "spot " + spot);
            assertEquals(2, RouletteRules.pays(spot));
        }
        // These cover the other half of two pairs: 20 wins on black, and 18 wins on low.
        assertTrue(RouletteRules.wins(38, 20));
        assertTrue(RouletteRules.wins(41, 18));
    }

    @Test
    void dozensAndColumnsPay3() {
        assertTrue(RouletteRules.wins(43, 12));
        assertTrue(RouletteRules.wins(44, 13));
        assertTrue(RouletteRules.wins(45, 36));
        // 46 is the bottom row (1, 4, ... 34), 48 the top row (3, 6, ... 36).
        assertTrue(RouletteRules.wins(46, 34));
        assertTrue(RouletteRules.wins(47, 35));
        assertTrue(RouletteRules.wins(48, 3));
        // 3 sits in the top row, so the bottom-row spot 46 loses on it.
        assertFalse(RouletteRules.wins(46, 3));
        for (int spot = 43; spot <= 48; spot++) assertEquals(3, RouletteRules.pays(spot));
    }

    @Test
    void zeroWinsOnlyItsOwnSpot() {
        // Spots 1 to 48 all lose on 0, including every outside bet.
        for (int spot = 1; spot < 49; spot++) assertFalse(RouletteRules.wins(spot, 0), "spot " + spot);
        assertTrue(RouletteRules.wins(0, 0));
        assertFalse(RouletteRules.red(0));
        assertFalse(RouletteRules.wins(0, -1));
    }

    @Test
    void wheelHoldsEveryNumberOnceWithEighteenReds() {
        int reds = 0;
        for (int n = 0; n <= 36; n++) {
            // pocket(n) must give the index in WHEEL that holds n, for each number from 0 to 36.
            assertEquals(n, RouletteRules.WHEEL[RouletteRules.pocket(n)]);
            if (RouletteRules.red(n)) reds++;
        }
        assertEquals(18, reds);
    }
}
