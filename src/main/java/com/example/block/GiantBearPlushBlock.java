/*
 * Two-block plush whose halves are kept together. Placement needs room above, and the upper state
 * is then written on top. Neighbour updates and the survival check remove a half that loses its
 * partner, and breaking the top in creative also clears the bottom. Using either half acts only on
 * the server: it plays sounds and particles at the lower half, sends a message, awards progress
 * and starts a squish on the lower half. Scheduled ticks move the squish from 1 to 2 to 0, a short
 * animation that a new hug cannot restart midway.
 */
package com.example.block;

import com.example.ModBlocks;
import com.example.arcade.ArcadeProgress;
import com.example.compat.ShapeCompat;
import com.mojang.serialization.MapCodec;

import java.util.Map;

import net.minecraft.class_1269;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1750;
import net.minecraft.class_1799;
import net.minecraft.class_1922;
import net.minecraft.class_1936;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2383;
import net.minecraft.class_2398;
import net.minecraft.class_2415;
import net.minecraft.class_2470;
import net.minecraft.class_2561;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2741;
import net.minecraft.class_2754;
import net.minecraft.class_2756;
import net.minecraft.class_2758;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3726;
import net.minecraft.class_3965;
import net.minecraft.class_4538;
import net.minecraft.class_4970;
import net.minecraft.class_5819;

import org.jetbrains.annotations.Nullable;

/**
 * Two-block-tall plush bear (or panda). Using either half gives it a
 * hug: sounds, hearts and a short squish of the lower half.
 */
public class GiantBearPlushBlock extends class_2248 {
    public static final MapCodec<GiantBearPlushBlock> CODEC = method_54094(GiantBearPlushBlock::new);

    public static final class_2754<class_2350> FACING = class_2383.field_11177;
    public static final class_2754<class_2756> HALF = class_2741.field_12533;
    /** Squish state shared with PlushBlock: 0 = at rest, 1 = just squished, 2 = recovering. */
    public static final class_2758 SQUISH =
            PlushBlock.SQUISH;

    /**
     * Each map holds the box turned to each horizontal facing. The lower box is the full 16 high
     * and the upper box is 14 high.
     */
    private static final Map<class_2350, class_265> LOWER = ShapeCompat.rotateHorizontal(
            class_2248.method_9541(1.5, 0, 2, 14.5, 16, 15));
    private static final Map<class_2350, class_265> UPPER = ShapeCompat.rotateHorizontal(
            class_2248.method_9541(2, 0, 3, 14, 14, 13));

    public GiantBearPlushBlock(class_4970.class_2251 properties) {
        super(properties);
        // The default is a north-facing lower half at rest. method_9605 sets the facing, and
        // method_9567 derives the upper half from the placed state.
        method_9590(field_10647.method_11664()
                .method_11657(FACING, class_2350.field_11043)
                .method_11657(HALF, class_2756.field_12607)
                .method_11657(SQUISH, 0));
    }

    @Override
    protected MapCodec<? extends class_2248> method_53969() {
        return CODEC;
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(FACING, HALF, SQUISH);
    }

    @Override
    protected class_265 method_9530(class_2680 state, class_1922 level, class_2338 pos, class_3726 context) {
        return (state.method_11654(HALF) == class_2756.field_12607 ? LOWER : UPPER).get(state.method_11654(FACING));
    }

    @Nullable
    @Override
    public class_2680 method_9605(class_1750 context) {
        class_2338 pos = context.method_8037();
        class_1937 level = context.method_8045();
        // Needs one free row above. With a top limit of 320, the base can go at y 318 at most, and
        // the block above must be replaceable by this placement. Otherwise returning null cancels
        // placement.
        if (pos.method_10264() < level.method_31600() - 1
                && level.method_8320(pos.method_10084()).method_26166(context)) {
            // Faces opposite the player's horizontal facing, that is, toward the player.
            return method_9564().method_11657(FACING, context.method_8042().method_10153());
        }
        return null;
    }

    @Override
    public void method_9567(class_1937 level, class_2338 pos, class_2680 state, @Nullable class_1309 by, class_1799 stack) {
        // Writes the upper half above with the same facing and squish, changing only HALF.
        level.method_8501(pos.method_10084(), state.method_11657(HALF, class_2756.field_12609));
    }

    @Override
    protected boolean method_9558(class_2680 state, class_4538 level, class_2338 pos) {
        // Only the upper half needs support, and the block below must be this block's lower half.
        // A lower half can always stay.
        if (state.method_11654(HALF) == class_2756.field_12609) {
            class_2680 below = level.method_8320(pos.method_10074());
            return below.method_27852(this) && below.method_11654(HALF) == class_2756.field_12607;
        }
        return true;
    }

    @Override
    protected class_2680 method_9559(class_2680 state, class_2350 direction, class_2680 neighbourState,
                                     class_1936 level, class_2338 pos, class_2338 neighbourPos) {
        class_2756 half = state.method_11654(HALF);
        // Checks only the partner's side: a lower half looks up and an upper half looks down. For
        // example, a lower half with direction DOWN gives true == false, so it falls through to
        // the parent.
        if (direction.method_10166() == class_2350.class_2351.field_11052 && (half == class_2756.field_12607) == (direction == class_2350.field_11036)) {
            // The half loses its partner, so it breaks too.
            return neighbourState.method_27852(this) && neighbourState.method_11654(HALF) != half
                    ? state : class_2246.field_10124.method_9564();
        }
        return super.method_9559(state, direction, neighbourState, level, pos, neighbourPos);
    }

    @Override
    public class_2680 method_9576(class_1937 level, class_2338 pos, class_2680 state, class_1657 player) {
        // Runs only on the server, for creative players, when the upper half is broken.
        if (!level.method_8608() && player.method_7337() && state.method_11654(HALF) == class_2756.field_12609) {
            class_2338 below = pos.method_10074();
            class_2680 belowState = level.method_8320(below);
            if (belowState.method_27852(this) && belowState.method_11654(HALF) == class_2756.field_12607) {
                // Clears the lower half directly with flag 35, then sends world event 2001 with
                // the lower state's raw id.
                level.method_8652(below, class_2246.field_10124.method_9564(), 35);
                level.method_8444(player, 2001,
                        below, class_2248.method_9507(belowState));
            }
        }
        return super.method_9576(level, pos, state, player);
    }

    @Override
    protected class_1269 method_55766(class_2680 state, class_1937 level, class_2338 pos, class_1657 player,
                                      class_3965 hit) {
        if (level instanceof class_3218 server) {
            // The lower half is the one being hugged; find it from
            // whichever half was clicked.
            class_2338 base = state.method_11654(HALF) == class_2756.field_12607 ? pos : pos.method_10074();
            class_2680 baseState = server.method_8320(base);
            class_5819 random = server.method_8409();
            // Pitch ranges from 0.9 to just under 1.25. The second sound plays 0.2 higher.
            float pitch = 0.9f + random.method_43057() * 0.35f;
            server.method_8396(null, base, class_3417.field_14628, class_3419.field_15245, 1f, pitch);
            server.method_8396(null, base, class_3417.field_15219, class_3419.field_15245, 0.6f, pitch + 0.2f);
            boolean panda = this == ModBlocks.GIANT_PANDA_PLUSH;
            // The panda always plays the third sound. The bear plays it on about one hug in three.
            if (panda || random.method_43048(3) == 0) {
                server.method_8396(null, base, class_3417.field_14604, class_3419.field_15245,
                        0.5f, 0.8f + random.method_43057() * 0.2f);
            }
            // Spawns 3 to 5 particles centred 1.7 above the base block, spread 0.45 sideways and
            // 0.3 vertically.
            server.method_14199(class_2398.field_11201, base.method_10263() + 0.5, base.method_10264() + 1.7,
                    base.method_10260() + 0.5, 3 + random.method_43048(3), 0.45, 0.3, 0.45, 0);

            // Starts a squish only from rest, so hugs during the animation still play sounds but
            // do not restart it. The first tick comes 3 game ticks later.
            if (baseState.method_27852(this) && baseState.method_11654(SQUISH) == 0) {
                server.method_8652(base, baseState.method_11657(SQUISH, 1), 2);
                server.method_39279(base, this, 3);
            }

            player.method_7353(class_2561.method_43471(panda
                    ? "minigamesarcade.giant_panda.hug" : "minigamesarcade.giant_bear.hug"), true);
            if (player instanceof class_3222 sp) {
                ArcadeProgress.award(sp, "bear_hug", "hugged");
            }
        }
        // Returns success on both sides. The client does nothing else.
        return class_1269.field_5812;
    }

    @Override
    protected void method_9588(class_2680 state, class_3218 level, class_2338 pos, class_5819 random) {
        // Squish 1 moves to 2 and schedules another tick in 2. Squish 2 returns to 0 and schedules
        // nothing. A hug therefore rests again 5 ticks after it starts.
        int s = state.method_11654(SQUISH);
        if (s == 1) {
            level.method_8652(pos, state.method_11657(SQUISH, 2), 2);
            level.method_39279(pos, this, 2);
        } else if (s == 2) {
            level.method_8652(pos, state.method_11657(SQUISH, 0), 2);
        }
    }

    @Override
    protected class_2680 method_9598(class_2680 state, class_2470 rotation) {
        return state.method_11657(FACING, rotation.method_10503(state.method_11654(FACING)));
    }

    @Override
    protected class_2680 method_9569(class_2680 state, class_2415 mirror) {
        // Mirroring turns the facing by the rotation the mirror gives for it.
        return state.method_26186(mirror.method_10345(state.method_11654(FACING)));
    }
}
