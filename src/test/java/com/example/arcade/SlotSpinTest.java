/*
 * Drives a slot machine through uses of its two positions. Using pos sets the bet, and using
 * method_10084 of pos spins the reels or, for the spinner, stops them sooner. The first test
 * scores each finished spin's stops line by line with SlotReels and matches the sum to the tickets
 * paid. The others check who may act, and that a refused spin takes nothing.
 */
package com.example.arcade;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.ModBlocks;
import com.example.ModItems;
import com.example.Play;
import com.example.block.entity.SlotMachineBlockEntity;
import net.minecraft.class_2338;
import net.minecraft.class_3222;
import org.junit.jupiter.api.Test;
import standin.Host;

/** The slot machine: the lower half sets the bet, the upper half spins, and the lines the bet bought pay. */
class SlotSpinTest {
	@Test
	void aSpinCostsItsLinesAndPaysWhatTheLinesWin() {
		class_3222 player = Play.player();
		class_2338 pos = new class_2338(0, 0, 3);
		Play.place(player, ModBlocks.SLOT_MACHINE, pos);
		SlotMachineBlockEntity slot = (SlotMachineBlockEntity) player.method_51469().method_8321(pos);
		Play.use(player, pos);
		// One use of pos leaves bet 2, which the test plays as three lines costing 3 tokens a
		// spin.
		assertEquals(2, slot.bet());
		assertEquals("minigamesarcade.slot.bet.2 3", Play.lastMessage(player));

		// Spins at three lines until one wins; every spin pays exactly what its lines show.
		int tickets = 0;
		for (int spin = 0; spin < 100 && tickets == 0; spin++) {
			// Exactly 3 tokens are given per spin, so a count of 0 after the use shows all three
			// were taken.
			Play.give(player, ModItems.ARCADE_TOKEN, 3);
			Play.use(player, pos.method_10084());
			assertTrue(slot.spinning());
			assertEquals(0, Play.count(player, ModItems.ARCADE_TOKEN));
			for (int i = 0; i < 100 && slot.spinning(); i++) Host.tick();
			int lines = 0;
			for (int line = 0; line < 3; line++) {
				int kind = SlotReels.winOnLine(slot.stop(0), slot.stop(1), slot.stop(2), line);
				assertEquals(kind, slot.lineWin(line));
				lines += SlotReels.pays(kind);
			}
			assertEquals(0, slot.lineWin(3) + slot.lineWin(4));
			// The loop ends as soon as any tickets arrive, so the count is this spin's payout
			// alone.
			tickets = Play.count(player, ModItems.PRIZE_TICKET);
			assertEquals(lines, tickets);
			assertEquals(lines, slot.lastWin());
			Host.tick(8);
		}
		assertTrue(tickets > 0);
		assertEquals("minigamesarcade.slot.won " + tickets, Play.lastMessage(player));
	}

	@Test
	void onlyTheSpinnerStopsTheReelsEarly() {
		class_3222 player = Play.player();
		class_2338 pos = new class_2338(3, 0, 3);
		Play.place(player, ModBlocks.SLOT_MACHINE, pos);
		SlotMachineBlockEntity slot = (SlotMachineBlockEntity) player.method_51469().method_8321(pos);
		Play.give(player, ModItems.ARCADE_TOKEN, 1);
		Play.use(player, pos.method_10084());
		// stopAt(0) is where reel 0 is set to stop. Only the spinner's second use moves it
		// earlier, and the reels keep spinning afterwards.
		int first = slot.stopAt(0);
		Play.use(Play.otherPlayer("Bystander"), pos.method_10084());
		assertEquals(first, slot.stopAt(0));
		Play.use(player, pos.method_10084());
		assertTrue(slot.stopAt(0) < first);
		assertTrue(slot.spinning());
	}

	@Test
	void noSpinWithoutTokensOrOutOfReach() {
		class_3222 player = Play.player();
		class_2338 pos = new class_2338(6, 0, 3);
		Play.place(player, ModBlocks.SLOT_MACHINE, pos);
		SlotMachineBlockEntity slot = (SlotMachineBlockEntity) player.method_51469().method_8321(pos);
		Play.use(player, pos.method_10084());
		assertFalse(slot.spinning());
		assertEquals("minigamesarcade.coin.need 1", Play.lastMessage(player));

		Play.give(player, ModItems.ARCADE_TOKEN, 1);
		// From 20.5 blocks away the spin is refused, and the one token stays.
		player.method_5814(20.5, 0, 20.5);
		Play.use(player, pos.method_10084());
		assertFalse(slot.spinning());
		assertEquals(1, Play.count(player, ModItems.ARCADE_TOKEN));
	}
}
