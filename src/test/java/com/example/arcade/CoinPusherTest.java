package com.example.arcade;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.ModBlocks;
import com.example.ModItems;
import com.example.Play;
import com.example.block.entity.CoinPusherBlockEntity;
import com.example.network.CoinPusherNetworking;
import com.example.network.CoinPusherNetworking.StatePayload;
import com.example.prize.ModPrizes;
import net.minecraft.class_2338;
import net.minecraft.class_3222;
import org.junit.jupiter.api.Test;
import standin.Host;

/** The coin pusher: each use drops a token's coin, and what goes over the lip is paid to the player. */
class CoinPusherTest {
	@Test
	void eachInsertTakesATokenAndEveryCoinOverTheLipIsPaid() {
		class_3222 player = Play.player();
		class_2338 pos = new class_2338(0, 0, 3);
		Play.place(player, ModBlocks.COIN_PUSHER, pos);
		CoinPusherBlockEntity pusher = (CoinPusherBlockEntity) player.method_51469().method_8321(pos);
		// One tick after placing, before any tokens are handed out.
		Host.tick();
		Play.give(player, ModItems.ARCADE_TOKEN, 64);
		// Payloads before this index belong to earlier play; paid() reads only from here on.
		int mark = Host.received().size();
		Play.use(player, pos);
		// The first coin lands in the chute, which inChute counts as level 2.
		assertEquals(1, inChute(pusher));
		// A second press within four ticks is a fumble: no coin, no token.
		Play.use(player, pos.method_10084());
		// Only the first coin was charged: 64 given, 1 spent, so the fumble took nothing.
		assertEquals(63, Play.count(player, ModItems.ARCADE_TOKEN));

		// Coins go in until one has gone over the lip; a session ends 15 s after the last coin and settles.
		int coins = 1;
		// The loop ends when a state payload since mark reports a paying fall, or when the 64
		// tokens run out.
		while (coins < 64 && paid(mark)[0] == 0) {
			// Waiting between presses keeps the next use from counting as a fumble.
			Host.tick(3);
			Play.use(player, pos);
			coins++;
		}
		// Each pass through the loop cost exactly one token, so n coins leave 64 - n.
		assertEquals(64 - coins, Play.count(player, ModItems.ARCADE_TOKEN));
		Host.tick(300);
		// Settling is bounded at 600 extra ticks so a session that never ends fails the test
		// instead of hanging it.
		for (int i = 0; i < 600 && Play.received(StatePayload.class).active(); i++) Host.tick();
		assertFalse(Play.received(StatePayload.class).active());
		int[] paid = paid(mark);
		assertTrue(paid[0] > 0);
		// Every ticket the falls earned reached the inventory, and each winning capsule gave one
		// small mystery box.
		assertEquals(paid[0], Play.count(player, ModItems.PRIZE_TICKET));
		assertEquals(paid[1], Play.count(player, ModPrizes.MYSTERY_BOX_SMALLER));
	}

	@Test
	void goldPaysEightACapsuleAPrizeASideFallNothingAndFifteenLossesAShower() {
		class_3222 player = Play.player();
		class_2338 pos = new class_2338(3, 0, 3);
		Play.place(player, ModBlocks.COIN_PUSHER, pos);
		CoinPusherBlockEntity pusher = (CoinPusherBlockEntity) player.method_51469().method_8321(pos);
		Play.give(player, ModItems.ARCADE_TOKEN, 1);
		Play.use(player, pos);
		// The table is swept and set: a gold coin and a capsule past the lip, fifteen coins off the left side.
		pusher.sim.coins.clear();
		pusher.sim.restore(1, 1, 40, 93, 0, 0, 0);
		pusher.sim.restore(2, 2, 60, 93, 0, 0, 0);
		for (int i = 0; i < 15; i++) pusher.sim.restore(10 + i, 0, -6 - 11 * i, 70, 0, 0, 0);
		Host.tick();
		assertTrue(player.messages().stream().anyMatch(m -> m.text().getString().equals("minigamesarcade.coin_pusher.shower")));
		// The capsule pays at once, but the gold coin's 8 tickets arrive only after the 20 ticks
		// that follow.
		assertEquals(1, Play.count(player, ModPrizes.MYSTERY_BOX_SMALLER));
		Host.tick(20);
		assertEquals(8, Play.count(player, ModItems.PRIZE_TICKET));
	}

	@Test
	void noCoinWithoutATokenOrOutOfReach() {
		class_3222 player = Play.player();
		class_2338 pos = new class_2338(6, 0, 3);
		Play.place(player, ModBlocks.COIN_PUSHER, pos);
		CoinPusherBlockEntity pusher = (CoinPusherBlockEntity) player.method_51469().method_8321(pos);
		Play.use(player, pos);
		assertEquals("minigamesarcade.coin.need 1", Play.lastMessage(player));
		Play.give(player, ModItems.ARCADE_TOKEN, 1);
		player.method_5814(20.5, 0, 20.5);
		Play.use(player, pos);
		assertEquals(1, Play.count(player, ModItems.ARCADE_TOKEN));
		assertEquals(0, inChute(pusher));
	}

	private static int inChute(CoinPusherBlockEntity pusher) {
		return (int) pusher.sim.coins.stream().filter(c -> c.level == 2).count();
	}

	/** Tickets and capsules the tray won in the falls the client was sent since {@code mark}. */
	private static int[] paid(int mark) {
		int[] paid = new int[2];
		for (var payload : Host.received().subList(mark, Host.received().size())) {
			if (!(payload instanceof StatePayload state)) continue;
			for (int fall : state.falls()) {
				// Falls that did not win are skipped.
				if (!CoinPusherNetworking.fallWin(fall)) continue;
				int type = CoinPusherNetworking.fallType(fall);
				// Type 2 is a capsule, type 1 pays 8 tickets and any other type pays 1. For
				// example, a gold coin and two plain coins give 10 tickets.
				if (type == 2) paid[1]++;
				else paid[0] += type == 1 ? 8 : 1;
			}
		}
		return paid;
	}
}
