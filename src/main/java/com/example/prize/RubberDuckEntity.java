/*
 * A free-floating duck entity with its own simple physics. In water it slows sideways motion and
 * bobs toward a resting depth; out of water it falls and has ground friction. On the server it
 * squeaks when a player comes within 1.4 blocks or interacts with it, and quacks when a moving
 * boat is within 4 blocks. A hit from a player turns it back into a duck item.
 */
package com.example.prize;

import com.example.compat.ValueInput;
import com.example.compat.ValueOutput;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1313;
import net.minecraft.class_1657;
import net.minecraft.class_1690;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2945;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3486;

public class RubberDuckEntity extends class_1297 {
    /**
     * Ticks until the proximity squeak may fire again. Each squeak sets it to 30, and it counts
     * down once per server tick.
     */
    private int squeakCooldown;
    /**
     * Ticks until the boat quack may fire again. It is set to 60 after each quack.
     */
    private int quackCooldown;

    public RubberDuckEntity(class_1299<? extends RubberDuckEntity> type, class_1937 level) {
        super(type, level);
    }

    protected void method_5693(class_2945.class_9222 builder) {
    }

    public void method_5773() {
        super.method_5773();
        class_243 velocity = method_18798();
        double fluid = method_5861(class_3486.field_15517);
        // In water, sideways speed keeps 92% per tick, and vertical speed keeps 60% plus (depth -
        // 0.12) * 0.08. So the duck settles at a fluid height of 0.12: depth 0.5 gives a push of
        // +0.0304, and depth 0.05 gives -0.0056.
        if (fluid > 0.0) {
            velocity = new class_243(velocity.field_1352 * 0.92, velocity.field_1351 * 0.6 + (fluid - 0.12) * 0.08, velocity.field_1350 * 0.92);
        } else {
            // Out of water, gravity adds -0.04 per tick. On the ground, sideways speed drops to
            // 60%.
            velocity = velocity.method_1031(0.0, -0.04, 0.0);
            if (method_24828()) {
                velocity = velocity.method_18805(0.6, 1.0, 0.6);
            }
        }
        method_5784(class_1313.field_6308, velocity);
        // After the move, the stored velocity keeps 98% on every axis as general drag.
        method_18799(velocity.method_1021(0.98));
        if (!(method_37908() instanceof class_3218 level)) {
            return;
        }
        if (squeakCooldown > 0) {
            squeakCooldown--;
        } else if (level.method_18460(this, 1.4) != null) {
            squeak(level);
        }
        if (quackCooldown > 0) {
            quackCooldown--;
        } else {
            for (class_1690 boat : level.method_18467(class_1690.class, method_5829().method_1014(4.0))) {
                // A boat counts as moving when its squared speed is above 0.003, about 0.055
                // blocks per tick. The first such boat triggers one quack.
                if (boat.method_18798().method_37268() > 0.003) {
                    level.method_43128(null, method_23317(), method_23318(), method_23321(), class_3417.field_14871, class_3419.field_15254, 1.0f, 0.55f);
                    quackCooldown = 60;
                    break;
                }
            }
        }
    }

    private void squeak(class_3218 level) {
        level.method_43128(null, method_23317(), method_23318(), method_23321(), class_3417.field_15219, class_3419.field_15254, 0.8f, 1.8f + level.method_8409().method_43057() * 0.2f);
        squeakCooldown = 30;
    }

    /**
     * Interacting always squeaks and resets the cooldown even if it was running, and reports
     * success on both sides.
     */
    public class_1269 method_5688(class_1657 player, class_1268 hand) {
        if (method_37908() instanceof class_3218 level) {
            squeak(level);
            level.method_14199(class_2398.field_11201, method_23317(), method_23318() + 0.5, method_23321(), 1, 0.1, 0.05, 0.1, 0.0);
        }
        return class_1269.field_5812;
    }

    public boolean method_5643(class_1282 source, float amount) {
        if (!(method_37908() instanceof class_3218 level)) {
            return false;
        }
        // Only damage caused by a player, while the duck is alive, drops one duck item and removes
        // the entity; any other damage is ignored.
        if (source.method_5529() instanceof class_1657 && method_5805()) {
            method_5775(new class_1799(ModPrizes.RUBBER_DUCK));
            method_31472();
            return true;
        }
        return false;
    }

    public boolean method_5863() {
        return true;
    }

    public boolean method_5810() {
        return true;
    }

    public boolean method_30948() {
        return false;
    }

    /**
     * Neither cooldown field is read here or in the write method, so both start at 0 after
     * loading.
     */
    protected void method_5749(class_2487 tag) {
        new ValueInput(tag, method_56673());
    }

    protected void method_5652(class_2487 tag) {
        new ValueOutput(tag, method_56673());
    }
}
