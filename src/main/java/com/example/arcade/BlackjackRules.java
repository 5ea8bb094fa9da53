package com.example.arcade;

import java.util.List;

/**
 * Card values for blackjack. A card is 0 to 51: rank {@code card % 13} (0 ace, 1 to 9 the two to
 * ten, 10 to 12 jack, queen, king) and suit {@code card / 13} (hearts, diamonds, clubs, spades).
 * A negative card is face down.
 */
public final class BlackjackRules {
    private BlackjackRules() {
    }

    /**
     * The best total of the face-up cards: face cards count 10, and an ace counts 11 unless that
     * would bust the hand, then 1. Ace and six make 17; ace, six and nine make 16.
     */
    public static int total(List<Integer> cards) {
        int total = 0;
        int softAces = 0;
        for (int card : cards) {
            // Skipping face-down cards makes this the total a player can see, not the hand's real
            // total.
            if (card < 0) continue; // face down
            int rank = rank(card);
            if (rank == 0) {
                total += 11;
                softAces++;
            } else {
                // A pip card counts rank + 1, so rank 9 counts 10. Jack to king (ranks 10 to 12)
                // are capped at 10.
                total += Math.min(10, rank + 1);
            }
        }
        // Aces drop from 11 to 1 one at a time, only while the hand is bust. Ace, ace and nine
        // make 31, then 21.
        while (total > 21 && softAces > 0) {
            total -= 10;
            softAces--;
        }
        return total;
    }

    /** Blackjack: exactly two cards making 21, an ace and a ten-count card. */
    public static boolean natural(List<Integer> cards) {
        return cards.size() == 2 && total(cards) == 21;
    }

    public static int rank(int card) {
        // Only meaningful for 0 to 51, because Java's % keeps the sign of a negative card.
        return card % 13;
    }

    public static int suit(int card) {
        return card / 13;
    }
}
