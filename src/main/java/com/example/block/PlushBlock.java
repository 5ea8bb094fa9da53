package com.example.block;

import com.example.arcade.ArcadeProgress;
import com.mojang.serialization.MapCodec;

import net.minecraft.class_1269;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1750;
import net.minecraft.class_1799;
import net.minecraft.class_1922;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2383;
import net.minecraft.class_2398;
import net.minecraft.class_2415;
import net.minecraft.class_2470;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2754;
import net.minecraft.class_2758;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3726;
import net.minecraft.class_3965;
import net.minecraft.class_4970;
import net.minecraft.class_5819;
import net.minecraft.class_7923;

import org.jetbrains.annotations.Nullable;

/**
 * Small plush. Using it gives it a squeeze: a squeak (shifted by the plush's
 * own pitch shift), now and then its voice, a heart or two and a short squish.
 * Placing a plush adds it to the placer's collection, one criterion of the
 * plush_collector advancement per plush, named after its registry path.
 */
public class PlushBlock extends class_2248 {
    public static final class_2754<class_2350> FACING = class_2383.field_11177;
    /** Squish state, also used by GiantBearPlushBlock: 0 = at rest, 1 = just squished, 2 = recovering. */
    public static final class_2758 SQUISH = class_2758.method_11867("squish", 0, 2);

    /**
     * The voice of a plush: {@code sound} played at {@code pitch}, varied by up to
     * {@code spread} either way, at {@code volume}, on a squeeze with probability
     * {@code chance}.
     */
    public record Voice(class_3414 sound, float pitch, float spread, float volume, float chance) {
        /** A mob plush speaks with the mob's own sound at its normal pitch. */
        public static Voice mob(class_3414 sound) {
            // With pitch 1.0 and spread 0.15 the voice plays between 0.85 and 1.15. It is heard on
            // 60% of squeezes.
            return new Voice(sound, 1.0f, 0.15f, 0.8f, 0.6f);
        }
    }

    /**
     * The codec rebuilds the plush with this plush's size and voice, which are not properties.
     */
    private final MapCodec<PlushBlock> codec;
    private final class_265 shape;
    private final float height;
    @Nullable
    private final Voice voice;
    private final float squeakPitchShift;

    /**
     * {@code width} is the half-width and {@code height} the height of the plush, both in
     * pixels; the outline is centred on the block.
     */
    public PlushBlock(class_4970.class_2251 settings, float width, float height, @Nullable Voice voice,
                      float squeakPitchShift) {
        super(settings);
        // The lambda captures the constructor arguments, so a rebuilt plush keeps its size, voice
        // and squeak shift.
        this.codec = method_54094(p -> new PlushBlock(p, width, height, voice, squeakPitchShift));
        // For example, width 4 and height 8 give a box from 4 to 12 across and 0 to 8 up, an 8 px
        // cube at the centre.
        this.shape = class_2248.method_9541(8 - width, 0, 8 - width, 8 + width, height, 8 + width);
        this.height = height;
        this.voice = voice;
        this.squeakPitchShift = squeakPitchShift;
        // Plushes are placed at rest, squish 0, facing north until placement sets the facing.
        method_9590(field_10647.method_11664()
                .method_11657(FACING, class_2350.field_11043)
                .method_11657(SQUISH, 0));
    }

    @Override
    protected MapCodec<? extends class_2248> method_53969() {
        return codec;
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(FACING, SQUISH);
    }

    @Override
    protected class_265 method_9530(class_2680 state, class_1922 level, class_2338 pos, class_3726 context) {
        // The outline is square, so it is the same for every facing.
        return shape;
    }

    @Nullable
    @Override
    public class_2680 method_9605(class_1750 context) {
        // The plush faces back toward the player who places it.
        return method_9564().method_11657(FACING, context.method_8042().method_10153());
    }

    @Override
    public void method_9567(class_1937 level, class_2338 pos, class_2680 state, @Nullable class_1309 by, class_1799 stack) {
        // Only a server player collects; the criterion is the plush's registry path.
        if (by instanceof class_3222 sp) {
            // Each plush block is its own criterion, so placing the same plush twice awards the
            // same criterion again.
            ArcadeProgress.award(sp, "plush_collector", class_7923.field_41175.method_10221(this).method_12832());
        }
    }

    @Override
    protected class_1269 method_55766(class_2680 state, class_1937 level, class_2338 pos, class_1657 player,
                                      class_3965 hit) {
        // All effects run on the server only; the client still reports success so the hand swings.
        if (level instanceof class_3218 server) {
            class_5819 random = server.method_8409();
            // Small plushies squeak higher than the giant bear: 1.1 to 1.45, and the squeak 0.2
            // higher plus the plush's own shift.
            float pitch = 1.1f + random.method_43057() * 0.35f;
            server.method_8396(null, pos, class_3417.field_14628, class_3419.field_15245, 0.8f, pitch);
            // For example, pitch 1.2 with a shift of 0.1 squeaks at 1.5.
            server.method_8396(null, pos, class_3417.field_15219, class_3419.field_15245, 0.5f,
                    pitch + 0.2f + squeakPitchShift);
            // A plush with no voice never speaks; the chance roll is skipped.
            if (voice != null && random.method_43057() < voice.chance()) {
                server.method_8396(null, pos, voice.sound(), class_3419.field_15245, voice.volume(),
                        voice.pitch() + (random.method_43057() * 2f - 1f) * voice.spread());
            }
            // One or two hearts just above the plush's head.
            server.method_14199(class_2398.field_11201, pos.method_10263() + 0.5, pos.method_10264() + height / 16.0 + 0.3,
                    pos.method_10260() + 0.5, 1 + random.method_43048(2), 0.25, 0.15, 0.25, 0);

            // A squish already in progress is not restarted, so repeated clicks cannot stack
            // ticks.
            if (state.method_11654(SQUISH) == 0) {
                // Flag 2 sends the new state to clients without updating neighbours.
                server.method_8652(pos, state.method_11657(SQUISH, 1), 2);
                // The recovery starts after 3 ticks.
                server.method_39279(pos, this, 3);
            }
        }
        return class_1269.field_5812;
    }

    @Override
    protected void method_9588(class_2680 state, class_3218 level, class_2338 pos, class_5819 random) {
        // The squish steps from 1 to 2 and, 2 ticks later, from 2 back to 0.
        int s = state.method_11654(SQUISH);
        // Each step schedules the next, so one squeeze runs 1, 2, 0 over 5 ticks. A tick arriving
        // at 0 does nothing.
        if (s == 1) {
            level.method_8652(pos, state.method_11657(SQUISH, 2), 2);
            level.method_39279(pos, this, 2);
        } else if (s == 2) {
            level.method_8652(pos, state.method_11657(SQUISH, 0), 2);
        }
    }

    @Override
    protected class_2680 method_9598(class_2680 state, class_2470 rotation) {
        // Keeps the facing correct when a structure holding the plush is rotated.
        return state.method_11657(FACING, rotation.method_10503(state.method_11654(FACING)));
    }

    @Override
    protected class_2680 method_9569(class_2680 state, class_2415 mirror) {
        // Mirroring is applied as the rotation the mirror implies for the current facing.
        return state.method_26186(mirror.method_10345(state.method_11654(FACING)));
    }
}
