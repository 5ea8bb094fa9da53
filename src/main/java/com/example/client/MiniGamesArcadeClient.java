package com.example.client;

import com.example.client.disco.DiscoClient;
import com.example.client.hamster.HamsterClient;
import com.example.client.lasertag.ClientLaserTag;
import com.example.client.lasertag.LaserVestRenderer;
import com.example.client.prize.PrizeClient;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * The mod's client entrypoint: registers renderers, screens and payload receivers. It lives in
 * this package because GumBubbles.register() is package-private.
 */
@Environment(EnvType.CLIENT)
public class MiniGamesArcadeClient implements ClientModInitializer {
	@Override
	public void onInitializeClient() {
		// Disco (with the jukebox beat clock its floor flashes to), hamsters, laser tag, prizes and the sound tuner.
		ClientJukebox.register();
		DiscoClient.register();
		HamsterClient.register();
		ClientLaserTag.register();
		LaserVestRenderer.register();
		PrizeClient.register();
		ArcadeSoundSettings.register();
	}
}
