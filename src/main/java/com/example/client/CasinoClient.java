/*
 * Wires the client side of the casino: the guide item's screen opener, renderers for the roulette
 * and blackjack block entities, and four payload receivers. Each receiver runs its work through
 * the client's execute. Open payloads replace the current screen with a new roulette or blackjack
 * screen for the payload's position. Mine and state payloads reach the open screen only when it is
 * the matching type and its streamPos equals the payload position; otherwise they are dropped.
 */
package com.example.client;

import com.example.ModBlockEntities;
import com.example.item.ArcadeGuideItem;
import com.example.network.BlackjackNetworking;
import com.example.network.RouletteNetworking;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.BlockEntityRendererRegistry;
import net.minecraft.class_310;

/**
 * Registers the casino block entity renderers and client network receivers.
 */
@Environment(EnvType.CLIENT)
public final class CasinoClient {
    /**
     * Only static registration lives here.
     */
    private CasinoClient() {}

    public static void register() {
        // Fills the item's static hook, so the guide screen opens on the client.
        ArcadeGuideItem.openScreen =
                () -> class_310.method_1551().method_1507(new GuideScreen());
        BlockEntityRendererRegistry.register(ModBlockEntities.ROULETTE, RouletteRenderer::new);
        BlockEntityRendererRegistry.register(ModBlockEntities.BLACKJACK, BlackjackRenderer::new);

        ClientPlayNetworking.registerGlobalReceiver(RouletteNetworking.OpenPayload.TYPE, (p, ctx) ->
                ctx.client().execute(() -> ctx.client().method_1507(new RouletteScreen(p.pos()))));
        ClientPlayNetworking.registerGlobalReceiver(RouletteNetworking.MinePayload.TYPE, (p, ctx) ->
                ctx.client().execute(() -> {
                    if (ctx.client().field_1755 instanceof RouletteScreen s && s.streamPos().equals(p.pos())) {
                        s.onMine(p);
                    }
                }));

        ClientPlayNetworking.registerGlobalReceiver(BlackjackNetworking.OpenPayload.TYPE, (p, ctx) ->
                ctx.client().execute(() -> ctx.client().method_1507(new BlackjackScreen(p.pos()))));
        ClientPlayNetworking.registerGlobalReceiver(BlackjackNetworking.StatePayload.TYPE, (p, ctx) ->
                ctx.client().execute(() -> {
                    if (ctx.client().field_1755 instanceof BlackjackScreen s && s.streamPos().equals(p.pos())) {
                        s.onState(p);
                    }
                }));
    }
}
