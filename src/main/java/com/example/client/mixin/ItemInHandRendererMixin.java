/*
 * Hooks the start of the held-item render and hands the entity, stack, display context and pose
 * stack to HeldPoses, which adds the use animation's offsets and rotations before anything the
 * method itself does to the pose stack.
 */
package com.example.client.mixin;

import com.example.client.prize.HeldPoses;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_759;
import net.minecraft.class_811;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Applies the first-person held-use poses from {@link HeldPoses#firstPerson}
 * at the start of the held-item render.
 */
@Environment(EnvType.CLIENT)
@Mixin(class_759.class)
public abstract class ItemInHandRendererMixin {
    @Inject(method = "method_3233", at = @At("HEAD")) // renderArmWithItem
    private void minigamesarcade$heldPose(class_1309 entity, class_1799 item, class_811 context, boolean leftHand, class_4587 pose, class_4597 buffers, int light, CallbackInfo ci) {
        // Runs for every hand render; firstPerson leaves the pose untouched unless the context is
        // first-person and the entity is using this exact stack, whose item has a HeldUse style.
        HeldPoses.firstPerson(entity, item, context, pose);
    }
}
