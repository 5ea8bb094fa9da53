package com.example.client.prize;

import com.example.prize.HeldUse;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1268;
import net.minecraft.class_1306;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_4587;
import net.minecraft.class_572;
import net.minecraft.class_630;
import net.minecraft.class_7833;
import net.minecraft.class_811;

import org.jetbrains.annotations.Nullable;

/**
 * Held-use animations for the prize items, picked by each item's
 * {@link HeldUse.Style} ({@code t} = use ticks + partial tick, {@code in} = a
 * 5-tick ease-in):
 * <ul>
 *   <li>{@link HeldUse.Style#LICK LICK};</li>
 *   <li>{@link HeldUse.Style#TOOT TOOT};</li>
 *   <li>{@link HeldUse.Style#SHAKE SHAKE}.</li>
 * </ul>
 */
@Environment(EnvType.CLIENT)
public final class HeldPoses {
    private HeldPoses() {}

    private static HeldUse.@Nullable Style style(class_1799 stack) {
        // Items without HeldUse yield null, and callers then skip posing.
        return stack.method_7909() instanceof HeldUse h ? h.heldStyle() : null;
    }

    /**
     * FIRST PERSON: adds offsets and rotations to the pose stack while the
     * entity is using this stack in a first-person context.
     */
    public static void firstPerson(class_1309 entity, class_1799 stack,
                                   class_811 context, class_4587 pose) {
        // Only the stack currently being used is posed, so the other hand's copy stays still.
        if (!context.method_29998() || !entity.method_6115() || entity.method_6030() != stack) return;
        HeldUse.Style style = style(stack);
        if (style == null) return;
        // The partial tick keeps the motion smooth between ticks.
        float partial = class_310.method_1551().method_60646().method_60637(false);
        float t = entity.method_6048() + partial;
        // Mirrors the x offsets and the roll for the left hand, as side is -1 for every context
        // except field_4322.
        float side = context == class_811.field_4322 ? 1f : -1f;
        // Reaches full strength after 5 use ticks; at t = 2.5 the value is 0.5.
        float in = ease(class_3532.method_15363(t / 5f, 0f, 1f));
        switch (style) {
            case LICK -> {
                // A 16-tick stroke toward the view center with a periodic press.
                float phase = (t % 16f) / 16f;
                float stroke = (float) Math.sin(phase * Math.PI * 2);
                // The press is only positive during half of each 16-tick cycle, and the other half
                // is clamped to 0.
                float press = (float) Math.max(0, Math.sin(phase * Math.PI * 2 - Math.PI / 2));
                pose.method_46416(-0.50f * side * in, (-0.13f + 0.05f * stroke) * in, (0.14f + 0.07f * press) * in);
                pose.method_22907(class_7833.field_40714.rotationDegrees(-14f * press * in));
                pose.method_22907(class_7833.field_40718.rotationDegrees(6f * side * stroke * in));
            }
            case TOOT -> {
                // Held up with a small buzz.
                float buzz = 0.006f * in;
                pose.method_46416(-0.48f * side * in + buzz * (float) Math.sin(t * 9.1f),
                        0.26f * in + buzz * (float) Math.sin(t * 12.7f), 0.20f * in);
            }
            case SHAKE -> {
                // Shake whose amplitude ramps up over 6 ticks.
                float amp = class_3532.method_15363(t / 6f, 0f, 1f);
                pose.method_46416(-0.22f * side * in + 0.07f * amp * (float) Math.sin(t * 2.3f),
                        0.12f * in + 0.05f * amp * (float) Math.sin(t * 4.6f + 1f),
                        0.08f * in);
                pose.method_22907(class_7833.field_40718.rotationDegrees(20f * amp * (float) Math.sin(t * 2.3f)));
                pose.method_22907(class_7833.field_40714.rotationDegrees(10f * amp * (float) Math.sin(t * 4.6f)));
            }
        }
    }

    /**
     * THIRD PERSON: poses the using arm; LICK and TOOT blend from the vanilla
     * arm pose by {@code in}, SHAKE sets the arm directly.
     */
    public static void thirdPerson(class_1309 entity, class_572<?> model) {
        if (!entity.method_6115()) return;
        // The using arm follows the hand in use: the main hand maps to the main arm, and the off
        // hand to the opposite arm.
        class_1306 arm = entity.method_6058() == class_1268.field_5808
                ? entity.method_6068() : entity.method_6068().method_5928();
        HeldUse.Style style = style(entity.method_6030());
        if (style == null) return;
        class_630 part = arm == class_1306.field_6183 ? model.field_3401 : model.field_27433;
        float side = arm == class_1306.field_6183 ? 1f : -1f;
        float t = entity.method_6048() + class_310.method_1551().method_60646().method_60637(false);
        float in = ease(class_3532.method_15363(t / 5f, 0f, 1f));
        // Head pitch is clamped so extreme looks can't swing the arm past about ±1.2 rad.
        float headPitch = class_3532.method_15363(model.field_3398.field_3654, -1.2f, 1.2f);
        switch (style) {
            case LICK -> {
                // Arm raised toward the head, following its pitch and yaw.
                float phase = (t % 16f) / 16f;
                float stroke = (float) Math.sin(phase * Math.PI * 2);
                // The lerp by in blends from the vanilla arm angle, so the arm doesn't snap when
                // use starts.
                part.field_3654 = class_3532.method_16439(in, part.field_3654, headPitch * 0.6f - 1.05f + 0.12f * stroke);
                part.field_3675 = class_3532.method_16439(in, part.field_3675, model.field_3398.field_3675 - side * 0.42f);
                part.field_3674 = class_3532.method_16439(in, part.field_3674, 0f);
                // The head is changed here, so this must run before the sleeves and any head copy.
                model.field_3398.field_3654 += 0.10f * (float) Math.max(0, Math.sin(phase * Math.PI * 2 - Math.PI / 2)) * in; // head dips with the press
            }
            case TOOT -> {
                // Arm raised to the mouth, following the head, with a small buzz.
                float buzz = 0.02f * (float) Math.sin(t * 11f);
                part.field_3654 = class_3532.method_16439(in, part.field_3654, headPitch - 1.48f + buzz);
                part.field_3675 = class_3532.method_16439(in, part.field_3675, model.field_3398.field_3675 - side * 0.52f);
                part.field_3674 = class_3532.method_16439(in, part.field_3674, 0f);
            }
            case SHAKE -> {
                // Raised arm shaking with a ramping amplitude.
                float amp = class_3532.method_15363(t / 6f, 0f, 1f);
                // SHAKE ignores the vanilla pose and in, so the arm jumps straight to a raised
                // pose.
                part.field_3654 = -0.95f + 0.4f * amp * (float) Math.sin(t * 2.3f);
                part.field_3675 = -side * 0.25f;
                part.field_3674 = side * 0.12f * amp * (float) Math.sin(t * 4.6f);
            }
        }
    }

    /** Smoothstep ease of a 0..1 progress. */
    private static float ease(float x) {
        // Maps 0 to 0, 0.5 to 0.5 and 1 to 1, with zero slope at both ends.
        return x * x * (3f - 2f * x);
    }
}
