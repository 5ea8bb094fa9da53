package com.example.client;

import com.example.ModBlockEntities;
import com.example.block.entity.CoinPusherBlockEntity;
import com.example.client.disco.DiscoClient;
import com.example.client.hamster.HamsterClient;
import com.example.client.lasertag.ClientLaserTag;
import com.example.client.lasertag.LaserVestRenderer;
import com.example.client.prize.PrizeClient;
import com.example.client.spectate.StreamClient;
import com.example.network.CoinPusherNetworking;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.BlockEntityRendererRegistry;

/**
 * The mod's client entrypoint: registers renderers, screens and payload receivers. It lives in
 * this package because GumBubbles.register() is package-private.
 */
@Environment(EnvType.CLIENT)
public class MiniGamesArcadeClient implements ClientModInitializer {
	@Override
	public void onInitializeClient() {
		// Client core and casino: render layers, casino and owner screens, gum bubbles, the jukebox beat clock.
		BlockRenderLayers.register();
		CasinoClient.register();
		OwnerClient.register();
		GumBubbles.register();
		// Sets the jukebox ticker hook that the disco floor's beat clock reads from.
		ClientJukebox.register();
		// The machine renderers nothing else registers, and the coin pusher's state stream.
		BlockEntityRendererRegistry.register(ModBlockEntities.COIN_PUSHER, CoinPusherRenderer::new);
		BlockEntityRendererRegistry.register(ModBlockEntities.SLOT_MACHINE, SlotMachineRenderer::new);
		BlockEntityRendererRegistry.register(ModBlockEntities.MINI_JUKEBOX, MiniJukeboxRenderer::new);
		// State for a block that is not a coin pusher, or with no world loaded, is dropped.
		ClientPlayNetworking.registerGlobalReceiver(CoinPusherNetworking.StatePayload.TYPE, (p, ctx) ->
				ctx.client().execute(() -> {
					if (ctx.client().field_1687 != null
							&& ctx.client().field_1687.method_8321(p.pos()) instanceof CoinPusherBlockEntity be) {
						be.clientState(p);
					}
				}));
		// The arcade cabinet and Block Slayer.
		ArcadeGameScreen.register();
		// The claw machine's controls and renderer, the ticket muncher (and the shop replies), the stats book.
		ClawScreen.register();
		MuncherScreen.register();
		StatsBookScreen.register();
		// Disco (its floor flashes to the jukebox beat clock), hamsters, laser tag, prizes and the sound tuner.
		DiscoClient.register();
		HamsterClient.register();
		ClientLaserTag.register();
		LaserVestRenderer.register();
		PrizeClient.register();
		ArcadeSoundSettings.register();
		// Spectating: the stream, the watcher's screen, cheers and the tablet's list.
		StreamClient.register();
	}
}
