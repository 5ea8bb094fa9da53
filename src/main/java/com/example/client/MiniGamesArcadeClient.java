package com.example.client;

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
		// The arcade cabinet and Block Slayer.
		ArcadeGameScreen.register();
	}
}
