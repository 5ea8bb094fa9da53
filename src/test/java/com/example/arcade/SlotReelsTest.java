/*
 * Checks SlotReels' line scoring using stops taken from the reels themselves. stopOf scans a
 * reel's 24 stops for the first that shows, or does not show, a symbol, so the tests hold whatever
 * order the reels use. winOnLine gives a win kind, winReels the number of reels it spans, and pays
 * its tickets.
 */
package com.example.arcade;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class SlotReelsTest {
    /** First stop of {@code reel} showing {@code symbol}, optionally not. */
    private static int stopOf(int reel, int symbol, boolean is) {
        // Passing is as false picks the first stop showing anything but symbol. An AssertionError
        // means no stop matched.
        for (int s = 0; s < 24; s++) if ((SlotReels.symbol(reel, s) == symbol) == is) return s;
        throw new AssertionError();
    }

    @Test
    void threeOfAKindOnTheCentreLine() {
        for (int sym = 0; sym <= 5; sym++) {
            int kind = SlotReels.winOnLine(stopOf(0, sym, true), stopOf(1, sym, true), stopOf(2, sym, true), 0);
            // Three of symbol sym score kind 3 + sym, so symbols 0 to 5 give kinds 3 to 8.
            assertEquals(3 + sym, kind);
            assertEquals(3, SlotReels.winReels(kind));
        }
    }

    @Test
    void cherriesFromTheFirstReel() {
        int cherry0 = stopOf(0, 0, true), cherry1 = stopOf(1, 0, true), plain1 = stopOf(1, 0, false);
        int plain2 = stopOf(2, 0, false);
        // Cherries count only from reel 0. Two leading cherries score 2 and one scores 1, while a
        // missing cherry on reel 0 scores 0 even with cherries after it.
        assertEquals(2, SlotReels.winOnLine(cherry0, cherry1, plain2, 0));
        assertEquals(1, SlotReels.winOnLine(cherry0, plain1, plain2, 0));
        assertEquals(0, SlotReels.winOnLine(stopOf(0, 0, false), cherry1, stopOf(2, 0, true), 0));
    }

    @Test
    void otherLinesReadTheirOwnRows() {
        // Each reel stopped one below a seven puts the sevens in the top row, line 1.
        int s0 = stopOf(0, 5, true) - 1, s1 = stopOf(1, 5, true) - 1, s2 = stopOf(2, 5, true) - 1;
        assertEquals(8, SlotReels.winOnLine(s0, s1, s2, 1));
        // The rising diagonal reads row -1, 0, +1.
        assertEquals(8, SlotReels.winOnLine(s0 + 2, s1 + 1, s2, 4));
    }

    @Test
    void paysFollowTheEconomyTable() {
        for (int kind = 0; kind <= 8; kind++) assertEquals(ArcadeEconomy.SLOT_PAYS[kind], SlotReels.pays(kind));
    }
}
