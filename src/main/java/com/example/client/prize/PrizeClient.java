/*
 * Gathers the client-side setup for the prize items: the item model properties the models read,
 * the eight-ball reveal receiver and HUD layer, and a renderer factory for each toy entity type.
 * register is the single entry point here; the lambdas it installs run later, once per rendered
 * stack or entity.
 */
package com.example.client.prize;

import com.example.prize.ModPrizes;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.minecraft.class_1792;
import net.minecraft.class_2960;
import net.minecraft.class_3486;
import net.minecraft.class_5272;
import net.minecraft.class_953;

/**
 * Client registration for the prize items: item model properties, the
 * Ender Eight Ball HUD and the toy entity renderers.
 */
@Environment(EnvType.CLIENT)
public final class PrizeClient {
    private PrizeClient() {}

    public static void register() {
        // The propeller beanie's "propeller_spin" property.
        PropellerSpinProperty.register();

        // "using" is 1 while the entity is using this very stack, else 0.
        for (class_1792 held : new class_1792[] {
                ModPrizes.JUMBO_LOLLIPOP, ModPrizes.KAZOO }) {
            // The check compares stacks by reference, so a second lollipop or kazoo held in the
            // other hand still reads 0 while this one is in use.
            class_5272.method_27879(held,
                    class_2960.method_60655("minigamesarcade", "using"),
                    (stack, level, entity, seed) ->
                            entity != null && entity.method_6115()
                                    && entity.method_6030() == stack ? 1f : 0f);
        }

        // The Ender Eight Ball's reveal overlay.
        EightBallHud.register();

        EntityRendererRegistry.register(ModPrizes.STICKY_HAND_ENTITY, StickyHandRenderer::new);
        EntityRendererRegistry.register(ModPrizes.SLINKY_ENTITY, SlinkyRenderer::new);
        EntityRendererRegistry.register(ModPrizes.BOUNCY_BALL_ENTITY, context -> new class_953(context, 0.7f, false));

        // ToyRenderer gets the item to draw, 0.55 and a per-frame callback that writes only the
        // state fields it wants to animate.
        EntityRendererRegistry.register(ModPrizes.RUBBER_DUCK_ENTITY, context ->
                new ToyRenderer<>(context, ModPrizes.RUBBER_DUCK, 0.55f, (duck, s, pt) -> {
                    // The bob and sway apply only while the duck's water fluid height is above
                    // zero; on land none of these fields are set here.
                    if (duck.method_5861(class_3486.field_15517) > 0.0) {
                        // Bob and sway while in water.
                        s.lift = (float) Math.sin(s.ageInTicks * 0.12f) * 0.02f;
                        s.tiltZ = (float) Math.sin(s.ageInTicks * 0.09f) * 5f;
                        s.tiltX = (float) Math.sin(s.ageInTicks * 0.07f + 1f) * 3f;
                    }
                }));

        EntityRendererRegistry.register(ModPrizes.CHATTERING_TEETH_ENTITY, context ->
                new ToyRenderer<>(context, ModPrizes.CHATTERING_TEETH, 0.5f, (teeth, s, pt) -> {
                    // Tipped is checked first, so tipped teeth never chatter: they are rolled 90
                    // degrees and lifted 0.12.
                    if (teeth.tipped()) {
                        s.tiltZ = 90f;
                        s.lift = 0.12f;
                    } else if (teeth.chattering()) {
                        // squash swings between 0.88 and 1.12; for example, when the sine peaks at
                        // 1 the value is 1 + 0.12 = 1.12.
                        s.squash = 1f + 0.12f * (float) Math.sin(s.ageInTicks * 2.2f);
                        s.tiltZ = (float) Math.sin(s.ageInTicks * 3.1f) * 4f;
                    }
                }));
    }
}
