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
import net.minecraft.class_2746;
import net.minecraft.class_2754;
import net.minecraft.class_3222;
import net.minecraft.class_3726;
import net.minecraft.class_3965;
import net.minecraft.class_4970;

import org.jetbrains.annotations.Nullable;

/**
 * Base for machines two blocks wide. The placed block is the main half
 * (SIDE = false); a side half (SIDE = true) is added next to it, clockwise
 * from its facing.
 *
 * Each half watches its partner through neighbour updates and turns into air
 * when the partner is gone. Using either half opens the machine at the main
 * half's position.
 */
public abstract class WideMachineBlock extends class_2248 {
    public static final class_2754<class_2350> FACING = class_2383.field_11177;
    public static final class_2746 SIDE = class_2746.method_11825("side");

    private final Map<class_2350, class_265> shapes;

    protected WideMachineBlock(class_4970.class_2251 settings, class_265 northShape) {
        super(settings);
        this.shapes = ShapeCompat.rotateHorizontal(northShape);
        method_9590(field_10647.method_11664()
            .method_11657(FACING, class_2350.field_11043)
            .method_11657(SIDE, false));
    }

    /** Opens the machine for the player; {@code pos} is the main half's
     *  position. Only called on the server. */
    protected abstract void open(class_3222 player, class_2338 pos);

    /**
     * The side half sits clockwise from the facing. Facing north puts it to the east.
     */
    public static class_2350 sideDirection(class_2680 base) {
        return base.method_11654(FACING).method_10170();
    }

    /** The main half's position, whether you hit the main or the side half. */
    public static class_2338 mainPos(class_2680 state, class_2338 pos) {
        // From the side half, this steps against sideDirection. Facing north with the side half at
        // x+1, the main half is at x.
        return state.method_11654(SIDE) ? pos.method_10093(sideDirection(state).method_10153()) : pos;
    }

    @Override
    protected class_265 method_9530(class_2680 state, class_1922 level, class_2338 pos, class_3726 context) {
        return shapes.get(state.method_11654(FACING));
    }

    @Override
    @Nullable
    public class_2680 method_9605(class_1750 context) {
        class_2680 state = method_9564().method_11657(FACING,
            context.method_8042().method_10153());
        class_2338 side = context.method_8037().method_10093(sideDirection(state));
        class_1937 level = context.method_8045();
        // Placement is refused (null) unless the side cell can be replaced and lies inside the
        // world border.
        return level.method_8320(side).method_26166(context) && level.method_8621().method_11952(side) ? state : null;
    }

    @Override
    public void method_9567(class_1937 level, class_2338 pos, class_2680 state, @Nullable class_1309 placer, class_1799 stack) {
        // The side half copies the main state with SIDE set, so both halves share FACING.
        level.method_8501(pos.method_10093(sideDirection(state)), state.method_11657(SIDE, true));
    }

    @Override
    protected class_2680 method_9559(class_2680 state, class_2350 dir, class_2680 neighbourState,
                                     class_1936 level, class_2338 pos, class_2338 neighbourPos) {
        // The partner direction differs by half: the main half looks toward the side half, and the
        // side half looks back toward the main half.
        class_2350 other = state.method_11654(SIDE) ? WideMachineBlock.sideDirection(state).method_10153()
            : WideMachineBlock.sideDirection(state);
        // Changes in any other direction get the default handling.
        if (dir != other) return super.method_9559(state, dir, neighbourState, level, pos, neighbourPos);
        // The partner must be this block, the other half, and face the same way;
        // otherwise this half turns into air.
        boolean matches = neighbourState.method_27852(this) && neighbourState.method_11654(SIDE) != state.method_11654(SIDE)
            && neighbourState.method_11654(FACING) == state.method_11654(FACING);
        return matches ? state : class_2246.field_10124.method_9564();
    }

    @Override
    public class_2680 method_9576(class_1937 level, class_2338 pos, class_2680 state, class_1657 player) {
        // Breaking the side half in creative also removes the main half, without drops.
        if (!level.method_8608() && player.method_7337() && state.method_11654(SIDE)) {
            class_2338 main = mainPos(state, pos);
            class_2680 mainState = level.method_8320(main);
            // The main half is removed only if it is still this block's main half, so an unrelated
            // block there is left alone.
            if (mainState.method_27852(this) && !mainState.method_11654(SIDE)) {
                level.method_8652(main, class_2246.field_10124.method_9564(), 35);
                level.method_8444(player, 2001, main, method_9507(mainState));
            }
        }
        return super.method_9576(level, pos, state, player);
    }

    @Override
    protected class_1269 method_55766(class_2680 state, class_1937 level, class_2338 pos, class_1657 player,
                                      class_3965 hitResult) {
        if (!level.method_8608() && player instanceof class_3222 serverPlayer) {
            // Passes an immutable copy, since mainPos can return the position it was given.
            open(serverPlayer, mainPos(state, pos).method_10062());
        }
        return class_1269.field_5812;
    }

    @Override
    protected class_2680 method_9598(class_2680 state, class_2470 rotation) {
        return state.method_11657(FACING, rotation.method_10503(state.method_11654(FACING)));
    }

    @Override
    protected class_2680 method_9569(class_2680 state, class_2415 mirror) {
        return state.method_26186(mirror.method_10345(state.method_11654(FACING)));
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(FACING, SIDE);
    }

}
