/*
 * Sells one gumball per arcade token through a short timed crank animation driven by scheduled
 * ticks. Using a token while TURN is 0 consumes it, unless the player's method_31549().field_7477
 * flag is set. The purchase records the buyer in the shared BUYERS map, sets TURN to 1 and
 * schedules a tick. Each tick advances TURN until 7, then resets it to 0 and calls dispense.
 * dispense spawns a random gumball in front of the machine and aims it at the buyer when they are
 * close and roughly in front. Using it without a token falls through to method_55766, which only
 * shows the cost hint.
 */
package com.example.block.decor;

import com.example.ModDecor;
import com.example.ModItems;
import com.example.compat.Interact;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1542;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_259;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2758;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3532;
import net.minecraft.class_3965;
import net.minecraft.class_4208;
import net.minecraft.class_4970;
import net.minecraft.class_5819;
import net.minecraft.class_9062;

import org.jetbrains.annotations.Nullable;

/**
 * Gumball machine: feed it an arcade token to buy a gumball that pops out the front.
 * Right-clicking without a token shows a hint about the token cost.
 */
public class GumballMachineBlock extends FacingDecorBlock {
    /**
     * 0 means idle and 1 to 7 are crank steps; method_55765 refuses new purchases while it is
     * non-zero.
     */
    public static final class_2758 TURN = class_2758.method_11867("turn", 0, 7);

    /**
     * Delay between crank steps. Ticks run at TURN 1 through 7, each 2 apart, so the ball appears
     * 14 ticks after purchase.
     */
    private static final int TICKS_PER_STEP = 2;
    /** How far out front (from the block centre) the ball spawns. */
    private static final double CHUTE_OUT = 0.43;
    /**
     * Height above the block's bottom face where the ball spawns.
     */
    private static final double CHUTE_Y = 0.14375;

    /** One pending purchase per machine (block position) -> the buyer, used to aim the ball. */
    private static final Map<class_4208, UUID> BUYERS = new HashMap<>();

    public GumballMachineBlock(class_4970.class_2251 s) {
        super(s, class_259.method_17786(
                class_2248.method_9541(3.2, 0, 3.2, 12.8, 1.6, 12.8),   // base
                class_2248.method_9541(3.8, 1.6, 3.8, 12.2, 8.3, 12.2), // globe bowl
                class_2248.method_9541(3.8, 8.3, 3.8, 12.2, 15.6, 12.2),// little dome roof
                class_2248.method_9541(7.2, 15.6, 7.2, 8.8, 16.0, 8.8)  // cap/stand
        ));
        method_9590(method_9564().method_11657(TURN, 0));
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> b) {
        // The parent's properties must stay registered; dispense reads field_11177 from the state.
        super.method_9515(b);
        b.method_11667(TURN);
    }

    @Override
    protected class_9062 method_55765(class_1799 stack, class_2680 state, class_1937 level, class_2338 pos, class_1657 player, class_1268 hand, class_3965 hit) {
        if (!stack.method_31574(ModItems.ARCADE_TOKEN)) {
            // No token: fall through to the empty-hand interaction.
            return Interact.item(Interact.TRY_WITH_EMPTY_HAND);
        }
        if (state.method_11654(TURN) != 0) {
            return Interact.item(class_1269.field_21466); // already turning
        }
        // Only reached when the held stack matches the token but its count is below 1 and the
        // method_31549().field_7477 flag is not set.
        if (stack.method_7947() < 1 && !player.method_31549().field_7477) {
            return Interact.item(Interact.TRY_WITH_EMPTY_HAND);
        }
        // The purchase runs only on a class_3218 level; elsewhere the method just reports success.
        if (level instanceof class_3218 sw) {
            if (!player.method_31549().field_7477) {
                stack.method_7934(1);
            }
            BUYERS.put(class_4208.method_19443(sw.method_27983(), pos.method_10062()), player.method_5667());
            sw.method_8652(pos, state.method_11657(TURN, 1), 2);
            sw.method_39279(pos, this, TICKS_PER_STEP);
            sw.method_8396(null, pos, class_3417.field_14962, class_3419.field_15245, 0.5f, 1.7f);
        }
        return Interact.item(class_1269.field_5812);
    }

    @Override
    protected void method_9588(class_2680 state, class_3218 level, class_2338 pos, class_5819 random) {
        int turn = state.method_11654(TURN);
        if (turn == 0) return;
        // Steps 1 to 6 advance and reschedule; step 7 falls to the else branch.
        if (turn < 7) {
            level.method_8652(pos, state.method_11657(TURN, turn + 1), 2);
            level.method_39279(pos, this, TICKS_PER_STEP);
            // Tick sound on every other step.
            if (turn % 2 == 1) {
                // Odd steps 1, 3 and 5 play a click at pitches 1.56, 1.68 and 1.80.
                level.method_8396(null, pos, class_3417.field_14962, class_3419.field_15245, 0.25f, 1.5f + turn * 0.06f);
            }
        } else {
            level.method_8652(pos, state.method_11657(TURN, 0), 2);
            // Passes the state read before the reset, so dispense sees the facing unchanged. A
            // missing entry yields null and the ball is launched straight out.
            dispense(state.method_11654(field_11177), level, pos, random, BUYERS.remove(class_4208.method_19443(level.method_27983(), pos)));
        }
    }

    private void dispense(class_2350 facing, class_3218 level, class_2338 pos, class_5819 random, @Nullable UUID buyerId) {
        // Horizontal unit offset of the facing. For a facing with x offset 1, spawn x is pos x +
        // 0.93 at the block's z centre.
        class_243 out = new class_243(facing.method_10148(), 0, facing.method_10165());
        class_243 spawn = new class_243(pos.method_10263() + 0.5 + out.field_1352 * CHUTE_OUT, pos.method_10264() + CHUTE_Y, pos.method_10260() + 0.5 + out.field_1350 * CHUTE_OUT);

        class_1657 buyer = buyerId == null ? null : level.method_18470(buyerId);
        class_243 dir = out;
        double speed = 0.20;
        double up = 0.20;
        // Aiming needs a buyer who is online, in this same level, and under 64.0 by method_5707
        // from the spawn point; otherwise the defaults give a straight launch.
        if (buyer != null && buyer.method_37908() == level && buyer.method_5707(spawn) < 64.0) {
            // Aim toward the buyer when they stand roughly in front.
            class_243 toward = buyer.method_19538().method_1020(spawn);
            class_243 horiz = new class_243(toward.field_1352, 0, toward.field_1350);
            double h = horiz.method_1033();
            // Redirects only if the buyer is over 0.3 away horizontally and the dot product with
            // out exceeds 0.1, which means they are on the front side. A buyer behind still
            // changes speed and lift.
            if (h > 0.3 && horiz.method_1029().method_1026(out) > 0.1) {
                dir = horiz.method_1029();
            }
            // Speed grows with horizontal distance between 0.12 and 0.40: h = 4 gives 0.38, and h
            // = 0.5 gives 0.0825, which is raised to 0.12.
            speed = class_3532.method_15350(h * 0.085 + 0.04, 0.12, 0.40);
            // Lift shifts with height difference: a buyer 1 block below gives 0.20 - 0.04 = 0.16,
            // and anything 3 or more above reaches 0.32.
            up = 0.20 + class_3532.method_15350(toward.field_1351 * 0.04, -0.05, 0.12);
        }

        // Random flavour from the gumball pool.
        class_1799 ball = new class_1799(ModDecor.GUMBALLS[random.method_43048(ModDecor.GUMBALLS.length)]);
        class_1542 item = new class_1542(level, spawn.field_1352, spawn.field_1351, spawn.field_1350, ball, dir.field_1352 * speed, up, dir.field_1350 * speed);
        item.method_6982(8); // short delay before it can be picked up
        if (buyer != null) {
            // Hands the buyer's id to the item; without a buyer the item gets no id.
            item.method_48349(buyer.method_5667());
        }
        level.method_8649(item);

        level.method_8396(null, pos, class_3417.field_14962, class_3419.field_15245, 0.6f, 1.2f);
        level.method_8396(null, pos, class_3417.field_15219, class_3419.field_15245, 0.7f, 1.6f);
        level.method_8396(null, pos, class_3417.field_15065, class_3419.field_15245, 0.8f, 1.3f);
        level.method_14199(class_2398.field_11203, spawn.field_1352, spawn.field_1351 + 0.05, spawn.field_1350, 3, 0.04, 0.02, 0.04, 0.01);
    }

    @Override
    protected class_1269 method_55766(class_2680 state, class_1937 level, class_2338 pos, class_1657 player, class_3965 hit) {
        if (!level.method_8608()) {
            // The argument 1 is the token count shown in the hint.
            player.method_7353(class_2561.method_43469("minigamesarcade.decor.gumball.insert", 1), true);
        }
        return class_1269.field_5812;
    }
}
