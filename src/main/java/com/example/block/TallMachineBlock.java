package com.example.block;

import com.example.compat.ShapeCompat;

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
import net.minecraft.class_2415;
import net.minecraft.class_2470;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2741;
import net.minecraft.class_2754;
import net.minecraft.class_2756;
import net.minecraft.class_3222;
import net.minecraft.class_3726;
import net.minecraft.class_3965;
import net.minecraft.class_4538;
import net.minecraft.class_4970;

import org.jetbrains.annotations.Nullable;

/**
 * Base for machines two blocks tall. The placed block is the lower half; the
 * upper half is written above it right after placement and copies every
 * property of the lower half.
 *
 * Each half watches its partner through neighbour updates and turns into air
 * when the partner is gone. Using either half opens the machine at the lower
 * half's position, which is where subclasses keep their block entity.
 */
public abstract class TallMachineBlock extends class_2248 {
    public static final class_2754<class_2350> FACING = class_2383.field_11177;
    public static final class_2754<class_2756> HALF = class_2741.field_12533;

    private final Map<class_2350, class_265> lowerShapes;
    private final Map<class_2350, class_265> upperShapes;

    /** Both shapes are authored facing north and rotated for the other facings. */
    protected TallMachineBlock(class_4970.class_2251 settings, class_265 lowerShape, class_265 upperShape) {
        super(settings);
        // The shape maps are built once here, and method_9530 only looks them up by facing.
        this.lowerShapes = ShapeCompat.rotateHorizontal(lowerShape);
        this.upperShapes = ShapeCompat.rotateHorizontal(upperShape);
        // The default is a lower half facing north; placement overrides the facing, and the upper
        // half is written later with HALF changed.
        method_9590(field_10647.method_11664()
            .method_11657(FACING, class_2350.field_11043)
            .method_11657(HALF, class_2756.field_12607));
    }

    /** Opens the machine for the player; {@code lowerPos} is the lower half's
     *  position. Only called on the server. */
    protected abstract void open(class_3222 player, class_2338 lowerPos);

    /** The lower half's position, whether you hit the lower or the upper half. */
    public static class_2338 lowerPos(class_2680 state, class_2338 pos) {
        // One block down from an upper half, e.g. an upper half at y 65 gives y 64; a lower half
        // returns pos itself.
        return state.method_11654(HALF) == class_2756.field_12609 ? pos.method_10074() : pos;
    }

    @Override
    protected class_265 method_9530(class_2680 state, class_1922 level, class_2338 pos, class_3726 context) {
        // The lookup relies on the maps holding a shape for every horizontal facing, the only
        // values FACING takes.
        return (state.method_11654(HALF) == class_2756.field_12607 ? lowerShapes : upperShapes)
            .get(state.method_11654(FACING));
    }

    @Override
    @Nullable
    public class_2680 method_9605(class_1750 context) {
        // The upper half goes one block up, so the lower half must sit below the top limit minus
        // one. For example, with a limit of 320 the lower half can go at most at y 318, which
        // leaves y 319 for the upper half.
        class_2338 pos = context.method_8037();
        class_1937 level = context.method_8045();
        // Placement needs room above, below the build limit and replaceable, or it returns null
        // and is cancelled. The machine faces back toward the player who places it.
        if (pos.method_10264() < level.method_31600() - 1
                && level.method_8320(pos.method_10084()).method_26166(context)) {
            // method_10153 gives the opposite of the player's facing: a player looking north
            // places a machine facing south, toward them.
            return method_9564().method_11657(FACING, context.method_8042().method_10153());
        }
        return null;
    }

    @Override
    public void method_9567(class_1937 level, class_2338 pos, class_2680 state, @Nullable class_1309 placer, class_1799 stack) {
        // The upper half copies the whole lower state with HALF set, so subclass properties match
        // on both halves.
        level.method_8501(pos.method_10084(), state.method_11657(HALF, class_2756.field_12609));
    }

    @Override
    protected boolean method_9558(class_2680 state, class_4538 level, class_2338 pos) {
        // The upper half stands only on this block's lower half; the lower half has no support
        // rule.
        if (state.method_11654(HALF) == class_2756.field_12609) {
            class_2680 below = level.method_8320(pos.method_10074());
            return below.method_27852(this) && below.method_11654(HALF) == class_2756.field_12607;
        }
        return true;
    }

    @Override
    protected class_2680 method_9559(class_2680 state, class_2350 direction, class_2680 neighbourState,
                                     class_1936 level, class_2338 pos, class_2338 neighbourPos) {
        // The equality picks the partner's side. For the lower half only an update from UP counts
        // (true == true); for the upper half only one from DOWN (false == false).
        class_2756 half = state.method_11654(HALF);
        // Only the neighbour holding the partner is checked: above the lower half, below the
        // upper half.
        if (direction.method_10166() == class_2350.class_2351.field_11052 && (half == class_2756.field_12607) == (direction == class_2350.field_11036)) {
            // Only block and half are compared: other properties may be rewritten on one half at
            // a time, and the pair must survive that.
            return neighbourState.method_27852(this) && neighbourState.method_11654(HALF) != half
                    ? state : class_2246.field_10124.method_9564();
        }
        // Returning air removes this half. When either half is broken, this is how the other one
        // follows it.
        return super.method_9559(state, direction, neighbourState, level, pos, neighbourPos);
    }

    @Override
    public class_2680 method_9576(class_1937 level, class_2338 pos, class_2680 state, class_1657 player) {
        // Breaking the upper half in creative also removes the lower half, without drops.
        if (!level.method_8608() && player.method_7337() && state.method_11654(HALF) == class_2756.field_12609) {
            // In survival, or when the lower half is broken, the partner is removed through
            // method_9559 instead.
            class_2338 below = pos.method_10074();
            class_2680 belowState = level.method_8320(below);
            if (belowState.method_27852(this) && belowState.method_11654(HALF) == class_2756.field_12607) {
                // Flags 35 update neighbours and clients and suppress drops; event 2001 plays the
                // break sound and particles for the removed lower half.
                level.method_8652(below, class_2246.field_10124.method_9564(), 35);
                level.method_8444(player, 2001, below, method_9507(belowState));
            }
        }
        return super.method_9576(level, pos, state, player);
    }

    @Override
    protected class_1269 method_55766(class_2680 state, class_1937 level, class_2338 pos, class_1657 player,
                                      class_3965 hitResult) {
        if (!level.method_8608() && player instanceof class_3222 serverPlayer) {
            // Passes an immutable copy, since lowerPos can return the position it was given.
            open(serverPlayer, lowerPos(state, pos).method_10062());
        }
        // The same result is returned on both sides; only the server opens the machine.
        return class_1269.field_5812;
    }

    @Override
    protected class_2680 method_9598(class_2680 state, class_2470 rotation) {
        // Rotation and mirror change only FACING. HALF is kept, so both halves turn the same way.
        return state.method_11657(FACING, rotation.method_10503(state.method_11654(FACING)));
    }

    @Override
    protected class_2680 method_9569(class_2680 state, class_2415 mirror) {
        return state.method_26186(mirror.method_10345(state.method_11654(FACING)));
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        // Subclasses that add properties must call super, or FACING and HALF would be missing from
        // the state.
        builder.method_11667(FACING, HALF);
    }
}
