/*
 * Defines a track block four cells long: one placement fills a row of cells whose PART runs 0 to 3
 * along the direction that along returns, and only the part-zero cell gets a block entity.
 * method_9605 first checks that each following cell can be replaced and lies inside the world
 * border, then method_9567 writes the remaining cells. Each cell watches its neighbours ahead and
 * behind and becomes air when the chain no longer matches. Use on any cell is routed through
 * mainPos to the part-zero block entity, which gets a ticker only on the server.
 */
package com.example.hamster;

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
import net.minecraft.class_2343;
import net.minecraft.class_2350;
import net.minecraft.class_2383;
import net.minecraft.class_2415;
import net.minecraft.class_2470;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2754;
import net.minecraft.class_2758;
import net.minecraft.class_3222;
import net.minecraft.class_3726;
import net.minecraft.class_3965;
import net.minecraft.class_4970;
import net.minecraft.class_5558;

import org.jetbrains.annotations.Nullable;

/**
 * Four blocks long. The main cell is the part-zero one, the one holding the
 * block entity; {@code PART} counts cells along the track.
 */
public class HamsterRaceBlock extends class_2248 implements class_2343 {

    public static final MapCodec<HamsterRaceBlock> CODEC = method_54094(HamsterRaceBlock::new);
    public static final class_2754<class_2350> FACING = class_2383.field_11177;
    public static final int PARTS = 4;
    /**
     * PART is the distance in cells from the main cell, so its range 0 to PARTS - 1 covers exactly
     * the four cells.
     */
    public static final class_2758 PART = class_2758.method_11867("part", 0, PARTS - 1);

    /**
     * Shapes keyed by facing, built once per block instance from one box 16 wide and 11 high.
     */
    private final Map<class_2350, class_265> shapes = ShapeCompat.rotateHorizontal(
        class_2248.method_9541(0, 0, 0, 16, 11, 16));

    public HamsterRaceBlock(class_4970.class_2251 properties) {
        super(properties);
        // The default state has PART 0, so a state made from it is a main cell.
        method_9590(field_10647.method_11664().method_11657(FACING, class_2350.field_11043).method_11657(PART, 0));
    }

    @Override
    protected MapCodec<HamsterRaceBlock> method_53969() {
        return CODEC;
    }

    /** Which way the track runs. */
    public static class_2350 along(class_2680 state) {
        // Every cell offset in this class goes through this: the track runs along the direction
        // method_10170 gives for FACING, not along FACING itself.
        return state.method_11654(FACING).method_10170();
    }

    /** The part-zero cell of a track, whichever cell you start from. */
    public static class_2338 mainPos(class_2680 state, class_2338 pos) {
        // Steps PART cells back against the track direction; for example, if along points to +X, a
        // cell with PART 2 at x = 10 maps to x = 8.
        return pos.method_10079(along(state), -state.method_11654(PART));
    }

    @Override
    protected class_265 method_9530(class_2680 state, class_1922 level, class_2338 pos, class_3726 context) {
        return shapes.get(state.method_11654(FACING));
    }

    @Override
    @Nullable
    public class_2680 method_9605(class_1750 context) {
        // FACING is the opposite of the context's direction, and along(state) then decides which
        // cells the rest of the track takes.
        class_2680 state = method_9564().method_11657(FACING, context.method_8042().method_10153());
        class_1937 level = context.method_8045();
        // Parts 1 to 3 are tested in turn; if any cell fails method_26166 or the world border
        // check, null is returned and nothing is placed.
        for (int i = 1; i < PARTS; i++) {
            class_2338 at = context.method_8037().method_10079(along(state), i);
            if (!level.method_8320(at).method_26166(context) || !level.method_8621().method_11952(at)) {
                return null;
            }
        }
        return state;
    }

    @Override
    public void method_9567(class_1937 level, class_2338 pos, class_2680 state, @Nullable class_1309 by, class_1799 itemStack) {
        // Writes parts 1 to 3 with PART set to their offset and the same FACING; no cell is
        // checked again here, so this depends on method_9605 having tested them.
        for (int i = 1; i < PARTS; i++) {
            level.method_8501(pos.method_10079(along(state), i), state.method_11657(PART, i));
        }
    }

    @Override
    protected class_2680 method_9559(class_2680 state, class_2350 direction, class_2680 neighbourState,
                                     class_1936 level, class_2338 pos, class_2338 neighbourPos) {
        int part = state.method_11654(PART);
        class_2350 along = along(state);
        // expect is the PART the neighbour must have: one more when it lies ahead, one less when
        // it lies behind, or -1 on other sides and past the ends (nothing ahead of part 3, nothing
        // behind part 0). For example, part 1 seeing a change ahead expects part 2.
        int expect = direction == along && part < PARTS - 1 ? part + 1
            : direction == along.method_10153() && part > 0 ? part - 1 : -1;
        if (expect >= 0) {
            boolean matches = neighbourState.method_27852(this) && neighbourState.method_11654(PART) == expect
                && neighbourState.method_11654(FACING) == state.method_11654(FACING);
            // A neighbour with the wrong block, part or facing turns this cell into air, so a
            // broken cell clears the cells chained to it.
            return matches ? state : class_2246.field_10124.method_9564();
        }
        return super.method_9559(state, direction, neighbourState, level, pos, neighbourPos);
    }

    @Override
    public class_2680 method_9576(class_1937 level, class_2338 pos, class_2680 state, class_1657 player) {
        // Only on the server, for players where method_7337 holds, and only when a non-main cell
        // is broken: the main cell is then cleared directly with flags 35 and the 2001 event for
        // its state.
        if (!level.method_8608() && player.method_7337() && state.method_11654(PART) != 0) {
            class_2338 main = mainPos(state, pos);
            class_2680 mainState = level.method_8320(main);
            // Confirms that the cell at mainPos really is part zero of this block before removing
            // it.
            if (mainState.method_27852(this) && mainState.method_11654(PART) == 0) {
                level.method_8652(main, class_2246.field_10124.method_9564(), 35);
                level.method_8444(player, 2001, main, class_2248.method_9507(mainState));
            }
        }
        return super.method_9576(level, pos, state, player);
    }

    @Override
    protected class_1269 method_55766(class_2680 state, class_1937 level, class_2338 pos, class_1657 player, class_3965 hitResult) {
        // Works from any of the four cells, since the block entity is looked up at mainPos;
        // field_5812 is returned on both sides whether or not anything happened.
        if (!level.method_8608() && player instanceof class_3222 serverPlayer
            && level.method_8321(mainPos(state, pos)) instanceof HamsterRaceBlockEntity be) {
            be.use(serverPlayer);
        }
        return class_1269.field_5812;
    }

    @Override
    protected class_2680 method_9598(class_2680 state, class_2470 rotation) {
        // Only FACING turns; PART stays the same.
        return state.method_11657(FACING, rotation.method_10503(state.method_11654(FACING)));
    }

    @Override
    protected class_2680 method_9569(class_2680 state, class_2415 mirror) {
        return state.method_26186(mirror.method_10345(state.method_11654(FACING)));
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(FACING, PART);
    }

    @Nullable
    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        // Only part zero gets a block entity; the other cells return null, which is why use and
        // ticking go through mainPos.
        return state.method_11654(PART) == 0 ? new HamsterRaceBlockEntity(pos, state) : null;
    }

    @Nullable
    @Override
    public <T extends class_2586> class_5558<T> method_31645(class_1937 level, class_2680 state, class_2591<T> type) {
        // A ticker is returned only on the server and only for RACE_TRACK_ENTITY, which is what
        // makes the cast to HamsterRaceBlockEntity hold.
        if (!level.method_8608() && type == ModHamsters.RACE_TRACK_ENTITY) {
            return (world, blockPos, blockState, entity) ->
                HamsterRaceBlockEntity.serverTick(world, blockPos, blockState, (HamsterRaceBlockEntity) entity);
        }
        return null;
    }
}
