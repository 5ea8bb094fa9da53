/*
 * A decorative block with two boolean properties. LIT is what gets flipped; POWERED stores the
 * last power reading seen, so only a change from unpowered to powered flips LIT. Player use and
 * that rising edge both go through toggle, which writes the new state and plays two sounds. The
 * block always has the same box shape. It supplies a block entity whose ticker exists only where
 * level.method_8608 is true.
 */
package com.example.block.decor;

import com.example.ModBlockEntities;
import com.example.block.entity.DiscoBallBlockEntity;
import com.mojang.serialization.MapCodec;

import net.minecraft.class_124;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1750;
import net.minecraft.class_1922;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2343;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2741;
import net.minecraft.class_2746;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3726;
import net.minecraft.class_3965;
import net.minecraft.class_4970;
import net.minecraft.class_5558;
import net.minecraft.class_5819;

import org.jetbrains.annotations.Nullable;

/**
 * Disco ball. Toggled by right-click or redstone (on a rising edge). Its block entity
 * ticks on the client.
 */
public class DiscoBallBlock extends class_2248 implements class_2343 {
    public static final MapCodec<DiscoBallBlock> CODEC = method_54094(DiscoBallBlock::new);

    public static final class_2746 LIT = class_2741.field_12548;
    public static final class_2746 POWERED = class_2741.field_12484;

    /**
     * Spans 3 to 13 on both horizontal axes and 0 to 16 vertically, and method_9530 returns it for
     * every state.
     */
    private static final class_265 SHAPE = class_2248.method_9541(3, 0, 3, 13, 16, 13);

    public DiscoBallBlock(class_4970.class_2251 s) {
        super(s);
        // Default state is lit and unpowered; method_9605 replaces POWERED with the real reading
        // when the block is placed.
        method_9590(field_10647.method_11664().method_11657(LIT, true).method_11657(POWERED, false));
    }

    @Override
    protected MapCodec<? extends class_2248> method_53969() {
        return CODEC;
    }

    @Override
    protected class_265 method_9530(class_2680 state, class_1922 level, class_2338 pos, class_3726 context) {
        return SHAPE;
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(LIT, POWERED);
    }

    @Override
    @Nullable
    public class_2680 method_9605(class_1750 ctx) {
        // Placement stores the current power reading without toggling. A ball placed beside an
        // already-powered source stays lit until that power drops and rises again.
        return method_9564().method_11657(POWERED, ctx.method_8045().method_49803(ctx.method_8037()));
    }

    @Override
    @Nullable
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        return new DiscoBallBlockEntity(pos, state);
    }

    @Override
    @Nullable
    public <T extends class_2586> class_5558<T> method_31645(class_1937 level, class_2680 state, class_2591<T> type) {
        // Returns a ticker only when method_8608 is true and the type is the disco ball's own;
        // every other case gets null, so nothing ticks there.
        return level.method_8608() && type == ModBlockEntities.DISCO_BALL
                ? (tickLevel, tickPos, tickState, tickEntity) -> DiscoBallBlockEntity.clientTick(tickLevel, tickPos, tickState, (DiscoBallBlockEntity) tickEntity)
                : null;
    }

    @Override
    protected class_1269 method_55766(class_2680 state, class_1937 level, class_2338 pos, class_1657 player, class_3965 hit) {
        if (!level.method_8608()) {
            toggle(state, level, pos);
            // toggle does not change the local state, so negating its LIT again gives the same
            // value toggle just wrote; that value picks the message key and colour.
            boolean nowLit = !state.method_11654(LIT);
            player.method_7353(class_2561.method_43471(nowLit
                    ? "minigamesarcade.decor.disco_ball.on" : "minigamesarcade.decor.disco_ball.off")
                    .method_27692(nowLit ? class_124.field_1076 : class_124.field_1080), true);
        }
        // Both sides return this result, but the toggle and message run only where method_8608 is
        // false.
        return class_1269.field_5812;
    }

    private static void toggle(class_2680 state, class_1937 level, class_2338 pos) {
        boolean nowLit = !state.method_11654(LIT);
        // Uses flag 3, while the falling-edge write in method_9612 uses 2.
        level.method_8652(pos, state.method_11657(LIT, nowLit), 3);
        // Pitch and volume follow the new value: 1.4 when switching on and 0.8 when off here; the
        // second sound uses volume 1 and pitch 1.5 on, 0.6 and 0.7 off.
        level.method_8396(null, pos, class_3417.field_15015.comp_349(), class_3419.field_15245, 0.3f, nowLit ? 1.4f : 0.8f);
        level.method_8396(null, pos, class_3417.field_26980, class_3419.field_15245, nowLit ? 1f : 0.6f, nowLit ? 1.5f : 0.7f);
    }

    @Override
    protected void method_9612(class_2680 state, class_1937 level, class_2338 pos, class_2248 block, class_2338 neighbourPos, boolean movedByPiston) {
        if (level.method_8608()) {
            return;
        }
        boolean powered = level.method_49803(pos);
        boolean before = state.method_11654(POWERED);
        // Repeated neighbour updates with unchanged power return here, so LIT flips at most once
        // per rising edge.
        if (powered == before) {
            return;
        }
        class_2680 next = state.method_11657(POWERED, powered);
        // toggle receives next, which already has POWERED true, so one write stores both the new
        // POWERED and the flipped LIT.
        if (powered) {
            // Rising edge -> flip on/off.
            toggle(next, level, pos);
        } else {
            // Falling edge: only POWERED is updated and LIT is left as it was.
            level.method_8652(pos, next, 2);
        }
    }

    @Override
    public void method_9496(class_2680 state, class_1937 level, class_2338 pos, class_5819 random) {
        level.method_8321(pos);
    }
}
