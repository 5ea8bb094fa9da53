/*
 * Opens the roulette and blackjack tables through a test player and drives their screens with
 * clicks at fixed points and presses of named buttons. The tests check the tokens left in the
 * inventory, the text drawn on the frame, and the payloads the server sent back. Blackjack dealing
 * varies from hand to hand, so its loops deal up to 20 hands until the phase they need appears.
 * The state helper returns the blackjack state payload the player side received, and each phase
 * check reads it again after a press.
 */
package com.example.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.ModBlocks;
import com.example.ModItems;
import com.example.Play;
import com.example.network.BlackjackNetworking;
import com.example.network.RouletteNetworking;
import net.minecraft.class_2338;
import net.minecraft.class_3222;
import org.junit.jupiter.api.Test;
import standin.Host;

/** The casino tables on screen: the player bets, plays and reads the outcome the server sent. */
class CasinoScreensTest {
	@Test
	void theRouletteScreenOpensTakesChipsSpinsAndShowsTheResult() {
		class_3222 player = Play.player();
		class_2338 pos = new class_2338(0, 0, 3);
		Play.place(player, ModBlocks.ROULETTE_TABLE, pos);
		Play.give(player, ModItems.ARCADE_TOKEN, 10);
		Play.use(player, pos);
		assertInstanceOf(RouletteScreen.class, Host.client().field_1755);

		// Two chips on the felt's 17 (at the screen's 427 x 240 layout), bet, then spin.
		Host.click(203, 102, 0);
		Host.click(203, 102, 0);
		Screens.press("minigamesarcade.roulette.bet");
		assertEquals(8, Play.count(player, ModItems.ARCADE_TOKEN));
		assertTrue(Screens.shows("minigamesarcade.roulette.down 2"));
		Screens.press("minigamesarcade.roulette.spin");
		// Ticks up to 300 times while the received result is still negative, which is how a wheel
		// that hasn't landed reads here.
		for (int i = 0; i < 300 && Play.received(RouletteNetworking.MinePayload.class).result() < 0; i++) Host.tick();

		RouletteNetworking.MinePayload mine = Play.received(RouletteNetworking.MinePayload.class);
		// A hit on 17 pays 72 for two chips, which is 36 each, and any other number pays 0.
		assertEquals(mine.result() == 17 ? 72 : 0, mine.paid());
		// The frame text is the failure message, so a mismatch shows what was actually drawn.
		assertTrue(Screens.shows(mine.paid() > 0 ? "minigamesarcade.roulette.won 17 72"
				: "minigamesarcade.roulette.lost " + mine.result()), Host.frameText().toString());
	}

	@Test
	void theBlackjackScreenDealsHitsStandsAndShowsTheVerdict() {
		class_3222 player = Play.player();
		class_2338 pos = new class_2338(4, 0, 3);
		Play.place(player, ModBlocks.BLACKJACK_TABLE, pos);
		Play.give(player, ModItems.ARCADE_TOKEN, 30);
		Play.use(player, pos);
		assertInstanceOf(BlackjackScreen.class, Host.client().field_1755);

		// Hands are dealt until one is hit and stood (a natural ends a hand at the deal, a hit may bust it).
		boolean hitAndStood = false;
		// A hand that ended at the deal or that busted on the hit doesn't count, and the loop
		// stops after the first hand that is hit and then stood.
		for (int hand = 0; hand < 20 && !hitAndStood; hand++) {
			Screens.press("minigamesarcade.blackjack.deal");
			if (state().phase() == BlackjackNetworking.PHASE_PLAYING) Screens.press("minigamesarcade.blackjack.hit");
			if (state().phase() == BlackjackNetworking.PHASE_PLAYING) {
				Screens.press("minigamesarcade.blackjack.stand");
				hitAndStood = true;
			}
			// However each hand ended, it must reach PHASE_OVER with its verdict and payout drawn.
			assertEquals(BlackjackNetworking.PHASE_OVER, state().phase());
			assertTrue(Screens.shows("minigamesarcade.blackjack.result." + state().result() + " " + state().paid()),
					Host.frameText().toString());
		}
		assertTrue(hitAndStood);
	}

	@Test
	void theFeltRefusesAChipTheWalletCannotCoverOrOnceTheWheelTurns() {
		class_3222 player = Play.player();
		class_2338 pos = new class_2338(0, 0, -3);
		Play.place(player, ModBlocks.ROULETTE_TABLE, pos);
		Play.give(player, ModItems.ARCADE_TOKEN, 1);
		Play.use(player, pos);
		Host.click(203, 102, 0);
		Host.click(203, 102, 0);
		// With 1 token, the second chip is refused as no_funds, so only 1 is down at the bet.
		assertTrue(Screens.shows("minigamesarcade.roulette.no_funds"));
		Screens.press("minigamesarcade.roulette.bet");
		assertTrue(Screens.shows("minigamesarcade.roulette.down 1"));
		Screens.press("minigamesarcade.roulette.spin");
		Host.tick(41);
		// After 41 ticks the wheel is turning, so this chip is refused as closed.
		Host.click(203, 102, 0);
		assertTrue(Screens.shows("minigamesarcade.roulette.closed"));
		// The single token went on the bet and was not returned.
		assertEquals(0, Play.count(player, ModItems.ARCADE_TOKEN));
	}

	@Test
	void closingTheBlackjackScreenMidHandSettlesItAsAStand() {
		class_3222 player = Play.player();
		class_2338 pos = new class_2338(4, 0, -3);
		Play.place(player, ModBlocks.BLACKJACK_TABLE, pos);
		Play.give(player, ModItems.ARCADE_TOKEN, 30);
		Play.use(player, pos);
		// Deals until a hand is live. A natural ends a hand at the deal, so more than one deal may
		// be needed.
		for (int hand = 0; hand < 20 && state().phase() != BlackjackNetworking.PHASE_PLAYING; hand++) {
			Screens.press("minigamesarcade.blackjack.deal");
		}
		// 256 is GLFW's Escape key code.
		Host.pressKey(256);
		Host.releaseKey(256);
		Host.tick();
		assertNull(Host.client().field_1755);
		// One tick after the close, the server shows the hand settled and the phase over.
		assertEquals(BlackjackNetworking.PHASE_OVER, state().phase());
	}

	private static BlackjackNetworking.StatePayload state() {
		return Play.received(BlackjackNetworking.StatePayload.class);
	}
}
