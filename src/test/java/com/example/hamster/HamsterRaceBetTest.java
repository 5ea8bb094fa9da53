/*
 * Runs whole hamster races on a placed track through the Play and Host helpers. Entering costs
 * arcade tokens, and the block entity's phase goes from 0 to 1 on the first entry, to 2 when the
 * gate closes, to 3 when results are out, then back to 0. Lanes are matched to players by their
 * backer name, and prize tickets are checked against the place-based rule in payout.
 */
package com.example.hamster;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.ModItems;
import com.example.Play;
import java.util.List;
import net.minecraft.class_1268;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_3222;
import org.junit.jupiter.api.Test;
import standin.Host;

class HamsterRaceBetTest {
	/** The player stands beside {@code pos} and places a track there; its main cell's block entity. */
	private static HamsterRaceBlockEntity track(class_3222 player, class_2338 pos) {
		// The player stands at +0.5 on x and +2.5 on z from pos, beside the spot the track is
		// placed on.
		player.method_5814(pos.method_10263() + 0.5, 0, pos.method_10260() + 2.5);
		Play.place(player, ModHamsters.RACE_TRACK, pos);
		return (HamsterRaceBlockEntity) player.method_37908().method_8321(pos);
	}

	private static int laneOf(HamsterRaceBlockEntity be, class_3222 player) {
		for (int i = 0; i < 4; i++) {
			// Compares the backer field with the player's display name and returns -1 when no lane
			// is backed.
			if (be.lane(i).backer.equals(player.method_5477().getString())) return i;
		}
		return -1;
	}

	/** Ticks until the race's results are out. */
	private static void runRace(HamsterRaceBlockEntity be) {
		// The 600-tick cap plus the assert afterwards turn a race that never finishes into a
		// failure rather than an endless loop.
		for (int i = 0; i < 600 && be.phase() != 3; i++) Host.tick();
		assertEquals(3, be.phase());
	}

	private static int payout(HamsterRaceBlockEntity be, int lane) {
		int place = be.lane(lane).place;
		// First place pays 3 × stake, second pays the stake, and the rest pay 0; with a stake of 3
		// that is 9, 3, 0 and 0.
		return place == 0 ? 3 * be.stake() : place == 1 ? be.stake() : 0;
	}

	@Test
	void aBackedHouseRacerIsPaidByItsPlaceAfterTheGateCloses() {
		class_3222 player = Play.player();
		HamsterRaceBlockEntity be = track(player, new class_2338(60, 0, 0));
		Play.give(player, ModItems.ARCADE_TOKEN, 2);

		// Using a cell two blocks east of the main cell still enters, and one token is taken,
		// leaving 2 − 1 = 1.
		Play.use(player, new class_2338(62, 0, 0));
		assertEquals(1, Play.count(player, ModItems.ARCADE_TOKEN));
		int lane = laneOf(be, player);
		assertFalse(be.lane(lane).empty());
		// The player held no hamster, so the backed lane runs one of the house racers.
		assertTrue(List.of(HamsterRace.HOUSE_NAMES).contains(be.lane(lane).name));
		assertEquals(1, be.phase());

		// 99 ticks after the first entry the gate closes, and all four lanes are filled.
		Host.tick(99);
		assertEquals(2, be.phase());
		for (int i = 0; i < 4; i++) assertFalse(be.lane(i).empty());
		runRace(be);
		assertEquals(payout(be, lane), Play.count(player, ModItems.PRIZE_TICKET));

		// 150 ticks after the results the track returns to idle and clears the lanes.
		Host.tick(150);
		assertEquals(0, be.phase());
		assertTrue(be.lane(lane).empty());
	}

	@Test
	void fourOwnHamstersFillTheGateAndOnlyTheWinnersHamsterGetsTheWin() {
		class_3222 player = Play.player();
		class_2338 pos = new class_2338(70, 0, 0);
		HamsterRaceBlockEntity be = track(player, pos);
		// One sneaking use raises the stake, which is asserted to be 3.
		player.method_5660(true);
		Play.use(player, pos);
		player.method_5660(false);
		assertEquals(3, be.stake());

		class_3222[] racers = {player, Play.otherPlayer("Ann"), Play.otherPlayer("Ben"), Play.otherPlayer("Cat")};
		for (int i = 0; i < 4; i++) {
			class_3222 racer = racers[i];
			racer.method_5814(71.5, 0, 2.5);
			racer.method_6122(class_1268.field_5808, HamsterItem.stack(new HamsterLook(i, 0, 0), null, 0));
			Play.give(racer, ModItems.ARCADE_TOKEN, 3);
			// Each racer pays the full stake of 3 tokens, and the fourth entry moves the track to
			// phase 2 without waiting out the gate.
			Play.use(racer, pos);
			assertEquals(0, Play.count(racer, ModItems.ARCADE_TOKEN));
		}
		assertEquals(2, be.phase());
		runRace(be);

		for (class_3222 racer : racers) {
			int lane = laneOf(be, racer);
			// Lanes run by a player's own hamster carry a possessive name ending in "'s".
			assertTrue(be.lane(lane).name.endsWith("'s"));
			assertEquals(payout(be, lane), Play.count(racer, ModItems.PRIZE_TICKET));
			class_1799 hamster = racer.method_6047();
			// Only the winner's held hamster item has its WINS raised from 0 to 1.
			assertEquals(be.lane(lane).place == 0 ? 1 : 0, hamster.method_57825(ModHamsters.WINS, 0));
		}
	}

	@Test
	void anEntryWithoutTokensOrASecondEntryTakesNoLane() {
		class_3222 player = Play.player();
		class_2338 pos = new class_2338(80, 0, 0);
		HamsterRaceBlockEntity be = track(player, pos);

		// With no tokens, using the track changes nothing: the phase stays 0 and no lane is taken.
		Play.use(player, pos);
		assertEquals(0, be.phase());
		assertEquals(-1, laneOf(be, player));

		Play.give(player, ModItems.ARCADE_TOKEN, 2);
		Play.use(player, pos);
		// A second use by the same player takes no second lane and charges nothing more, so 2
		// tokens end as 1.
		Play.use(player, pos);
		assertEquals(1, Play.count(player, ModItems.ARCADE_TOKEN));
		int taken = 0;
		for (int i = 0; i < 4; i++) taken += be.lane(i).empty() ? 0 : 1;
		assertEquals(1, taken);
	}
}
