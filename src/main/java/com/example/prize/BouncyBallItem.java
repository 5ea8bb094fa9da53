package com.example.prize;

import com.example.compat.Interact;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

/**
 * A bouncy ball. Right-click to throw; it ricochets around until it settles back to
 * the floor as an ordinary bouncy ball (which a player can then pick up).
 */
public class BouncyBallItem extends NoveltyItem {
    public BouncyBallItem(class_1792.class_1793 properties) {
        super(properties);
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 level, class_1657 player, class_1268 hand) {
        class_1799 stack = player.method_5998(hand);
        if (level instanceof class_3218 server) {
            // The entity gets a one-item copy so the thrown ball carries the stack's data while
            // the hand stack is shrunk separately.
            BouncyBallEntity ball = new BouncyBallEntity(server, player, stack.method_46651(1));
            // Throws along the player's view with speed 1.1 and spread 0.5.
            ball.method_24919(player, player.method_36455(), player.method_36454(), 0.0f, 1.1f, 0.5f);
            server.method_8649(ball);
            server.method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(),
                    class_3417.field_14694, class_3419.field_15248, 0.6f, 1.2f);
        }
        // Runs on both sides so the client's hand matches the server; method_57008 with the player
        // passed leaves the stack alone for creative players.
        stack.method_57008(1, player);
        // Returns the hand's current stack, which may now be empty after the shrink.
        return Interact.holder(class_1269.field_5812, player.method_5998(hand));
    }
}
