/*
 * Implements a small directional jukebox whose block state carries facing, record, playing and
 * power flags, while its block entity holds the disc and track logic. Item use inserts a disc when
 * the state shows an empty slot. Any other use goes to the empty-hand handler, which turns music
 * off on a sneak, ejects a loaded disc, or advances to the next ambient track. Neighbour changes
 * pass redstone edges to the block entity, and comparators read its output. The interaction and
 * redstone paths act only on the server.
 */
package com.example.block;

import com.example.ModBlockEntities;
import com.example.arcade.AmbientMusic;
import com.example.arcade.ArcadeProgress;
import com.example.block.entity.MiniJukeboxBlockEntity;
import com.example.compat.CompatBlockEntity;
import com.example.compat.Interact;
import com.example.compat.ShapeCompat;
import com.mojang.serialization.MapCodec;

import java.util.Map;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1750;
import net.minecraft.class_1799;
import net.minecraft.class_1922;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2343;
import net.minecraft.class_2350;
import net.minecraft.class_2383;
import net.minecraft.class_2415;
import net.minecraft.class_2470;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2741;
import net.minecraft.class_2746;
import net.minecraft.class_2754;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3468;
import net.minecraft.class_3726;
import net.minecraft.class_3965;
import net.minecraft.class_4970;
import net.minecraft.class_5558;
import net.minecraft.class_9062;
import net.minecraft.class_9334;

import org.jetbrains.annotations.Nullable;

/**
 * The Mini Jukebox — a small jukebox that takes a music disc.
 *
 * Using it with a disc inside ejects the disc; otherwise it cycles to the next
 * ambient track. Sneaking with empty hands turns the music off. Redstone power
 * and comparator output are forwarded to the block entity.
 */
public class MiniJukeboxBlock extends class_2248 implements class_2343 {
    /**
     * Codec built from the settings-only constructor and returned by the codec override below.
     */
    public static final MapCodec<MiniJukeboxBlock> CODEC = MiniJukeboxBlock.method_54094(MiniJukeboxBlock::new);

    public static final class_2754<class_2350> FACING = class_2383.field_11177;
    public static final class_2746 HAS_RECORD = class_2741.field_12544;
    /**
     * A property created here, unlike the other three, which reuse shared property constants; it
     * is registered below with them, so it is part of every state.
     */
    public static final class_2746 PLAYING = class_2746.method_11825("playing");
    public static final class_2746 POWERED = class_2741.field_12484;

    /**
     * One outline per horizontal facing, built from an 11 by 12.5 by 11 pixel box spanning 2.5 to
     * 13.5 on x and z. The box is centred on both horizontal axes, so a quarter turn about the
     * block centre leaves it unchanged.
     */
    private static final Map<class_2350, class_265> SHAPES =
        ShapeCompat.rotateHorizontal(class_2248.method_9541(2.5, 0, 2.5, 13.5, 12.5, 13.5));

    public MiniJukeboxBlock(class_4970.class_2251 settings) {
        super(settings);
        // The default state faces north, with no record, not playing and unpowered.
        method_9590(field_10647.method_11664()
            .method_11657(FACING, class_2350.field_11043)
            .method_11657(HAS_RECORD, false)
            .method_11657(PLAYING, false)
            .method_11657(POWERED, false));
    }

    @Override
    public MapCodec<MiniJukeboxBlock> method_53969() {
        return CODEC;
    }

    @Override
    protected class_265 method_9530(class_2680 state, class_1922 level, class_2338 pos, class_3726 context) {
        return SHAPES.get(state.method_11654(FACING));
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(FACING, HAS_RECORD, PLAYING, POWERED);
    }

    @Override
    @Nullable
    public class_2680 method_9605(class_1750 context) {
        // The front faces back toward the placing player. POWERED is read from the redstone
        // present at placement, so the neighbour handler below reacts only to later changes and
        // sends no power-on for power that was already there.
        return this.method_9564()
            .method_11657(FACING, context.method_8042().method_10153())
            .method_11657(POWERED, context.method_8045().method_49803(context.method_8037()));
    }

    @Override
    protected class_2680 method_9598(class_2680 state, class_2470 rotation) {
        return state.method_11657(FACING, rotation.method_10503(state.method_11654(FACING)));
    }

    @Override
    protected class_2680 method_9569(class_2680 state, class_2415 mirror) {
        // Mirroring is done by applying to the whole state the rotation that the mirror implies
        // for the current facing.
        return state.method_26186(mirror.method_10345(state.method_11654(FACING)));
    }

    @Override
    @Nullable
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        return new MiniJukeboxBlockEntity(pos, state);
    }

    @Override
    @Nullable
    public <T extends class_2586> class_5558<T> method_31645(class_1937 level, class_2680 state,
                                                             class_2591<T> type) {
        // Other block entity types get no ticker, which also keeps the casts in the lambdas valid.
        if (type != ModBlockEntities.MINI_JUKEBOX) return null;
        // Client and server run separate static tick methods of the block entity; which one is
        // chosen is fixed when the ticker is made for this level.
        return level.method_8608()
            ? (tickLevel, tickPos, tickState, tickEntity) ->
                MiniJukeboxBlockEntity.clientTick(tickLevel, tickPos, tickState, (MiniJukeboxBlockEntity) tickEntity)
            : (tickLevel, tickPos, tickState, tickEntity) ->
                MiniJukeboxBlockEntity.serverTick(tickLevel, tickPos, tickState, (MiniJukeboxBlockEntity) tickEntity);
    }

    /** Inserts a held disc when the jukebox is empty; anything else falls
     *  through to the empty-hand interaction. */
    @Override
    protected class_9062 method_55765(class_1799 stack, class_2680 state, class_1937 level, class_2338 pos,
                                      class_1657 player, class_1268 hand, class_3965 hit) {
        // A held disc, detected through an item data component, is inserted only while the state
        // has no record. For example, a disc held while HAS_RECORD is true falls through, and the
        // empty-hand handler then ejects the loaded disc.
        if (stack.method_57826(class_9334.field_52175) && !state.method_11654(HAS_RECORD)) {
            // Only the server changes anything; the client returns the same success result without
            // touching the block entity.
            if (!level.method_8608() && level.method_8321(pos) instanceof MiniJukeboxBlockEntity be) {
                // One item is split off the held stack, with the player passed to the split, and
                // handed to the block entity. The play statistic and the arcade award follow.
                be.insertDisc(stack.method_60504(1, player));
                player.method_7281(class_3468.field_15375);
                if (player instanceof class_3222 serverPlayer) {
                    ArcadeProgress.award(serverPlayer, "drop_the_beat", "played");
                }
            }
            return Interact.item(class_1269.field_5812);
        }
        return Interact.item(Interact.TRY_WITH_EMPTY_HAND);
    }

    @Override
    protected class_1269 method_55766(class_2680 state, class_1937 level, class_2338 pos, class_1657 player,
                                      class_3965 hit) {
        // On the client every empty-hand use reports success with no effect.
        if (level.method_8608()) return class_1269.field_5812;
        // Without the expected block entity at pos, the use passes.
        if (!(level.method_8321(pos) instanceof MiniJukeboxBlockEntity be)) return class_1269.field_5811;

        boolean emptyHands = player.method_6047().method_7960() && player.method_6079().method_7960();
        // A sneak with both hands empty can only turn music off. It returns success even when
        // nothing is playing, so it never ejects or changes track.
        if (player.method_21823() && emptyHands) {
            if (be.isPlaying()) {
                be.turnOff();
                // The true flag shows the message above the hotbar rather than in chat. The sound
                // plays only when something was actually turned off.
                player.method_7353(class_2561.method_43471("minigamesarcade.jukebox.off").method_27692(class_124.field_1080), true);
                level.method_8396(null, pos, class_3417.field_15015.comp_349(), class_3419.field_15245, 0.35f, 0.8f);
            }
            return class_1269.field_5812;
        }

        // A loaded disc takes priority over track cycling: the use ejects it and stops.
        if (be.hasDisc()) {
            be.ejectDisc();
            return class_1269.field_5812;
        }

        // The index from nextTrack picks the translation key from AmbientMusic.TRACKS and is shown
        // one-based with the list length. For example, index 2 in a six-entry list reads as track
        // 3 of 6.
        int track = be.nextTrack();
        player.method_7353(
            class_2561.method_43469("minigamesarcade.jukebox.now_playing",
                class_2561.method_43471("minigamesarcade.jukebox.track." + AmbientMusic.TRACKS[track]).method_27692(class_124.field_1054),
                track + 1, AmbientMusic.TRACKS.length).method_27692(class_124.field_1076),
            true);
        // Same sound as turning off, but at pitch 1.3 instead of 0.8.
        level.method_8396(null, pos, class_3417.field_15015.comp_349(), class_3419.field_15245, 0.35f, 1.3f);
        // Cycling a track earns the same award as inserting a disc.
        if (player instanceof class_3222 serverPlayer) {
            ArcadeProgress.award(serverPlayer, "drop_the_beat", "played");
        }
        return class_1269.field_5812;
    }

    @Override
    protected void method_9612(class_2680 state, class_1937 level, class_2338 pos, class_2248 block,
                               class_2338 neighbourPos, boolean movedByPiston) {
        if (level.method_8608()) return;
        // Work is done only when redstone power differs from the stored POWERED flag, so repeated
        // neighbour updates under steady power are ignored.
        boolean powered = level.method_49803(pos);
        if (powered == state.method_11654(POWERED)) return;
        // Flag 2 updates the state and clients without re-notifying neighbours; the block entity
        // is then told about the edge.
        level.method_8652(pos, state.method_11657(POWERED, powered), 2);
        if (level.method_8321(pos) instanceof MiniJukeboxBlockEntity be) {
            if (powered) be.powerOn();
            else be.powerOff();
        }
    }

    @Override
    protected boolean method_9498(class_2680 state) {
        // Comparators always read this block.
        return true;
    }

    @Override
    protected int method_9572(class_2680 state, class_1937 level, class_2338 pos) {
        // The output comes from the block entity and is 0 when none is present at pos.
        return level.method_8321(pos) instanceof MiniJukeboxBlockEntity be ? be.comparatorOutput() : 0;
    }

    @Override
    protected void method_9536(class_2680 state, class_1937 level, class_2338 pos, class_2680 newState,
                               boolean movedByPiston) {
        // Only a replacement by a different block on a server level takes this path; a change
        // between this block's own states, or any client call, goes straight to super.
        if (!state.method_27852(newState.method_26204()) && level instanceof class_3218 serverLevel) {
            // Side effects run before the super call, while the block entity is still looked up at
            // pos.
            if (level.method_8321(pos) instanceof CompatBlockEntity compatBe) {
                compatBe.preRemoveSideEffects(pos, state);
            }
            super.method_9536(state, level, pos, newState, movedByPiston);
            // Comparators around pos are updated after removal so they stop reading the old
            // output.
            serverLevel.method_8455(pos, state.method_26204());
            return;
        }

        super.method_9536(state, level, pos, newState, movedByPiston);
    }

}
