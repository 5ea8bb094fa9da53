package com.example.block.decor;

import com.mojang.serialization.MapCodec;

import java.util.HashMap;
import java.util.Map;
import java.util.function.UnaryOperator;

import net.minecraft.class_1750;
import net.minecraft.class_1922;
import net.minecraft.class_1936;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2415;
import net.minecraft.class_2470;
import net.minecraft.class_259;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2741;
import net.minecraft.class_2746;
import net.minecraft.class_2754;
import net.minecraft.class_3542;
import net.minecraft.class_3726;
import net.minecraft.class_4538;
import net.minecraft.class_4970;

import org.jetbrains.annotations.Nullable;

/**
 * A thin neon tube lying flat against a block face.
 * <p>
 * {@code attach} names the face it rests on and {@code axis} the direction of
 * a straight run along it. Neighbouring tubes join it into runs, bends
 * ({@code corner}), side branches ({@code branch}) and risers that climb to a
 * tube in the block over it.
 */
public class NeonTubeBlock extends class_2248 {

    public enum Corner implements class_3542 {
        NONE("none", 0, 0),
        NN("nn", -1, -1), PN("pn", 1, -1),
        NP("np", -1,  1), PP("pp", 1,  1);

        private final String name;
        // Signs of the two arms along the first and second plane axis.
        final int u, v;

        Corner(String name, int u, int v) { this.name = name; this.u = u; this.v = v; }

        @Override public String method_15434() { return name; }
    }

    /** Side stubs off a straight run, toward the negative and positive side. */
    public enum Branch implements class_3542 {
        NONE("none", false, false),
        NEG("neg", true, false),
        POS("pos", false, true),
        BOTH("both", true, true);

        private final String name;
        final boolean neg, pos;

        Branch(String name, boolean neg, boolean pos) {
            this.name = name;
            this.neg = neg;
            this.pos = pos;
        }

        static Branch of(boolean neg, boolean pos) {
            return neg ? (pos ? BOTH : NEG) : (pos ? POS : NONE);
        }

        @Override public String method_15434() { return name; }
    }

    public static final MapCodec<NeonTubeBlock> CODEC = method_54094(NeonTubeBlock::new);

    public static final class_2754<class_2350> ATTACH =
            class_2754.method_11850("attach", class_2350.class);
    public static final class_2754<class_2350.class_2351> AXIS = class_2741.field_12496;

    /** Whether each end of a straight run is capped. */
    public static final class_2746 CAP_NEG = class_2746.method_11825("cap_neg");
    public static final class_2746 CAP_POS = class_2746.method_11825("cap_pos");

    /** Whether each end of a straight run rises across the block to a tube over it. */
    public static final class_2746 RISE_NEG = class_2746.method_11825("rise_neg");
    public static final class_2746 RISE_POS = class_2746.method_11825("rise_pos");

    /** Which way a bend turns, or {@code NONE} for a straight run. */
    public static final class_2754<Corner> CORNER =
            class_2754.method_11850("corner", Corner.class);

    public static final class_2754<Branch> BRANCH =
            class_2754.method_11850("branch", Branch.class);

    /** Shapes precomputed for every state. */
    private final Map<class_2680, class_265> shapes = new HashMap<>();

    public NeonTubeBlock(class_4970.class_2251 properties) {
        super(properties);
        method_9590(field_10647.method_11664()
                .method_11657(ATTACH, class_2350.field_11033).method_11657(AXIS, class_2350.class_2351.field_11051)
                .method_11657(CAP_NEG, true).method_11657(CAP_POS, true)
                .method_11657(CORNER, Corner.NONE).method_11657(BRANCH, Branch.NONE)
                .method_11657(RISE_NEG, false).method_11657(RISE_POS, false));
        // Every state's shape is built once here, so the shape lookup is a map read; this runs
        // after the default state is set and covers every combination of the eight properties.
        for (class_2680 state : field_10647.method_11662()) {
            shapes.put(state, shapeFor(state));
        }
    }

    // ------------------------------------------------------------------
    // Shape
    // ------------------------------------------------------------------

    /** The two axes spanning the surface the tube rests on. */
    private static class_2350.class_2351[] planeAxes(class_2350 attach) {
        return switch (attach.method_10166()) {
            case field_11052 -> new class_2350.class_2351[]{ class_2350.class_2351.field_11048, class_2350.class_2351.field_11051 };
            case field_11048 -> new class_2350.class_2351[]{ class_2350.class_2351.field_11052, class_2350.class_2351.field_11051 };
            case field_11051 -> new class_2350.class_2351[]{ class_2350.class_2351.field_11048, class_2350.class_2351.field_11052 };
        };
    }

    /** The direction along the axis, negative for a negative sign. */
    private static class_2350 dir(class_2350.class_2351 axis, int sign) {
        return class_2350.method_10169(axis, sign < 0 ? class_2350.class_2352.field_11060 : class_2350.class_2352.field_11056);
    }

    /** The two arms of a bend, the one on the first plane axis first. */
    private static class_2350[] arms(class_2350 attach, Corner corner) {
        class_2350.class_2351[] plane = planeAxes(attach);
        return new class_2350[]{ dir(plane[0], corner.u), dir(plane[1], corner.v) };
    }

    /** Which corner the two arms bend at, whichever order they are given in. */
    private static Corner cornerOf(class_2350 attach, class_2350 a, class_2350 b) {
        class_2350.class_2351[] plane = planeAxes(attach);
        class_2350 u = a.method_10166() == plane[0] ? a : b;
        class_2350 v = a.method_10166() == plane[0] ? b : a;
        int su = u.method_10171().method_10181();
        int sv = v.method_10171().method_10181();

        for (Corner corner : Corner.values()) {
            if (corner != Corner.NONE && corner.u == su && corner.v == sv)
                return corner;
        }
        return Corner.NONE;
    }

    private static class_265 box(class_2350 attach, class_2350.class_2351 along, double lo, double hi) {
        // Flat against the attached face, from lo to hi along the run and
        // centred across it.
        double[] from = new double[3];
        double[] to = new double[3];
        for (class_2350.class_2351 axis : class_2350.class_2351.values()) {
            int i = axis.ordinal();
            if (axis == attach.method_10166()) {
                boolean pos = attach.method_10171() == class_2350.class_2352.field_11056;
                // Coordinates are in sixteenths of a block; a tube 4 thick sits at 0..4 against a
                // negative face or 12..16 against a positive one, so it always touches the face it
                // is attached to.
                from[i] = pos ? 12 : 0;
                to[i] = pos ? 16 : 4;
            } else if (axis == along) {
                from[i] = lo;
                to[i] = hi;
            } else {
                from[i] = 6;
                to[i] = 10;
            }
        }
        return class_2248.method_9541(from[0], from[1], from[2], to[0], to[1], to[2]);
    }

    private static class_265 shapeFor(class_2680 state) {
        class_2350 attach = state.method_11654(ATTACH);
        Corner corner = state.method_11654(CORNER);
        class_2350.class_2351 axis = state.method_11654(AXIS);
        class_2350.class_2351[] plane = planeAxes(attach);
        // An axis normal to the surface is drawn along the first plane axis.
        if (axis == attach.method_10166()) axis = plane[0];

        if (corner != Corner.NONE) {
            // A bend is two half runs reaching from the centre to their sides.
            class_265 shape = class_259.method_1073();
            for (class_2350 arm : arms(attach, corner)) {
                boolean pos = arm.method_10171() == class_2350.class_2352.field_11056;
                // Each arm is a 4 wide bar from the centre to its edge: a positive arm spans 6 to
                // 16, a negative one 0 to 10, so the two overlap in the 6 to 10 square at the
                // centre.
                shape = class_259.method_1084(shape, box(attach, arm.method_10166(), pos ? 6 : 0, pos ? 16 : 10));
            }
            return shape;
        }

        // A straight run goes from face to face.
        class_265 shape = box(attach, axis, 0, 16);
        // The across axis is the plane axis the run does not use; branches stick out along it.
        class_2350.class_2351 across = plane[0] == axis ? plane[1] : plane[0];

        // Side branches reach from the centre out to either side.
        Branch branch = state.method_11654(BRANCH);
        if (branch.neg) shape = class_259.method_1084(shape, box(attach, across, 0, 10));
        if (branch.pos) shape = class_259.method_1084(shape, box(attach, across, 6, 16));

        if (state.method_11654(RISE_NEG)) shape = class_259.method_1084(shape, riser(attach, axis, false));
        if (state.method_11654(RISE_POS)) shape = class_259.method_1084(shape, riser(attach, axis, true));
        return shape;
    }

    /** A segment crossing the block off the surface at one end of a run. */
    private static class_265 riser(class_2350 attach, class_2350.class_2351 along, boolean positiveEnd) {
        double[] from = new double[3];
        double[] to = new double[3];
        for (class_2350.class_2351 axis : class_2350.class_2351.values()) {
            int i = axis.ordinal();
            if (axis == attach.method_10166()) {
                // A riser spans the whole block along the attach axis, 0 to 16, so it meets a tube
                // attached to the side face of the block above or below.
                from[i] = 0;
                to[i] = 16;
            } else if (axis == along) {
                // The riser sits in the last 4 units at its end of the run, 12..16 or 0..4, lined
                // up with the run's end.
                from[i] = positiveEnd ? 12 : 0;
                to[i] = positiveEnd ? 16 : 4;
            } else {
                from[i] = 6;
                to[i] = 10;
            }
        }
        return class_2248.method_9541(from[0], from[1], from[2], to[0], to[1], to[2]);
    }

    // ------------------------------------------------------------------
    // Transform
    // ------------------------------------------------------------------

    @Override
    protected class_2680 method_9598(class_2680 state, class_2470 rotation) {
        return turned(state, rotation::method_10503);
    }

    @Override
    protected class_2680 method_9569(class_2680 state, class_2415 mirror) {
        return turned(state, mirror::method_10343);
    }

    private static class_2680 turned(class_2680 state, UnaryOperator<class_2350> map) {
        class_2350 attach = state.method_11654(ATTACH);
        class_2350 newAttach = map.apply(attach);
        Corner corner = state.method_11654(CORNER);

        if (corner != Corner.NONE) {
            // A bend is turned by mapping its two arm directions and finding which corner they
            // make around the new surface; AXIS is set to the first mapped arm's axis even though
            // a bend's shape does not use it.
            class_2350[] arm = arms(attach, corner);
            class_2350 first = map.apply(arm[0]);
            class_2350 second = map.apply(arm[1]);
            return state
                    .method_11657(ATTACH, newAttach)
                    .method_11657(AXIS, first.method_10166())
                    .method_11657(CORNER, cornerOf(newAttach, first, second));
        }

        class_2350.class_2351 axis = state.method_11654(AXIS);
        class_2350.class_2351[] plane = planeAxes(attach);
        // With an axis normal to the surface only the surface changes; resolve moves such an axis
        // onto the plane later.
        if (axis == attach.method_10166())
            return state.method_11657(ATTACH, newAttach);

        class_2350.class_2351 across = plane[0] == axis ? plane[1] : plane[0];
        // Mapping the positive end and positive side tells whether the turn reverses the run or
        // its across direction. For example, a run along X turned 180 degrees maps east to west,
        // so the negative flags and the positive flags trade places.
        class_2350 posEnd = map.apply(dir(axis, 1));
        class_2350 posSide = map.apply(dir(across, 1));

        class_2680 out = state
                .method_11657(ATTACH, newAttach)
                .method_11657(AXIS, posEnd.method_10166());

        // Flipping the run swaps which end is which, so the caps swap with it.
        if (posEnd.method_10171() == class_2350.class_2352.field_11060) {
            out = out.method_11657(CAP_NEG, state.method_11654(CAP_POS))
                    .method_11657(CAP_POS, state.method_11654(CAP_NEG))
                    .method_11657(RISE_NEG, state.method_11654(RISE_POS))
                    .method_11657(RISE_POS, state.method_11654(RISE_NEG));
        }

        // A reversed across direction swaps the two branch stubs, neg for pos.
        if (posSide.method_10171() == class_2350.class_2352.field_11060) {
            Branch b = state.method_11654(BRANCH);
            out = out.method_11657(BRANCH, Branch.of(b.pos, b.neg));
        }
        return out;
    }

    // ------------------------------------------------------------------
    // Connecting
    // ------------------------------------------------------------------

    @Override
    protected MapCodec<NeonTubeBlock> method_53969() {
        return CODEC;
    }

    @Override
    protected class_265 method_9530(class_2680 state, class_1922 level, class_2338 pos, class_3726 context) {
        class_265 shape = shapes.get(state);
        // Shapes are stored for every state, so the fallback only runs if the lookup misses.
        return shape != null ? shape : shapeFor(state);
    }

    @Override
    @Nullable
    public class_2680 method_9605(class_1750 context) {
        // The clicked face points out of the supporting block, so its opposite is the face the
        // tube rests on.
        class_2350 attach = context.method_8038().method_10153();
        class_4538 level = context.method_8045();
        class_2338 pos = context.method_8037();

        // Follow a neighbouring tube on the same surface whose arm points at us.
        class_2350.class_2351 axis = null;
        // The first matching neighbour wins, in the order of the direction values; directions
        // along the attach axis are skipped because the tube cannot run that way.
        for (class_2350 d : class_2350.values()) {
            if (d.method_10166() == attach.method_10166()) continue;
            if (offers(level.method_8320(pos.method_10093(d)), attach, d.method_10153())) {
                axis = d.method_10166();
                break;
            }
        }

        if (axis == null) {
            // On a floor or ceiling follow the player's facing; on a wall run
            // vertically or else along the wall.
            if (attach.method_10166() == class_2350.class_2351.field_11052) {
                // On a wall, sneaking or not chooses between a vertical run and a horizontal run
                // along the wall.
                axis = context.method_8042().method_10166();
            } else {
                axis = context.method_8046()
                        ? class_2350.class_2351.field_11052
                        : attach.method_10170().method_10166();
            }
        }

        // Placement then goes through the same resolve used on neighbour updates, so a new tube
        // can become a bend, branch or riser at once.
        return resolve(method_9564()
                .method_11657(ATTACH, attach)
                .method_11657(AXIS, axis), level, pos);
    }

    /** Whether the tube has an arm pointing toward the given direction. */
    private static boolean hasArm(class_2680 state, class_2350 toward) {
        class_2350 attach = state.method_11654(ATTACH);
        // No tube has an arm toward or away from its own surface.
        if (toward.method_10166() == attach.method_10166())
            return false;

        Corner corner = state.method_11654(CORNER);
        if (corner != Corner.NONE) {
            class_2350[] arm = arms(attach, corner);
            return arm[0] == toward || arm[1] == toward;
        }

        // A straight run has arms at both ends along its axis; any other in-plane direction can
        // only be a branch.
        if (state.method_11654(AXIS) == toward.method_10166())
            return true;

        Branch branch = state.method_11654(BRANCH);
        return toward.method_10171() == class_2350.class_2352.field_11060 ? branch.neg : branch.pos;
    }

    /** Whether a neighbour is a tube on the same surface with an arm toward us. */
    private static boolean offers(class_2680 other, class_2350 attach, class_2350 toward) {
        return other.method_26204() instanceof NeonTubeBlock
                && other.method_11654(ATTACH) == attach
                && hasArm(other, toward);
    }

    /**
     * Whether a neighbour is a straight tube attached to the face toward us
     * whose run points along our attach axis.
     */
    private static boolean climbsToUs(class_2680 other, class_2680 state, class_2350 d) {
        return other.method_26204() instanceof NeonTubeBlock
                && other.method_11654(ATTACH) == d
                && other.method_11654(CORNER) == Corner.NONE
                && other.method_11654(AXIS) == state.method_11654(ATTACH).method_10166();
    }

    /** Whether the neighbour in the given direction connects to this tube. */
    private static boolean joined(class_2680 state, class_4538 level, class_2338 pos, class_2350 d) {
        class_2680 other = level.method_8320(pos.method_10093(d));
        return offers(other, state.method_11654(ATTACH), d.method_10153())
                || climbsToUs(other, state, d);
    }

    /**
     * Whether the block over our surface holds a tube attached toward the
     * given direction with an arm pointing back at our surface.
     */
    private static boolean rises(class_4538 level, class_2338 pos, class_2350 attach, class_2350 d) {
        // The block looked at is the one over the surface, on the side away from the face we rest
        // on.
        class_2680 over = level.method_8320(pos.method_10093(attach.method_10153()));
        return over.method_26204() instanceof NeonTubeBlock
                && over.method_11654(ATTACH) == d
                && hasArm(over, attach);
    }

    /**
     * Recompute corner, axis, branches, caps and risers from the neighbouring
     * tubes, both on placement and when a neighbour changes.
     */
    private class_2680 resolve(class_2680 state, class_4538 level, class_2338 pos) {
        class_2350 attach = state.method_11654(ATTACH);
        class_2350.class_2351 axis = state.method_11654(AXIS);
        Corner corner = state.method_11654(CORNER);
        // Branches and risers are worked out again below.
        state = state
                .method_11657(BRANCH, Branch.NONE)
                .method_11657(RISE_NEG, false)
                .method_11657(RISE_POS, false);

        if (corner != Corner.NONE) {
            class_2350[] arms = arms(attach, corner);
            boolean u = joined(state, level, pos, arms[0]);
            boolean v = joined(state, level, pos, arms[1]);

            class_2350.class_2351 firstArmAxis = arms[0].method_10166();
            // Joins on the far side of either arm.
            boolean crossed = joined(state, level, pos, arms[0].method_10153())
                    || joined(state, level, pos, arms[1].method_10153());

            // Joined on both arms and nowhere else: the bend stays.
            if (u && v && !crossed)
                return state;

            // Otherwise straighten out along a joined arm.
            axis = (v && !u ? arms[1] : arms[0]).method_10166();
            // When both arms are joined but something lies behind, the straight run goes along the
            // axis that has a join behind it; the other arm then becomes a branch.
            if (u && v)
                axis = joined(state, level, pos, arms[0].method_10153())
                        ? firstArmAxis : arms[1].method_10166();
            state = state.method_11657(CORNER, Corner.NONE).method_11657(AXIS, axis);
        }

        // An axis normal to the surface falls back to the first plane axis.
        class_2350.class_2351[] plane = planeAxes(attach);
        if (axis == attach.method_10166()) {
            axis = plane[0];
            state = state.method_11657(AXIS, axis);
        }

        class_2350.class_2351 across = plane[0] == axis ? plane[1] : plane[0];
        // Each of the four directions in the plane is tested once; these four flags decide what
        // the tube becomes.
        boolean joinedNeg = joined(state, level, pos, dir(axis, -1));
        boolean joinedPos = joined(state, level, pos, dir(axis, 1));
        boolean sideNeg = joined(state, level, pos, dir(across, -1));
        boolean sidePos = joined(state, level, pos, dir(across, 1));

        // Joined at exactly one end and one side: become a bend.
        if (joinedNeg != joinedPos && sideNeg != sidePos) {
            class_2350 end = joinedNeg ? dir(axis, -1) : dir(axis, 1);
            class_2350 side = sideNeg ? dir(across, -1) : dir(across, 1);
            return state.method_11657(CORNER, cornerOf(attach, end, side))
                    .method_11657(CAP_NEG, false)
                    .method_11657(CAP_POS, false);
        }

        // Joined only at the sides, or at one end and both sides: turn the
        // run across so the sides become its ends.
        if ((!joinedNeg && !joinedPos && (sideNeg || sidePos))
                || (joinedNeg != joinedPos && sideNeg && sidePos)) {
            boolean tmp;
            tmp = joinedNeg; joinedNeg = sideNeg; sideNeg = tmp;
            tmp = joinedPos; joinedPos = sidePos; sidePos = tmp;
            class_2350.class_2351 swap = axis; axis = across; across = swap;
            state = state.method_11657(AXIS, axis);
        }

        // An unjoined end may rise to a tube in the block over us.
        boolean riseNeg = !joinedNeg && rises(level, pos, attach, dir(axis, -1));
        boolean risePos = !joinedPos && rises(level, pos, attach, dir(axis, 1));

        return state
                .method_11657(BRANCH, Branch.of(sideNeg, sidePos))
                .method_11657(RISE_NEG, riseNeg)
                .method_11657(RISE_POS, risePos)
                .method_11657(CAP_NEG, !joinedNeg && !riseNeg)
                .method_11657(CAP_POS, !joinedPos && !risePos);
    }

    @Override
    protected class_2680 method_9559(class_2680 state, class_2350 dir, class_2680 neighbourState, class_1936 level, class_2338 pos, class_2338 neighbourPos) {
        // Any neighbour change, in any direction, reworks the whole state from the current
        // surroundings.
        return resolve(state, level, pos);
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(ATTACH, AXIS, CAP_NEG, CAP_POS, CORNER, BRANCH, RISE_NEG, RISE_POS);
    }
}
