/*
 * Describes a hamster as a flat list of coloured boxes and spinning blades, sent one by one to an
 * Out sink, so any consumer can turn the same description into real geometry. build draws the legs
 * first, then calls lift so that only the body and everything after it bob while the feet stay on
 * the floor. It then adds the head and face, one outfit, any win rewards and one hat, each picked
 * by an index from HamsterLook. The blink timing, the star and the propeller spin all follow the
 * time and run clocks passed in.
 */
package com.example.client.hamster;

import com.example.hamster.HamsterLook;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * The hamster's geometry, expressed once and emitted through {@link Out}.
 *
 * Outfits and hats are emitted on top of the bare body rather than swapped in
 * as substitute models.
 */
@Environment(EnvType.CLIENT)
public final class HamsterShape {
    private HamsterShape() {
    }

    /** Shared colors. */
    static final int PINK = 0xFFF09AA8, BLACK = 0xFF16121A, GOLD = 0xFFFFC83A;

    /** Receives the faces. */
    @Environment(EnvType.CLIENT)
    public interface Out {
        void box(float x0, float y0, float z0, float x1, float y1, float z1, int argb);

        /** A flat paddle turned by {@code angle} - rotors and the like. */
        void blade(float cx, float cy, float cz, float angle, float rx, float ry, int argb);

        /** Lifts everything emitted after it off the floor - the scamper. */
        void lift(float off);
    }

    /**
     * Emits a hamster.
     * @param run  scamper clock
     * @param move 0 standing still … 1 full tilt
     * @param time animation clock
     */
    public static void build(Out out, HamsterLook look, int wins, float run, float move, float time) {
        // look.fur() selects the same slot in four parallel palette arrays, so any fur index must
        // be in range for all four.
        int fur = HamsterLook.FUR_BODY[look.fur()];
        int pale = HamsterLook.FUR_BELLY[look.fur()];
        int lobe = HamsterLook.FUR_EAR[look.fur()];
        int stripe = HamsterLook.FUR_STRIPE[look.fur()];
        // With move 0 the legs never move. At move 1 and run = π/2, swing is 0.75, so each foot
        // slides up to 0.75 along z.
        float swing = (float) Math.sin(run) * 0.75f * move;
        // Dainty little feet, not tree trunks.
        out.box(-1.5f, 0, 1.0f + swing, -0.8f, 0.5f, 1.9f + swing, PINK);
        out.box(0.8f, 0, 1.0f - swing, 1.5f, 0.5f, 1.9f - swing, PINK);
        out.box(-1.5f, 0, -1.9f - swing, -0.8f, 0.5f, -1.0f - swing, PINK);
        out.box(0.8f, 0, -1.9f + swing, 1.5f, 0.5f, -1.0f + swing, PINK);
        // Peaks at 0.28 when move is 1. Because of the absolute value, the body bounces twice for
        // every 2π of run, once per step of each diagonal pair.
        out.lift((float) Math.abs(Math.sin(run)) * 0.28f * move);
        // --- body: round and fat and perfect ---
        out.box(-1.6f, 0.45f, -2.2f, 1.6f, 3.0f, 2.0f, fur);
        out.box(-1.35f, 0.3f, -1.9f, 1.35f, 0.45f, 1.8f, pale);
        // tail
        out.box(-1.3f, 0.7f, -2.55f, 1.3f, 2.75f, -2.2f, fur);
        out.box(-0.25f, 1.3f, -3.05f, 0.25f, 1.75f, -2.55f, PINK);
        // stripe down the back, only when no outfit covers it
        if (stripe != 0 && look.outfit() == 0)
            out.box(-0.55f, 3.0f, -2.0f, 0.55f, 3.07f, 1.9f, stripe);
        // head
        out.box(-1.4f, 0.9f, 2.0f, 1.4f, 3.15f, 3.6f, fur);
        out.box(-1.75f, 0.85f, 2.3f, 1.75f, 2.0f, 3.4f, pale);    // cheek pouches
        out.box(-0.65f, 1.05f, 3.6f, 0.65f, 1.90f, 3.95f, pale);   // snout
        out.box(-0.25f, 1.6f, 3.95f, 0.25f, 1.92f, 4.08f, 0xFFF07A8E); // nose
        // Only fur index 7 adds this mirrored patch, laid just in front of the face at z 3.60 to
        // 3.63.
        if (look.fur() == 7) sym(out, 0.4f, 2.0f, 3.6f, 1.25f, 2.8f, 3.63f, lobe);
        // --- face ---
        // Slow blinking just enough to feel alive.
        boolean blink = (time + look.pack() * 13) % 80 < 3;
        if (blink) sym(out, 0.55f, 2.30f, 3.60f, 1.05f, 2.42f, 3.67f, BLACK);
        else {
            sym(out, 0.55f, 2.15f, 3.60f, 1.05f, 2.65f, 3.67f, BLACK);
            sym(out, 0.82f, 2.45f, 3.67f, 1.0f, 2.6f, 3.69f, 0xFFFFFFFF);
        }
        // whiskers
        sym(out, 1.75f, 1.6f, 3.05f, 2.65f, 1.67f, 3.12f, 0xFFEDE6DA);
        sym(out, 1.75f, 1.25f, 3.05f, 2.5f, 1.32f, 3.12f, 0xFFEDE6DA);
        // --- ears ---
        sym(out, 0.75f, 3.15f, 2.5f, 1.45f, 3.85f, 2.95f, lobe);
        sym(out, 0.90f, 3.25f, 2.95f, 1.3f, 3.7f, 2.99f, PINK);
        outfit(out, look.outfit());
        // The thresholds stack: 25 wins or more draws both the collar and the star.
        if (wins >= 5) { // collar with a medal
            out.box(-1.8f, 0.86f, 1.76f, 1.8f, 3.2f, 1.98f, 0xFF2A5AD8);
            out.box(-0.42f, 0.28f, 3.63f, 0.42f, 0.86f, 3.86f, GOLD);
            out.box(-0.2f, 0.45f, 3.86f, 0.2f, 0.7f, 3.9f, 0xFFFFF0A8);
        }
        if (wins >= 25) { // a spinning star bobbing overhead
            // The star bobs by ±0.15. The second blade is turned 0.7854 rad (45°) and raised 0.01
            // so the two flat blades don't share a plane, giving eight points.
            float flap = (float) Math.sin(time * 0.12f) * 0.15f;
            out.blade(0, 6.3f + flap, 2.8f, time * 0.1f, 0.55f, 0.55f, GOLD);
            out.blade(0, 6.31f + flap, 2.8f, time * 0.1f + 0.7854f, 0.55f, 0.55f, 0xFFFFE890);
        }
        // Adding run*2 to the clock makes the propeller spin faster while the hamster scampers.
        hat(out, look.hat(), time + run * 2);
    }

    // --- outfits -----------------------------------------------------------

    /** Emits a box and its mirror across x = 0. */
    private static void sym(Out out, float x0, float y0, float z0, float x1, float y1, float z1, int c) {
        out.box(x0, y0, z0, x1, y1, z1, c);
        out.box(-x1, y0, z0, -x0, y1, z1, c);
    }

    /** The body wrapped in a closed shell, for suits that cover it. */
    private static void shell(Out out, int c) {
        // Reaches back to z -2.65, past the tail at -2.55, and tops out at 3.10, so it hides the
        // body top, including the stripe.
        out.box(-1.7f, 0.95f, -2.65f, 1.7f, 3.10f, 1.70f, c);
    }

    /** A band around the body between {@code z0} and {@code z1}, just outside the shell. */
    private static void band(Out out, float z0, float z1, int c) {
        // 0.06 wider and taller than the shell on each side, so a band sits on top of the shell
        // instead of fighting it.
        out.box(-1.76f, 0.9f, z0, 1.76f, 3.16f, z1, c);
    }

    private static void outfit(Out out, int outfit) {
        // Dispatches by name, and any name without a case draws nothing. The index must still be
        // within OUTFITS, or the array lookup throws.
        switch (HamsterLook.OUTFITS[outfit]) {
            case "tuxedo" -> {
                shell(out, 0xFF1E1C24);
                band(out, 1.20f, 1.75f, 0xFFF4F4F4);
                out.box(-0.60f, 0.40f, 3.20f, 0.60f, 0.88f, 3.62f, 0xFFD01830); // shirt front
                sym(out, 0.20f, 0.80f, -3.25f, 1.20f, 1.90f, -2.65f, 0xFF1E1C24); // tails
            }
            case "racing_jersey" -> {
                shell(out, 0xFFE02A3A);
                band(out, -1.00f, -0.40f, 0xFFF4F4F4);
                band(out, 0.40f, 1.00f, 0xFFF4F4F4);
                out.box(-0.70f, 3.10f, -0.30f, 0.70f, 3.17f, 0.30f, GOLD);
            }
            // No shell here, so the bare fur stays visible under the band and cape.
            case "cape" -> {
                band(out, 1.10f, 1.70f, 0xFFD01830);
                out.box(-1.5f, 3.02f, -3.3f, 1.5f, 3.16f, 1.1f, 0xFFD01830); // draped yoke
                out.box(-1.5f, 0.90f, -3.45f, 1.5f, 3.16f, -3.30f, 0xFFA80E22); // cape itself
                out.box(-0.50f, 3.16f, -1.30f, 0.50f, 3.21f, -0.30f, GOLD); // ring clasp
            }
            case "hoodie" -> {
                shell(out, 0xFF3A6AE0);
                band(out, -2.70f, -2.20f, 0xFF284AA8);
                out.box(-1.20f, 3.10f, 0.40f, 1.20f, 3.70f, 1.70f, 0xFF284AA8); // hood, folded down
                sym(out, 0.30f, 0.50f, 1.70f, 0.45f, 0.95f, 1.82f, 0xFFF4F4F4); // drawstrings
            }
            // This box covers only the front half of the body, z -0.40 to 1.70, so the rear stays
            // bare fur.
            case "tutu" -> { // layered skirt
                out.box(-1.7f, 0.95f, -0.40f, 1.7f, 3.10f, 1.70f, 0xFFFF7EB8);
                out.box(-2.8f, 1.35f, -1.8f, 2.8f, 1.6f, 0.0f, 0xFFFF90C4);
                out.box(-2.5f, 1.6f, -1.6f, 2.5f, 1.85f, -0.2f, 0xFFFFA8D0);
                out.box(-2.2f, 1.85f, -1.4f, 2.2f, 2.1f, -0.4f, 0xFFFFC8E0);
            }
            case "bee_suit" -> {
                shell(out, 0xFFFFD030);
                band(out, -1.60f, -0.90f, BLACK);
                band(out, -0.20f, 0.50f, BLACK);
                sym(out, 0.30f, 3.16f, -1.30f, 1.90f, 3.24f, 0.10f, 0xFFE8F4FF); // wings
            }
            default -> {}
        }
    }

    // --- hats --------------------------------------------------------------

    private static void hat(Out out, int hat, float spin) {
        // Same rules as the outfits: an unmatched name draws nothing, and an out-of-range index
        // throws.
        switch (HamsterLook.HATS[hat]) {
            case "top_hat" -> {
                out.box(-1.1f, 3.15f, 1.8f, 1.1f, 3.33f, 3.8f, 0xFF1E1C24);
                out.box(-0.72f, 3.33f, 2.15f, 0.72f, 4.9f, 3.45f, 0xFF1E1C24);
                out.box(-0.76f, 3.33f, 2.11f, 0.76f, 3.7f, 3.49f, 0xFFD01830); // band
            }
            case "crown" -> {
                out.box(-0.72f, 3.15f, 2.1f, 0.72f, 3.6f, 3.5f, GOLD);
                sym(out, 0.42f, 3.6f, 2.1f, 0.72f, 4.05f, 2.4f, GOLD); // points
                sym(out, 0.42f, 3.6f, 3.2f, 0.72f, 4.05f, 3.5f, GOLD);
                out.box(-0.15f, 3.6f, 3.2f, 0.15f, 4.2f, 3.5f, GOLD);
                out.box(-0.18f, 3.25f, 3.5f, 0.18f, 3.5f, 3.56f, 0xFFE8283A); // gem
            }
            case "party_hat" -> {
                out.box(-0.7f, 3.15f, 2.1f, 0.7f, 3.7f, 3.5f, 0xFFFF5AA0);
                out.box(-0.5f, 3.7f, 2.3f, 0.5f, 4.3f, 3.3f, 0xFF3EF0FF);
                out.box(-0.3f, 4.3f, 2.5f, 0.3f, 4.9f, 3.1f, 0xFFFFE04A);
                out.box(-0.22f, 4.9f, 2.58f, 0.22f, 5.3f, 3.02f, 0xFFFFFFFF);
            }
            case "cowboy_hat" -> {
                out.box(-2.0f, 3.15f, 1.5f, 2.0f, 3.3f, 4.2f, 0xFF8A5A2C);
                sym(out, 1.7f, 3.3f, 1.5f, 2.0f, 3.65f, 4.2f, 0xFF8A5A2C);
                out.box(-0.75f, 3.3f, 2.15f, 0.75f, 4.3f, 3.45f, 0xFF8A5A2C);
                out.box(-0.79f, 3.3f, 2.11f, 0.79f, 3.55f, 3.49f, 0xFF3A2414); // band
            }
            case "wizard_hat" -> {
                out.box(-1.2f, 3.15f, 1.7f, 1.2f, 3.3f, 3.9f, 0xFF6A3CC8);
                out.box(-0.7f, 3.30f, 2.1f, 0.7f, 4.0f, 3.5f, 0xFF6A3CC8);
                out.box(-0.5f, 4.0f, 2.0f, 0.5f, 4.7f, 3.0f, 0xFF6A3CC8);
                out.box(-0.30f, 4.7f, 1.8f, 0.30f, 5.3f, 2.4f, 0xFF6A3CC8);
                out.box(-0.74f, 3.3f, 2.06f, 0.74f, 3.45f, 3.54f, GOLD); // band
                out.box(-0.20f, 3.55f, 3.5f, 0.20f, 3.9f, 3.57f, 0xFFFFE04A); // star
            }
            case "chef_hat" -> {
                out.box(-0.7f, 3.15f, 2.15f, 0.7f, 3.9f, 3.45f, 0xFFE8E8EE);
                out.box(-1.15f, 3.9f, 1.8f, 1.15f, 4.80f, 3.8f, 0xFFF8F8FA);
                out.box(-0.8f, 4.80f, 2.1f, 0.8f, 5.05f, 3.5f, 0xFFF8F8FA);
            }
            case "propeller_cap" -> {
                out.box(-0.75f, 3.15f, 2.05f, 0.0f, 3.6f, 3.55f, 0xFF3A6AE0);
                out.box(0.0f, 3.15f, 2.05f, 0.75f, 3.6f, 3.55f, 0xFFE8283A);
                out.box(-0.45f, 3.6f, 2.35f, 0.45f, 3.8f, 3.25f, 0xFFFFE04A); // topknot
                out.box(-0.60f, 3.15f, 3.55f, 0.60f, 3.27f, 4.15f, 0xFFFFE04A); // brim
                out.box(-0.08f, 3.80f, 2.72f, 0.08f, 4.15f, 2.88f, 0xFF9A9CA6);
                // The two blades are 1.5708 rad (90°) apart, forming a cross that turns at 0.9
                // times the spin clock, and the second is raised 0.01 so they don't overlap in one
                // plane.
                out.blade(0, 4.16f, 2.8f, spin * 0.9f, 1.0f, 0.17f, 0xFF5CFF7A);
                out.blade(0, 4.17f, 2.8f, spin * 0.9f + 1.5708f, 1.0f, 0.17f, 0xFFFF8A3E);
            }
            case "bow" -> {
                out.box(-0.2f, 3.15f, 2.6f, 0.2f, 3.6f, 3.0f, 0xFFE0408A);
                sym(out, 0.2f, 3.2f, 2.5f, 0.95f, 3.8f, 3.1f, 0xFFFF7EB8);
            }
            default -> {}
        }
    }
}
