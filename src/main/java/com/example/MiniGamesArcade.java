package com.example;

import com.example.arcade.ArcadeProgress;
import com.example.hamster.ModHamsters;
import com.example.item.SoundTunerItem;
import com.example.lasertag.LaserTagManager;
import com.example.network.ArcadeNetworking;
import com.example.network.BlackjackNetworking;
import com.example.network.ClawNetworking;
import com.example.network.CoinPusherNetworking;
import com.example.network.GumballNetworking;
import com.example.network.LaserTagNetworking;
import com.example.network.OwnerNetworking;
import com.example.network.RouletteNetworking;
import com.example.network.ShopNetworking;
import com.example.network.SpectateNetworking;
import com.example.network.StatsBookNetworking;
import com.example.prize.ModPrizes;

import net.fabricmc.api.ModInitializer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The mod's common entrypoint: registers every part's content, payloads and events.
 */
public class MiniGamesArcade implements ModInitializer {
	/**
	 * Shared by every part of the mod. Its name matches the namespace used for every id registered
	 * here.
	 */
	public static final Logger LOGGER = LoggerFactory.getLogger("minigamesarcade");

	/**
	 * Fabric calls this once at startup, on client and server alike, so everything below runs
	 * exactly once.
	 */
	@Override
	public void onInitialize() {
		// Content first, in the order the static initialisers need: blocks (and their sounds)
		// before decor, items and block entities; everything the creative tab lists before its
		// entries are built.
		ModBlocks.register();
		ModDecor.register();
		ModItems.register();
		ModBlockEntities.register();
		ModLaserTag.register();
		ModHamsters.register();
		ModPrizes.register();
		// Custom stats must exist before any player stat is counted.
		ArcadeProgress.register();
		ModVillagers.register();

		// Payloads and event handlers are registered only after all of the content above exists.
		ArcadeNetworking.register();
		// Also registers MachineOwners' events.
		OwnerNetworking.register();
		ShopNetworking.register();
		BlackjackNetworking.register();
		RouletteNetworking.register();
		ClawNetworking.register();
		CoinPusherNetworking.register();
		GumballNetworking.register();
		LaserTagNetworking.register();
		SpectateNetworking.register();
		StatsBookNetworking.register();
		LaserTagManager.register();
		SoundTunerItem.registerEvents();
	}
}
