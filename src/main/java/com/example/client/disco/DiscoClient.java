package com.example.client.disco;

import com.example.ModBlockEntities;
import com.example.block.entity.DiscoBallBlockEntity;
import com.example.client.compat.LevelRenderEvents;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.BlockEntityRendererRegistry;
import net.minecraft.class_1937;

/**
 * Client entry point for the disco ball.
 */
@Environment(EnvType.CLIENT)
public final class DiscoClient {

    private DiscoClient() {
    }

    public static void register() {
        // Block entity ticks on the client are sent here so each ball advances its own effect
        // state.
        DiscoBallBlockEntity.clientTicker = DiscoClient::tick;
        BlockEntityRendererRegistry.register(ModBlockEntities.DISCO_BALL, DiscoBallRenderer::new);
        // Floor flashes are drawn once per level render, not per block entity.
        LevelRenderEvents.COLLECT_SUBMITS.register(DiscoFloorFlash::render);
        // Advance the shared effect clock once per client tick.
        ClientTickEvents.END_CLIENT_TICK.register(mc -> DiscoBallFx.newTick());
    }

    /** The shared effect state, created on first sight and re-created if the position changed. */
    static DiscoBallFx fx(DiscoBallBlockEntity be) {
        // A block entity whose position changed gets new state instead of keeping the effect tied
        // to the old position.
        if (be.clientFx instanceof DiscoBallFx f && f.pos.equals(be.method_11016())) {
            return f;
        }
        DiscoBallFx fresh = new DiscoBallFx(be.method_11016());
        be.clientFx = fresh;
        return fresh;
    }

    private static void tick(class_1937 level, DiscoBallBlockEntity be) {
        fx(be).tick(level, be.method_11010());
    }
}
