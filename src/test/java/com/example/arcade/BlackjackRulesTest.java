/*
 * Checks BlackjackRules.total and natural on card codes. Aces count 11 until that would take the
 * total past 21, entries of -1 add nothing, and a natural needs exactly two cards totalling 21.
 */
package com.example.arcade;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

class BlackjackRulesTest {
    // Cards are rank + 13 * suit: 0 ace, 5 six, 8 nine, 9 ten, 12 king.
    private static final int ACE = 0, SIX = 5, NINE = 8, TEN = 9, KING = 12;

    @Test
    void acesAreSoftUntilTheHandWouldBust() {
        // Ace and six give 11 + 6 = 17, with the ace counted high.
        assertEquals(17, BlackjackRules.total(List.of(ACE, SIX)));
        // 11 + 6 + 9 = 26 would bust, so the ace drops to 1 and the total is 16.
        assertEquals(16, BlackjackRules.total(List.of(ACE, SIX, NINE)));
        // Two aces cannot both be 11: 11 + 1 = 12.
        assertEquals(12, BlackjackRules.total(List.of(ACE, ACE + 13)));
        assertEquals(21, BlackjackRules.total(List.of(ACE, ACE + 13, NINE)));
        // Rank is the code modulo 13, so TEN + 26 is a ten of a third suit: 10 + 10 = 20.
        assertEquals(20, BlackjackRules.total(List.of(KING, TEN + 26)));
    }

    @Test
    void faceDownCardsAreSkipped() {
        assertEquals(11, BlackjackRules.total(List.of(ACE, -1)));
        assertEquals(0, BlackjackRules.total(List.of(-1)));
    }

    @Test
    void naturalIsTwoCardTwentyOne() {
        assertTrue(BlackjackRules.natural(List.of(ACE, KING + 39)));
        // Three cards reaching 6 + 6 + 9 = 21 are still not a natural.
        assertFalse(BlackjackRules.natural(List.of(SIX, SIX + 13, NINE)));
        assertFalse(BlackjackRules.natural(List.of(ACE, NINE)));
    }
}
