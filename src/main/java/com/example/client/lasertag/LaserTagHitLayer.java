package com.example.client.lasertag;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.LivingEntityFeatureRendererRegistrationCallback;
import net.minecraft.class_1007;
import net.minecraft.class_1921;
import net.minecraft.class_3883;
import net.minecraft.class_3887;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_591;
import net.minecraft.class_742;

/**
 * Feature layer on player renderers that re-draws the player model with the
 * hit-flash tint from {@code ClientLaserTag.hitFlashTint} while one is active
 * for that player, using the player's own skin texture.
 */
@Environment(EnvType.CLIENT)
public final class LaserTagHitLayer extends class_3887<class_742, class_591<class_742>> {

    public LaserTagHitLayer(class_3883<class_742, class_591<class_742>> parent) {
        super(parent);
    }

    public static void register() {
        LivingEntityFeatureRendererRegistrationCallback.EVENT.register(
                (entityType, renderer, helper, context) -> {
                    // Only player renderers get the layer; the cast below depends on that.
                    if (renderer instanceof class_1007 pr) {
                        helper.register(new LaserTagHitLayer(pr));
                    }
                });
    }

    @Override
    public void method_4199(class_4587 poseStack, class_4597 buffers, int light, class_742 player,
                            float limbSwing, float limbSwingAmount, float partialTick,
                            float ageInTicks, float netHeadYaw, float headPitch) {
        // Skipping invisible players keeps the flash from revealing their outline.
        if (player.method_5767()) return; // invisible players get no flash
        int tint = ClientLaserTag.hitFlashTint(player.method_5628());
        // A tint of 0 means no flash is active for this entity id.
        if (tint == 0) return;
        class_591<class_742> pm = method_17165();
        // Full-bright light, no overlay.
        pm.method_2828(poseStack,
                buffers.getBuffer(class_1921.method_23026(player.method_52814().comp_1626())),
                15728880, class_4608.field_21444, tint);
    }
}
