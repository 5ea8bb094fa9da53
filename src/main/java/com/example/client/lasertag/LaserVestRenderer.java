package com.example.client.lasertag;

import com.example.ModLaserTag;
import com.example.arcade.ArcadeEconomy;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.ArmorRenderer;
import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_5602;
import net.minecraft.class_572;
import net.minecraft.class_742;
import net.minecraft.class_8685;

/**
 * Paints the laser vest onto the chest slot: a shell layer, then accent marks
 * tinted by team and by the {@link ClientLaserTag} flags word, plus a
 * full-bright flash when the wearer is hit. Body and arms of the player's
 * chest armor model are drawn, with no overlay.
 */
@Environment(EnvType.CLIENT)
public final class LaserVestRenderer implements ArmorRenderer {
    private static final class_2960 SHELL =
            class_2960.method_60655("minigamesarcade", "textures/entity/equipment/humanoid/laser_vest.png");

    /** The marks, tinted by state. */
    private static final class_2960 ACCENTS =
            class_2960.method_60655("minigamesarcade", "textures/entity/laser_vest_glow.png");

    private class_572<class_1309> chest;
    private class_572<class_1309> chestSlim;

    private LaserVestRenderer() {
    }

    public static void register() {
        ArmorRenderer.register(new LaserVestRenderer(), ModLaserTag.LASER_VEST);
    }

    @Override
    public void render(class_4587 poseStack, class_4597 buffers,
                       class_1799 stack, class_1309 entity,
                       class_1304 slot, int light, class_572<class_1309> model) {
        // Draws only in the chest slot and skips invisible wearers.
        if (slot != class_1304.field_6174 || entity.method_5767()) {
            return;
        }
        // The chest models are built lazily on the first render, when the client's model set can
        // be reached.
        if (chest == null) {
            class_310 mc = class_310.method_1551();
            chest = new class_572<>(mc.method_31974().method_32072(class_5602.field_27580));
            chestSlim = new class_572<>(mc.method_31974().method_32072(class_5602.field_27583));
        }

        // Team and flag state are looked up by entity id, as received by ClientLaserTag.
        int id = entity.method_5628();
        int team = ClientLaserTag.teamOf(id);
        int flags = ClientLaserTag.flagsOf(id);
        float t = entity.field_6012;

        int color = ArcadeEconomy.laserTeamColor(team) & 0xFFFFFF;
        float bright;
        // Precedence: flag 2 overrides 1, which overrides 4; a teamless wearer (team 0) glows at
        // 0.55 instead of 0.85.
        if ((flags & 2) != 0) {
            // Dim grey.
            bright = 0.18f;
            color = 0x707070;
        } else if ((flags & 1) != 0) {
            // Blinks every 5 ticks.
            bright = ((int) (t / 5f)) % 2 == 0 ? 0.85f : 0.30f;
        } else if ((flags & 4) != 0) {
            // Whitened mark.
            bright = 0.85f;
            // Worked example: blending 35% toward white, a red channel of 0 becomes 89.
            color = mix(color, 0xFFFFFF, 0.35f);
        } else {
            bright = (team == 0) ? 0.55f : 0.85f;
        }

        // Players with the slim skin model get the slim arm geometry.
        boolean slim = entity instanceof class_742 p
                && p.method_52814().comp_1629() == class_8685.class_7920.field_41122;

        class_572<class_1309> vestModel = slim ? chestSlim : chest;
        // Copies the pose of the wearer's model, then shows only the body and the arms.
        model.method_2818(vestModel);
        vestModel.method_2805(false);
        vestModel.field_3391.field_3665 = true;
        vestModel.field_3401.field_3665 = true;
        vestModel.field_27433.field_3665 = true;

        vestModel.method_2828(poseStack,
                buffers.getBuffer(class_1921.method_25448(SHELL)),
                light, class_4608.field_21444, 0xFFFFFFFF);
        vestModel.method_2828(poseStack,
                buffers.getBuffer(class_1921.method_25448(ACCENTS)),
                light, class_4608.field_21444, 0xFF000000 | scale(color, bright));

        int flash = ClientLaserTag.hitFlashTint(id);
        if (flash != 0) {
            // Full-bright flash over the shell.
            vestModel.method_2828(poseStack,
                    buffers.getBuffer(class_1921.method_23026(SHELL)),
                    0xF000F0, class_4608.field_21444, flash);
        }
    }

    /** Dims an RGB colour by {@code factor} (clamped to 0..1). */
    private static int scale(int rgb, float factor) {
        factor = Math.max(0f, Math.min(1f, factor));
        // Truncates each channel: 255 * 0.85 gives 216.
        return ((int) (((rgb >> 16) & 0xFF) * factor) << 16)
                | ((int) (((rgb >> 8) & 0xFF) * factor) << 8)
                | (int) ((rgb & 0xFF) * factor);
    }

    /** Linear blend of two RGB colours; {@code t=0} is {@code from}, {@code t=1} is {@code to}. */
    private static int mix(int from, int to, float t) {
        int r = (int) (((from >> 16) & 0xFF) * (1f - t) + ((to >> 16) & 0xFF) * t);
        int g = (int) (((from >> 8) & 0xFF) * (1f - t) + ((to >> 8) & 0xFF) * t);
        int b = (int) ((from & 0xFF) * (1f - t) + (to & 0xFF) * t);
        return (r << 16) | (g << 8) | b;
    }
}
