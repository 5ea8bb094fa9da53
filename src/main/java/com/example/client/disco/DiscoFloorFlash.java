/*
 * Adds a translucent flash over lit disco floor pads each frame. render returns when discoQuality
 * is 0 or less or there is no level. Otherwise, for each set of floors that
 * ClientJukebox.visitFloors reports with a beat count and meter, it computes an envelope that
 * decays within each beat and submits one glow batch, with one inset quad for each qualifying pad
 * within 32 blocks of the camera.
 */
package com.example.client.disco;

import com.example.block.decor.DiscoFloorBlock;
import com.example.client.ArcadeClientConfig;
import com.example.client.ClientJukebox;
import com.example.client.compat.LevelRenderContext;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_638;

/**
 * The floor catching the lights: every lit pad flashes its own palette colour on the
 * beat, cycling across the floor so a pulse travels rather than everything lighting
 * up in unison.
 */
@Environment(EnvType.CLIENT)
final class DiscoFloorFlash {

    private DiscoFloorFlash() {
    }

    static void render(LevelRenderContext ctx) {
        if (ArcadeClientConfig.discoQuality <= 0) {
            return;
        }
        class_310 mc = class_310.method_1551();
        class_638 level = mc.field_1687;
        if (level == null) {
            return;
        }
        class_243 cam = mc.field_1773.method_19418().method_19326();
        class_4587 ps = ctx.poseStack();
        ClientJukebox.visitFloors((floors, beats, meter) -> {
            // env is 1 on the beat and exp(-5 × fraction) after it; half a beat gives about 0.082,
            // and the flash stops once env drops below 0.02, about 0.78 of a beat in.
            long beat = (long) Math.floor(beats);
            float env = (float) Math.exp(-5.0 * (beats - beat));
            if (env < 0.02f) {
                return;
            }
            // down is true on the first beat of each bar; with meter 4, that is beats 0, 4, 8, and
            // floorMod keeps negative beats aligned too.
            boolean down = Math.floorMod(beat, meter) == 0;
            ps.method_22903();
            ctx.submitNodeCollector().submitCustomGeometry(ps, DiscoRenderTypes.glow(), (pose, vc) -> {
                double cull2 = 32.0 * 32.0;
                for (class_2338 f : floors) {
                    // Offsets are camera-relative and point at the top centre of the pad; pads
                    // farther than 32 blocks fail the squared test against 1024.
                    double ox = f.method_10263() + 0.5 - cam.field_1352;
                    double oy = f.method_10264() + 1.0 - cam.field_1351;
                    double oz = f.method_10260() + 0.5 - cam.field_1350;
                    if (ox * ox + oy * oy + oz * oz > cull2) {
                        continue;
                    }
                    // Checkerboard off the downbeat, the whole floor on the downbeat.
                    int parity = f.method_10263() + f.method_10260() & 1;
                    // Off the downbeat, a pad draws only when its x + z parity matches the beat's,
                    // so the two checkerboard halves alternate from beat to beat.
                    if (!down && (parity + beat & 1) != 0) {
                        continue;
                    }
                    // Only lit pads with air above them flash.
                    class_2680 s = level.method_8320(f);
                    if (!s.method_28498(DiscoFloorBlock.LIT) || !s.method_11654(DiscoFloorBlock.LIT)
                        || !level.method_8320(f.method_10084()).method_26215()) {
                        continue;
                    }
                    // The slot steps 3 per x, 5 per z and 1 per beat, so neighbouring pads differ
                    // and colours shift each beat; floorMod keeps negative coordinates in range.
                    int slot = (int) Math.floorMod(beat + f.method_10263() * 3L + f.method_10260() * 5L,
                        (long) DiscoBallFx.PALETTE.length);
                    int rgb = DiscoBallFx.PALETTE[slot];
                    if (down) {
                        rgb = DiscoBallFx.mix(rgb, 0xFFFFFF, 0.35f * env);
                    }
                    // Alpha peaks at 140 on the downbeat and 96 otherwise; env 0.5 on a downbeat
                    // gives 70.
                    int alpha = (int) (255 * env * (down ? 0.55f : 0.38f));
                    // Subtracting 0.5 returns to the pad's corner, and y is raised 0.004 above the
                    // top face.
                    top(pose, vc, (float) (ox - 0.5), (float) (oy + 0.004), (float) (oz - 0.5), alpha << 24 | rgb);
                }
            });
            ps.method_22909();
        });
    }

    /** One inset quad just above the block's top face. */
    private static void top(class_4587.class_4665 pose, class_4588 vc, float x, float y, float z, int argb) {
        // A 0.04 inset on each side leaves a 0.92-block square.
        float i = 0.04f;
        vc.method_56824(pose, x + i, y, z + i).method_39415(argb);
        vc.method_56824(pose, x + i, y, z + 1 - i).method_39415(argb);
        vc.method_56824(pose, x + 1 - i, y, z + 1 - i).method_39415(argb);
        vc.method_56824(pose, x + 1 - i, y, z + i).method_39415(argb);
    }
}
