/*
 * Animates a playing mini jukebox, drawing its own block item with any inserted disc on top.
 * extractRenderState copies everything it needs from the block entity into a State: play flag,
 * envelope, beat, facing yaw and both resolved item models. submit then draws from that State
 * alone. It turns the envelope into a stretch, slim and roll, and draws nothing while the jukebox
 * is silent or no model was resolved.
 */
package com.example.client;

import com.example.block.MiniJukeboxBlock;
import com.example.block.entity.MiniJukeboxBlockEntity;
import com.example.client.compat.BlockEntityRenderState;
import com.example.client.compat.BlockEntityRenderer;
import com.example.client.compat.CameraRenderState;
import com.example.client.compat.ItemModelResolver;
import com.example.client.compat.ItemStackRenderState;
import com.example.client.compat.ModelFeatureRenderer;
import com.example.client.compat.SubmitNodeCollector;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1799;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_4587;
import net.minecraft.class_4608;
import net.minecraft.class_5614;
import net.minecraft.class_7833;
import net.minecraft.class_811;

import org.jetbrains.annotations.Nullable;

/**
 * While the jukebox plays, renders its block item with the inserted disc above it, dancing
 * in time with the tune: a scale pulse and an alternating roll driven by
 * {@link ClientJukebox#envelope} and the song's {@code beat}.
 *
 * Both item models are resolved per block entity during extraction, then submitted with the pose.
 */
@Environment(EnvType.CLIENT)
public class MiniJukeboxRenderer implements BlockEntityRenderer<MiniJukeboxBlockEntity, MiniJukeboxRenderer.State> {
    // Disc height and size, in pixels.
    private static final float SLOT_Y = 12.5F;
    /**
     * Disc edge length in pixels, divided by 16 in submit to get blocks.
     */
    private static final float DISC_SIZE = 7.0F;

    private final ItemModelResolver itemModelResolver;
    /**
     * Built once from the first playing block entity's block and reused for every block entity
     * this renderer draws.
     */
    @Nullable private class_1799 stack;

    public MiniJukeboxRenderer(class_5614.class_5615 context) {
        this.itemModelResolver = ItemModelResolver.INSTANCE;
    }

    /** Render state for {@link MiniJukeboxRenderer}. */
    @Environment(EnvType.CLIENT)
    public static class State extends BlockEntityRenderState {
        boolean playing;
        float env, yRot;
        long beat;
        final ItemStackRenderState model = new ItemStackRenderState();
        final ItemStackRenderState disc = new ItemStackRenderState();
    }

    @Override
    public State createRenderState() {
        return new State();
    }

    @Override
    public void extractRenderState(MiniJukeboxBlockEntity be, State state, float partialTick,
                                   class_243 cameraPos, ModelFeatureRenderer.@Nullable CrumblingOverlay crumbling) {
        // The base extraction runs first so the shared State fields are set before the
        // jukebox-specific ones.
        BlockEntityRenderer.super.extractRenderState(be, state, partialTick, cameraPos, crumbling);
        state.playing = be.isPlaying();
        // Silent jukeboxes store zero envelope and beat, so no motion leaks in from earlier
        // frames.
        state.env = state.playing ? ClientJukebox.envelope(be.method_11016()) : 0F;
        state.beat = state.playing ? ClientJukebox.beat(be.method_11016()) : 0L;
        // Blocks without the FACING property fall back to a fixed direction, which maps to a yaw
        // of 0.
        class_2350 facing = be.method_11010().method_28498(MiniJukeboxBlock.FACING)
                ? be.method_11010().method_11654(MiniJukeboxBlock.FACING) : class_2350.field_11043;
        state.yRot = switch (facing) {
            case field_11034 -> 270F; case field_11035 -> 180F; case field_11039 -> 90F; default -> 0F;
        };

        // Both models are cleared every frame, so a jukebox that stops or loses its disc keeps no
        // stale model.
        state.model.clear();
        state.disc.clear();
        if (state.playing) {
            if (stack == null) stack = new class_1799(be.method_11010().method_26204().method_8389());
            itemModelResolver.updateForTopItem(state.model, stack, class_811.field_4315, be.method_10997(), null, 0);
            if (be.hasDisc()) {
                // The disc is resolved with seed 1, unlike the block model's 0.
                itemModelResolver.updateForTopItem(state.disc, be.disc(), class_811.field_4315, be.method_10997(), null, 1);
            }
        }
    }

    @Override
    public void submit(State state, class_4587 poseStack, SubmitNodeCollector collector, CameraRenderState camera) {
        if (!state.playing || state.model.isEmpty()) return;
        float e = state.env;
        // Example: at env = 1, the model is 1.14 tall and 0.94 wide, with a 5-degree roll.
        float sy = 1F + 0.14F * e;                 // pulse up
        float sxz = 1F - 0.06F * e;                // and slim
        // Even beats roll one way and odd beats the other, so the model rocks back and forth in
        // step with the song.
        float tilt = (((state.beat & 1L) == 0L) ? 1F : -1F) * 5F * e; // alternate roll per beat
        poseStack.method_22903();
        // Moves to the bottom centre of the block before rotating and scaling, so the yaw, roll
        // and squash pivot there and the base stays put.
        poseStack.method_46416(0.5F, 0F, 0.5F);
        poseStack.method_22907(class_7833.field_40716.rotationDegrees(state.yRot));
        poseStack.method_22907(class_7833.field_40718.rotationDegrees(tilt));
        poseStack.method_22905(sxz, sy, sxz);
        if (!state.disc.isEmpty()) {
            // the disc, turned a quarter turn, above the jukebox model
            poseStack.method_22903();
            // SLOT_Y/16 places the disc 0.78125 blocks up, inside the stretched frame, so it rises
            // and rolls with the model.
            poseStack.method_46416(0F, SLOT_Y / 16F, 0F);
            poseStack.method_22907(class_7833.field_40716.rotationDegrees(90F));
            // 7/16 = 0.4375 of a block on every axis.
            poseStack.method_22905(DISC_SIZE / 16F, DISC_SIZE / 16F, DISC_SIZE / 16F);
            state.disc.submit(poseStack, collector, state.lightCoords, class_4608.field_21444, 0);
            // Pops only the disc's transform, leaving the shared yaw, roll and scale for the
            // jukebox model.
            poseStack.method_22909();
        }
        // the jukebox model itself, below the disc
        poseStack.method_46416(0F, 0.5F, 0F);
        state.model.submit(poseStack, collector, state.lightCoords, class_4608.field_21444, 0);
        // Matches the first push, leaving the caller's pose stack unchanged.
        poseStack.method_22909();
    }

}
