/*
 * Cheers for whichever nearby player the user is aiming at most closely. If no one is in view, it
 * cheers for the user. On the server it scores every other player within 16 blocks by how closely
 * they sit to the user's line of sight. It then puts particles and sounds above the chosen player,
 * sends action-bar notes to those involved and starts a cooldown. The client side only returns the
 * held stack.
 */
package com.example.prize;

import com.example.compat.Interact;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

/**
 * A foam finger: right-click to cheer — particles, sounds and a note on the action bar.
 * Point it at a nearby player to cheer for them; with no one in view, it's all for you.
 */
public class FoamFingerItem extends NoveltyItem {
    public FoamFingerItem(class_1792.class_1793 properties) {
        super(properties);
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 level, class_1657 player, class_1268 hand) {
        if (level instanceof class_3218 server && player instanceof class_3222 self) {
            // The most-looked-at player within 16 blocks is cheered; no one in view means cheer for self.
            class_3222 target = null;
            // Acts as both the acceptance threshold and the running best. A cosine of 0.97 is
            // roughly a 14° cone around the look direction. A later player must beat the current
            // best strictly, so on a tie the first one found wins.
            double bestAim = 0.97;
            class_243 eye = self.method_33571();
            class_243 look = self.method_5720();
            for (class_3222 p : server.method_18456()) {
                // Distance is compared squared against 256, which is 16 blocks. Players for which
                // method_7325 is true are passed over too.
                if (p == self || p.method_7325() || p.method_5858(self) > 16.0 * 16.0) {
                    continue;
                }
                // Dots the unit vector from the user's eye to the other player's eye with the look
                // vector. This gives the cosine of the angle between them, so 1.0 is dead centre.
                double aim = p.method_33571().method_1020(eye).method_1029().method_1026(look);
                if (aim > bestAim) {
                    bestAim = aim;
                    target = p;
                }
            }
            class_3222 cheered = target == null ? self : target;

            double x = cheered.method_23317();
            // Effects spawn 0.4 above the top of the cheered player's height.
            double y = cheered.method_23318() + cheered.method_17682() + 0.4;
            double z = cheered.method_23321();
            server.method_14199(class_2398.field_11220, x, y, z, 30, 0.4, 0.3, 0.4, 0.25);
            server.method_14199(class_2398.field_11248, x, y, z, 10, 0.3, 0.2, 0.3, 0.05);
            server.method_43128(null, x, y, z, class_3417.field_19152, class_3419.field_15248, 0.9f, 1.3f);
            server.method_43128(null, x, y, z, class_3417.field_14800, class_3419.field_15248, 0.6f, 1.2f);

            // Cheering someone sends two notes, one to each player. A self-cheer sends only the
            // self note.
            if (target != null) {
                target.method_7353(class_2561.method_43469(
                        "item.minigamesarcade.foam_finger.cheered", new Object[]{self.method_5476()})
                        .method_27692(class_124.field_1065), true);
                self.method_7353(class_2561.method_43469(
                        "item.minigamesarcade.foam_finger.cheer", new Object[]{target.method_5476()})
                        .method_27692(class_124.field_1065), true);
            } else {
                self.method_7353(class_2561.method_43471("item.minigamesarcade.foam_finger.self")
                        .method_27692(class_124.field_1065), true);
            }

            // Short cooldown before the next cheer.
            self.method_7357().method_7906(self.method_5998(hand).method_7909(), 40);
        }
        // Succeeds on both sides with the stack still in hand. The effects, messages and 40-tick
        // cooldown happen only in the server branch above.
        return Interact.holder(class_1269.field_5812, player.method_5998(hand));
    }
}
