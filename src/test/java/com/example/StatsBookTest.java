/*
 * Builds arcade progress for one player, uses a stats book, and checks the BookPayload the client
 * gets back. The row and advancement helpers find a board row by its id and an advancement by its
 * full title key, and throw if none matches, so a missing entry fails the test instead of giving
 * null. Before the use, the test places a plush and a race track, plays the track with one token,
 * submits two laser_tag scores, and then fills the hand and inventory.
 */
package com.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.arcade.ArcadeGlobalScoresSavedData;
import com.example.hamster.ModHamsters;
import com.example.network.StatsBookNetworking;
import com.example.network.StatsBookNetworking.Adv;
import com.example.network.StatsBookNetworking.BookPayload;
import com.example.network.StatsBookNetworking.Row;
import net.minecraft.class_1268;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_3222;
import org.junit.jupiter.api.Test;
import standin.Host;

class StatsBookTest {
	private static Row row(BookPayload book, String board) {
		return book.rows().stream().filter(r -> r.board().equals(board)).findFirst().orElseThrow();
	}

	private static Adv advancement(BookPayload book, String id) {
		String title = "advancements.minigamesarcade." + id + ".title";
		return book.advancements().stream().filter(a -> a.title().getString().equals(title)).findFirst().orElseThrow();
	}

	@Test
	void usingTheBookSendsTheClientASnapshotOfThePlayersArcade() {
		class_3222 player = Play.player();
		player.method_5814(0.5, 0, 300.5);
		Play.place(player, ModBlocks.PLUSHIES.get(2), new class_2338(0, 0, 302));
		Play.place(player, ModHamsters.RACE_TRACK, new class_2338(4, 0, 302));
		Play.give(player, ModItems.ARCADE_TOKEN, 1);
		// Using the race track with the single token is what the hamster_race advancement is later
		// expected to show as done.
		Play.use(player, new class_2338(4, 0, 302));
		ArcadeGlobalScoresSavedData scores = ArcadeGlobalScoresSavedData.get(Host.server());
		// Zed's 5 is above Player's 2, yet the row expects best 2 and rank 1. So rank counts
		// places from 0, and block_slayer, with no score at all, gives -1.
		scores.submit("laser_tag", "Zed", 5, player.method_37908());
		scores.submit("laser_tag", "Player", 2, player.method_37908());
		player.method_6122(class_1268.field_5808, new class_1799(ModItems.STATS_BOOK));
		// The overview reports 3 tokens, so the one token given before the race-track use no
		// longer counts.
		Play.give(player, ModItems.ARCADE_TOKEN, 3);
		Play.give(player, ModItems.PRIZE_TICKET, 7);

		Host.useItem(player, class_1268.field_5808);
		Host.tick();

		BookPayload book = Play.received(BookPayload.class);
		assertEquals(3, book.overview()[StatsBookNetworking.O_TOKENS]);
		assertEquals(7, book.overview()[StatsBookNetworking.O_TICKETS]);
		// Only PLUSHIES.get(2) was placed, so only bit 2 is set: 1L << 2 = 4.
		assertEquals(1L << 2, book.plushMask());
		Row laserTag = row(book, "laser_tag");
		assertEquals(StatsBookNetworking.K_WINS, laserTag.kind());
		assertEquals(2, laserTag.best());
		assertEquals(1, laserTag.rank());
		assertEquals(-1, row(book, "block_slayer").rank());
		assertTrue(advancement(book, "hamster_race").done());
		assertEquals(2, advancement(book, "plush_collector").frame());
		assertTrue(!advancement(book, "plush_collector").done());
	}
}
