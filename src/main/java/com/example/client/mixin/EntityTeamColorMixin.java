package com.example.client.mixin;

import com.example.client.lasertag.ClientLaserTag;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1297;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Two client-side hooks for the laser-tag hit flash:
 * <ul>
 *   <li>{@code getTeamColor()I HEAD}: while the flash is active, returns the
 *       laser-tag outline color instead of the team color (when one is set);</li>
 *   <li>{@code isCurrentlyGlowing()Z HEAD}: while the flash is active, reports
 *       the entity as glowing so its outline is drawn.</li>
 * </ul>
 * Both read {@link ClientLaserTag}.
 */
@Environment(EnvType.CLIENT)
@Mixin(class_1297.class)
public abstract class EntityTeamColorMixin {
    /**
     * Only acts on the client world and only while the hit flash runs; otherwise the vanilla team
     * color is returned untouched.
     */
    @Inject(method = "method_22861()I", at = @At("HEAD"), cancellable = true) // getTeamColor
    private void minigamesarcade$laserTagColor(CallbackInfoReturnable<Integer> cir) {
        class_1297 self = (class_1297) (Object) this;
        // Skips server-side entities so the flash never changes color on the server.
        if (!self.method_37908().method_8608()) return;
        if (!ClientLaserTag.isHitFlashActive(self)) return;
        int color = ClientLaserTag.outlineColor(self.method_5628());
        // A color of 0 means no laser-tag color is set, so the team color stays; the alpha byte is
        // masked off because the caller expects a 24-bit RGB value.
        if (color != 0) cir.setReturnValue(color & 0xFFFFFF);
    }

    /**
     * Forcing glow on during the flash is what makes the outline render at all, so the color
     * override above can show.
     */
    @Inject(method = "method_5851()Z", at = @At("HEAD"), cancellable = true) // isCurrentlyGlowing
    private void minigamesarcade$laserTagFlash(CallbackInfoReturnable<Boolean> cir) {
        class_1297 self = (class_1297) (Object) this;
        if (self.method_37908().method_8608() && ClientLaserTag.isHitFlashActive(self)) {
            cir.setReturnValue(true);
        }
    }
}
