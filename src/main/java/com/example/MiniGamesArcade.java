package com.example;

import com.example.network.GumballNetworking;

import net.fabricmc.api.ModInitializer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The mod's common entrypoint: registers every part's content, payloads and events.
 */
public class MiniGamesArcade implements ModInitializer {
	public static final Logger LOGGER = LoggerFactory.getLogger("minigamesarcade");

	@Override
	public void onInitialize() {
		GumballNetworking.register();
	}
}
