/*
 * Models a barrier block that is either a post or a bare rope, fixed per instance by the
 * constructor flag, with four horizontal flags recording which neighbours are also rope blocks.
 * Placement reads all four neighbours at once, while a later horizontal neighbour update rewrites
 * only the flag on that side. The constructor precomputes outline and collision shapes for every
 * state into two maps, and the shape getters only look them up. Collision reaches 24 pixels,
 * higher than the block itself.
 */
package com.example.block.decor;

import com.mojang.serialization.MapCodec;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_1750;
import net.minecraft.class_1922;
import net.minecraft.class_1936;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_259;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2741;
import net.minecraft.class_2746;
import net.minecraft.class_3726;
import net.minecraft.class_4538;
import net.minecraft.class_4970;

import org.jetbrains.annotations.Nullable;

/**
 * A velvet rope barrier, either a post or a bare rope, connecting
 * horizontally to neighbouring rope blocks.
 */
public class VelvetRopeBlock extends class_2248 {

    public static final class_2746 NORTH = class_2741.field_12489;
    public static final class_2746 EAST = class_2741.field_12487;
    public static final class_2746 SOUTH = class_2741.field_12540;
    public static final class_2746 WEST = class_2741.field_12527;

    private static final class_2350[] SIDES = {
            class_2350.field_11043, class_2350.field_11034, class_2350.field_11035, class_2350.field_11039 };

    private final boolean post;
    private final MapCodec<VelvetRopeBlock> codec;
    private final Map<class_2680, class_265> outline = new HashMap<>();
    private final Map<class_2680, class_265> collision = new HashMap<>();

    public VelvetRopeBlock(class_4970.class_2251 properties, boolean post) {
        super(properties);
        this.post = post;
        // The codec rebuilds the block with the same post flag, so both variants are recreated as
        // they were.
        this.codec = method_54094(p -> new VelvetRopeBlock(p, post));

        method_9590(field_10647.method_11664()
                .method_11657(NORTH, false).method_11657(EAST, false)
                .method_11657(SOUTH, false).method_11657(WEST, false));

        for (class_2680 state : field_10647.method_11662()) {
            // A post starts as a 7-pixel-wide full-height pillar; a bare rope starts as a small
            // 2×4 knot between heights 9 and 13.
            class_265 out = post ? class_2248.method_9541(4.5, 0, 4.5, 11.5, 16, 11.5) : class_2248.method_9541(7, 9, 7, 9, 13, 9);
            // The post's collision is narrower than its outline but 24 pixels tall; a bare rope
            // starts with no collision at all.
            class_265 col = post ? class_2248.method_9541(6, 0, 6, 10, 24, 10) : class_259.method_1073();
            boolean any = false;

            for (class_2350 d : SIDES) {
                if (state.method_11654(prop(d))) {
                    any = true;
                    // Outline arms sit between heights 10 and 13.5, while collision arms fill the
                    // whole 0 to 24 range, so a connected side blocks movement like a wall.
                    out = class_259.method_1084(out, arm(d, 7, 9, 10, 13.5));
                    col = class_259.method_1084(col, arm(d, 7, 9, 0, 24));
                }
            }

            // A connected bare rope gets a centre bar so its arms meet; for example, a rope joined
            // only north collides with the north arm plus this bar, while an unjoined rope stays
            // passable.
            if (!post && any)
                col = class_259.method_1084(col, class_2248.method_9541(7, 0, 7, 9, 24, 9));

            outline.put(state, out);
            collision.put(state, col);
        }
    }

    /** One bar from the centre out to the given side, between the given heights. */
    private static class_265 arm(class_2350 d, double lo, double hi, double yLo, double yHi) {
        // Each arm spans one half of the block, e.g. north covers z 0 to 8 and west covers x 0 to
        // 8.
        return switch (d) {
            case field_11043 -> class_2248.method_9541(lo, yLo, 0, hi, yHi, 8);
            case field_11035 -> class_2248.method_9541(lo, yLo, 8, hi, yHi, 16);
            case field_11039 -> class_2248.method_9541(0, yLo, lo, 8, yHi, hi);
            default -> class_2248.method_9541(8, yLo, lo, 16, yHi, hi);
        };
    }

    public static class_2746 prop(class_2350 d) {
        // Any direction other than north, south or west, vertical ones included, maps to EAST, so
        // callers pass only horizontal sides.
        return switch (d) {
            case field_11043 -> NORTH;
            case field_11035 -> SOUTH;
            case field_11039 -> WEST;
            default -> EAST;
        };
    }

    @Override
    protected MapCodec<? extends class_2248> method_53969() {
        return codec;
    }

    @Override
    protected class_265 method_9530(class_2680 state, class_1922 level, class_2338 pos, class_3726 context) {
        // The maps hold every state, so the fallback only covers a state built elsewhere.
        return outline.getOrDefault(state, class_259.method_1077());
    }

    @Override
    protected class_265 method_9549(class_2680 state, class_1922 level, class_2338 pos, class_3726 context) {
        return collision.getOrDefault(state, class_259.method_1073());
    }

    /** Connects only to other velvet rope blocks, posts included. */
    private static boolean connects(class_2680 other) {
        // Only the neighbour's block type matters, not its own connection flags.
        return other.method_26204() instanceof VelvetRopeBlock;
    }

    @Nullable
    @Override
    public class_2680 method_9605(class_1750 context) {
        class_2680 s = method_9564();
        class_4538 level = context.method_8045();

        for (class_2350 d : SIDES) {
            s = s.method_11657(prop(d), connects(level.method_8320(context.method_8037().method_10093(d))));
        }

        return s;
    }

    @Override
    protected class_2680 method_9559(class_2680 state, class_2350 dir, class_2680 neighbourState, class_1936 level, class_2338 pos, class_2338 neighbourPos) {
        // Vertical updates leave the four side flags untouched.
        if (dir.method_10166().method_10179())
            return state.method_11657(prop(dir), connects(neighbourState));
        return super.method_9559(state, dir, neighbourState, level, pos, neighbourPos);
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(NORTH, EAST, SOUTH, WEST);
    }

    public boolean isPost() {
        return post;
    }
}
