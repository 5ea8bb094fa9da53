package com.example.arcade;

/**
 * European roulette: the single-zero wheel and the 49 betting spots of the felt. Spots 0 to 36
 * are the numbers; 37 red, 38 black, 39 odd, 40 even, 41 low (1-18), 42 high (19-36); 43 to 45
 * the dozens 1-12, 13-24, 25-36; 46 to 48 the columns, 46 being the bottom row (1, 4, ... 34),
 * 47 the middle row and 48 the top row (3, 6, ... 36). Zero wins only its own spot.
 */
public final class RouletteRules {
    /** The pockets in wheel order, starting at zero. */
    public static final int[] WHEEL = {0, 32, 15, 19, 4, 21, 2, 25, 17, 34, 6, 27, 13, 36, 11, 30, 8, 23, 10,
            5, 24, 16, 33, 1, 20, 14, 31, 9, 22, 18, 29, 7, 28, 12, 35, 3, 26};
    /** Index in {@link #WHEEL} of each number. */
    private static final int[] POCKET = new int[37];

    static {
        // WHEEL must hold each number 0 to 36 exactly once. A number left out would keep the
        // default index 0, which is zero's pocket.
        for (int i = 0; i < WHEEL.length; i++) {
            POCKET[WHEEL[i]] = i;
        }
    }

    private RouletteRules() {
    }

    /**
     * The standard reds: odd numbers are red from 1 to 10 and from 19 to 28, even numbers from 11
     * to 18 and from 29 to 36. Zero is neither red nor black.
     */
    public static boolean red(int n) {
        // Zero and out-of-range numbers are never red, so wins() must reject zero before the black
        // spot negates this.
        if (n < 1 || n > 36) return false;
        boolean oddRed = n <= 10 || (n >= 19 && n <= 28);
        // For example, 12 lies outside the odd-red ranges and is even, so false == false and 12 is
        // red. 19 is in a range and odd, so it is red too.
        return oddRed == (n % 2 == 1);
    }

    /** Where {@code number} (0 to 36) sits on the wheel, as an index into {@link #WHEEL}. */
    public static int pocket(int number) {
        // A number outside 0 to 36 throws ArrayIndexOutOfBoundsException.
        return POCKET[number];
    }

    /** Whether a chip on {@code spot} wins when the ball lands on {@code number}; never for no number (-1). */
    public static boolean wins(int spot, int number) {
        if (number < 0 || number > 36) return false;
        // A negative spot falls in here too and never matches, because number is at least 0.
        if (spot <= 36) return spot == number;
        // Zero loses every outside bet. Without this check, black (!red) and even (0 % 2 == 0)
        // would both pay on zero.
        if (number == 0) return false;
        return switch (spot) {
            case 37 -> red(number);
            case 38 -> !red(number);
            case 39 -> number % 2 == 1;
            case 40 -> number % 2 == 0;
            case 41 -> number <= 18;
            case 42 -> number >= 19;
            // For example, 25 gives 24 / 12 = 2, which is spot 45, the third dozen.
            case 43, 44, 45 -> (number - 1) / 12 == spot - 43;
            // For example, 34 gives 33 % 3 = 0, spot 46 (bottom row), and 36 gives 35 % 3 = 2,
            // spot 48.
            case 46, 47, 48 -> (number - 1) % 3 == spot - 46;
            default -> false;
        };
    }

    /**
     * Tickets paid per chip on a winning spot, the chip's own return included: 36 for a number, 3
     * for a dozen or column, 2 for the even-money spots.
     */
    public static int pays(int spot) {
        if (spot < 0 || spot > 48) return 0;
        if (spot <= 36) return 36;
        // A winning chip on red returns 2: the chip itself plus one.
        return spot >= 43 ? 3 : 2;
    }
}
