package com.example.client.mixin;

import com.example.ModLaserTag;
import com.example.client.SkeeThrowAnim;
import com.example.client.prize.HeldPoses;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1306;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_4896;
import net.minecraft.class_591;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Player-model pose post-pass: laser-gun aim pose, held-use poses and the
 * Skee-Ball throw, applied over the finished vanilla pose.
 */
@Environment(EnvType.CLIENT)
@Mixin(class_591.class)
public abstract class PlayerModelMixin {

    /** Runs at TAIL, after vanilla's pose. */
    @Inject(method = "method_17087(Lnet/minecraft/class_1309;FFFFF)V", at = @At("TAIL"))
    private void minigamesarcade$skeeThrow(class_1309 entity, float limbSwing, float limbSwingAmount,
                                           float ageInTicks, float netHeadYaw, float headPitch, CallbackInfo ci) {
        // An age of exactly zero is skipped, so no custom pose is layered onto that pass.
        if (ageInTicks == 0.0f) return;
        class_591<?> model = (class_591<?>) (Object) this;

        class_1799 main = entity.method_6047();
        class_1799 off = entity.method_6079();
        // Right and left are body sides, so the main and off hand are mapped through the entity's
        // main arm.
        boolean mainArmRight = entity.method_6068() == class_1306.field_6183;
        boolean right = (mainArmRight ? main : off).method_31574(ModLaserTag.LASER_GUN);
        boolean left = (mainArmRight ? off : main).method_31574(ModLaserTag.LASER_GUN);
        // The aim pose is withheld while the entity is using an item, while the attack swing is
        // above zero, and while it is riding, so those vanilla poses win.
        if ((right || left) && !entity.method_6115()
                && model.field_3447 <= 0.0f
                && !entity.method_5765()) {
            // Both guns: the arm whose gun is the main hand takes the raised pose.
            boolean rightHanded = right && (!left || mainArmRight);
            class_4896.method_25447(model.field_3401, model.field_27433, model.field_3398, rightHanded);
        }
        // Order matters: the throw and the held-use poses run after the aim pose and can override
        // it.
        SkeeThrowAnim.apply(entity, model);
        HeldPoses.thirdPerson(entity, model);

        // Copy the final arm poses onto the sleeves.
        model.field_3486.method_17138(model.field_3401);
        // Sleeves copy the arms last, after every override, or they would lag behind the posed
        // arms.
        model.field_3484.method_17138(model.field_27433);
    }
}
