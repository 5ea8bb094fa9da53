package com.example.hamster;

import java.util.Random;

import net.minecraft.class_5819;

/**
 * One hamster's appearance: fur, and what it is wearing.
 *
 * The item needs to look identical to the entity it spawns, so the three
 * indices are packed into a single synced int and stored as a component on the
 * item.
 */
public record HamsterLook(int fur, int hat, int outfit) {
    public static final String[] FURS = {
            "golden", "white", "grey", "brown", "black", "cream", "ginger", "panda",
    };
    public static final String[] HATS = {
            "none", "top_hat", "crown", "party_hat", "cowboy_hat", "wizard_hat",
            "chef_hat", "propeller_cap", "bow",
    };
    public static final String[] OUTFITS = {
            "none", "tuxedo", "racing_jersey", "cape", "hoodie", "tutu", "bee_suit",
    };

    /**
     * Dominant colours for the fur, used as the item's colour component.
     */
    public static final int[] FUR_BODY = {
            -2056112, -724758, -6644570, -7710156, -13751760, -993112, -2068440, -724242,
    };

    /** Belly shades, per fur. */
    public static final int[] FUR_BELLY = {
            -3364, -1, -1907478, -1519704, -10857378, -1816, -6456, -1,
    };
    public static final int[] FUR_EAR = {
            -4163528, -997168, -9407876, -10601954, -14935778, -2574208, -5222892, -14409176,
    };
    /** Stripe shades, per fur; 0 for furs without a stripe. */
    public static final int[] FUR_STRIPE = {
            -4687824, 0, -10460564, -10601954, 0, 0, -3872, -14409176,
    };

    public static final HamsterLook PLAIN = new HamsterLook(0, 0, 0);

    public HamsterLook {
        // floorMod wraps any fur into range: with 8 furs, -1 gives 7 and 9 gives 1.
        fur = Math.floorMod(fur, FURS.length);
        // An invalid hat or outfit falls back to 0 ("none") instead of wrapping.
        hat = hat >= 0 && hat < HATS.length ? hat : 0;
        outfit = outfit >= 0 && outfit < OUTFITS.length ? outfit : 0;
    }

    public int pack() {
        // 8 bits per field: fur 2, hat 3, outfit 1 packs to 2 | 768 | 65536 = 66306; each field
        // must stay at or below 255.
        return fur | (hat << 8) | (outfit << 16);
    }

    public static HamsterLook unpack(int packed) {
        // Goes through the constructor, so corrupt bytes become a valid look.
        return new HamsterLook(packed & 0xFF, (packed >> 8) & 0xFF, (packed >> 16) & 0xFF);
    }

    /** The same look with a different hat. */
    public HamsterLook withHat(int newHat) {
        return new HamsterLook(this.fur, newHat, this.outfit);
    }

    public HamsterLook withOutfit(int newOutfit) {
        return new HamsterLook(this.fur, this.hat, newOutfit);
    }

    /** A fresh acquisition: a random fur, no clothes on. */
    public static HamsterLook randomFur(class_5819 random) {
        return new HamsterLook(random.method_43048(FURS.length), 0, 0);
    }

    /**
     * NPC racers come dressed: each has a two-in-three chance of a hat and of an outfit.
     */
    public static HamsterLook randomRacer(Random random) {
        // Draw 0 of 3 gives no hat; otherwise a uniform pick among the non-"none" entries at 1 or
        // above.
        int hat = random.nextInt(3) == 0 ? 0 : 1 + random.nextInt(HATS.length - 1);
        int outfit = random.nextInt(3) == 0 ? 0 : 1 + random.nextInt(OUTFITS.length - 1);
        return new HamsterLook(random.nextInt(FURS.length), hat, outfit);
    }
}
