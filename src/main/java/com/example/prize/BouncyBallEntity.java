/*
 * Runs the flight of a thrown bouncy ball. Each block hit reflects its velocity off the struck
 * face and damps it, while each entity hit sends it back the way it came at reduced speed. Both
 * kinds of hit go through bounce, which counts hits, plays a rising squeak and decides when to
 * settle. Settle swaps the flying ball for a dropped one-count ball item, which is handed to
 * PrizeTicks.fetch when the thrower is a server player. The tick timeout and the bounce limits run
 * only on the server level.
 */
package com.example.prize;

import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1542;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3857;
import net.minecraft.class_3965;
import net.minecraft.class_3966;

/**
 * The thrown bouncy ball — a ThrownItemEntity that ricochets off blocks and entities,
 * losing some speed on each bounce. It settles to an ordinary bouncy-ball item once it
 * slows down, has bounced too often or has flown for too long.
 */
public class BouncyBallEntity extends class_3857 {
    /**
     * Counts block and entity hits alike; it raises the pitch in bounce and forces a settle once
     * it passes 40.
     */
    private int bounces;

    public BouncyBallEntity(class_1299<? extends BouncyBallEntity> type, class_1937 level) {
        super(type, level);
    }

    public BouncyBallEntity(class_1937 level, class_1309 owner, class_1799 stack) {
        super(ModPrizes.BOUNCY_BALL_ENTITY, owner, level);
        method_16940(stack);
    }

    @Override
    protected class_1792 method_16942() {
        return ModPrizes.BOUNCY_BALL;
    }

    @Override
    public void method_5773() {
        super.method_5773();
        if (!(method_37908() instanceof class_3218 level)) {
            return;
        }
        if (method_5805() && field_6012 > 400) { // ~20s bouncing about, then it settles
            settle(level);
        }
    }

    @Override
    protected void method_24920(class_3965 hit) {
        super.method_24920(hit);
        class_2350 face = hit.method_17780();
        // Unit normal of the struck face, e.g. (0, 1, 0) for a floor hit from above.
        class_243 n = new class_243(face.method_10148(), face.method_10164(), face.method_10165());
        class_243 v = method_18798();
        double dot = v.method_1026(n);
        // A negative dot means the ball is moving into the face. Subtracting twice the normal
        // component flips it, and 0.82 damps the result: v=(0.5,-1,0) on a floor gives dot=-1,
        // then (0.5,1,0), then (0.41,0.82,0). If dot is zero or positive, v is left unchanged.
        if (dot < 0) {
            v = v.method_1020(n.method_1021(2 * dot)).method_1021(0.82);
        }
        method_18799(v);
        method_33574(hit.method_17784().method_1019(n.method_1021(0.13))); // clear of the wall plane
        bounce(v);
    }

    @Override
    protected void method_7454(class_3966 hit) { // hit an entity — boing back off it
        // Scaling by -0.6 reverses every component and keeps 60% of the speed, e.g. (0,0,1)
        // becomes (0,0,-0.6). Position is left as is.
        class_243 v = method_18798().method_1021(-0.6);
        method_18799(v);
        bounce(v);
    }

    private void bounce(class_243 v) {
        bounces++;
        if (method_37908() instanceof class_3218 level) {
            // Pitch is 0.97 on the first bounce and climbs 0.07 per bounce. It reaches 1.95 at
            // bounce 15 and is capped at 2.0 from bounce 16.
            float pitch = Math.min(2.0f, 0.9f + bounces * 0.07f);
            level.method_43128(null, method_23317(), method_23318(), method_23321(),
                    class_3417.field_14694, class_3419.field_15254, 0.6f, pitch);
            // Settles when the speed drops under 0.12 or after the 41st bounce. A block bounce at
            // speed 0.14 leaves about 0.115 and settles.
            if (v.method_1033() < 0.12 || bounces > 40) {
                settle(level);
            }
        }
    }

    private void settle(class_3218 level) {
        // Guards against a second settle in one tick, e.g. the timeout in the tick and a bounce
        // both firing, so only one item is spawned.
        if (!method_5805()) {
            return;
        }
        class_1542 ball = new class_1542(level, method_23317(), method_23318(), method_23321(),
                method_7495().method_46651(1));
        // The dropped ball keeps 30% of the horizontal velocity and none of the vertical.
        ball.method_18799(method_18798().method_18805(0.3, 0.0, 0.3));
        ball.method_6982(10);
        level.method_8649(ball);
        if (method_24921() instanceof class_3222 owner) {
            PrizeTicks.fetch(level, ball, owner);
        }
        method_31472();
    }
}
