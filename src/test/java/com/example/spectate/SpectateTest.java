/*
 * Drives the spectating features end to end through Play and Host. Players report a streamed
 * screen either with StreamPayload or by opening a real Block Slayer cabinet, a spectator lists
 * and picks streams with the tablet, and watchers cheer or bet on a run that a SubmitScorePayload
 * ends. Checks read the latest payload of a type through Play.received, or compare how many of a
 * type Host.received holds before and after an action, so traffic from earlier tests cancels out.
 * Runs start through a real click on the client's open screen, which is why startRun sleeps past
 * the cooldown first.
 */
package com.example.spectate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.ModBlocks;
import com.example.ModItems;
import com.example.Play;
import com.example.network.ArcadeNetworking.RunStartedPayload;
import com.example.network.ArcadeNetworking.SubmitScorePayload;
import com.example.network.SpectateNetworking;
import com.example.network.SpectateNetworking.BetPayload;
import com.example.network.SpectateNetworking.CheerPayload;
import com.example.network.SpectateNetworking.CheeredPayload;
import com.example.network.SpectateNetworking.StreamPayload;
import com.example.network.SpectateNetworking.TabletListPayload;
import com.example.network.SpectateNetworking.TabletPickPayload;
import com.example.network.SpectateNetworking.WatchPayload;
import java.util.List;
import net.minecraft.class_1268;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_3222;
import org.junit.jupiter.api.Test;
import standin.Host;

class SpectateTest {
	private static final String GAME = "block.minigamesarcade.block_slayer_cabinet";

	/** The player stands by {@code pos} and its client reports the machine's screen open there. */
	private static void stream(class_3222 p, class_2338 pos) {
		p.method_5814(pos.method_10263() + 0.5, 0, pos.method_10260() + 2.5);
		Play.send(p, new StreamPayload(true, pos, GAME));
	}

	/**
	 * Counts every payload of the type received so far, including those from earlier tests, so
	 * callers only compare two counts.
	 */
	private static long count(Class<?> type) {
		return Host.received().stream().filter(type::isInstance).count();
	}

	@Test
	void theTabletListsNearbyStreamsNearestFirstAndAPickWatchesAndCheers() {
		class_3222 player = Play.player();
		class_3222 bob = Play.otherPlayer("Bob");
		stream(bob, new class_2338(14, 0, 200));
		stream(Play.otherPlayer("Cy"), new class_2338(20, 0, 200));
		stream(Play.otherPlayer("Zed"), new class_2338(70, 0, 200));
		player.method_5814(10.5, 0, 200.5);
		player.method_6122(class_1268.field_5808, new class_1799(ModItems.SPECTATOR_TABLET));

		Host.useItem(player, class_1268.field_5808);
		Host.tick();
		TabletListPayload list = Play.received(TabletListPayload.class);
		// The list is nearest first: Bob's machine is 3.5 blocks east of the player and Cy's is
		// 9.5, while Zed's, 59.5 away, is left out.
		assertEquals(List.of("Bob", "Cy"), list.names());
		// There are two ints per listed name, in the same order as the names; the first of each
		// pair is 4 for Bob and 10 for Cy.
		assertEquals(List.of(4, 0, 10, 0), list.info());

		Play.send(player, new TabletPickPayload("Bob"));
		assertEquals(new WatchPayload(new class_2338(14, 0, 200), "Bob", GAME), Play.received(WatchPayload.class));
		assertTrue(Play.lastMessage(bob).contains("spectate.started"));

		long cheers = count(CheeredPayload.class);
		for (int i = 0; i < 5; i++) Play.send(player, new CheerPayload(2));
		// Five cheers sent in a row bring only four more CheeredPayloads, so one cheer of the
		// burst goes unanswered.
		assertEquals(cheers + 4, count(CheeredPayload.class));
		// The latest reply carries Bob's machine position, the cheering player's name and the
		// value 2.
		assertEquals(new CheeredPayload(new class_2338(14, 0, 200), "Player", 2), Play.received(CheeredPayload.class));
	}

	@Test
	void aPickOfAStreamOutOfRangeIsRefusedAndTheListResent() {
		class_3222 player = Play.player();
		stream(Play.otherPlayer("Far"), new class_2338(400, 0, 400));
		player.method_6122(class_1268.field_5808, new class_1799(ModItems.SPECTATOR_TABLET));
		long lists = count(TabletListPayload.class);
		long watches = count(WatchPayload.class);

		// The pick comes without a tablet use first. Being refused, it must send no WatchPayload
		// but exactly one more TabletListPayload.
		Play.send(player, new TabletPickPayload("Far"));

		assertEquals(watches, count(WatchPayload.class));
		assertEquals(lists + 1, count(TabletListPayload.class));
		assertTrue(Play.lastMessage(player).contains("spectate.not_playing"));
	}

	/** The player opens a Block Slayer cabinet at {@code pos}, whose screen streams it; the watchers use it and so watch. */
	private static void streamedCabinet(class_3222 player, class_2338 pos, class_3222... watchers) {
		player.method_5814(pos.method_10263() + 0.5, 0, pos.method_10260() + 2.5);
		Play.place(player, ModBlocks.BLOCK_SLAYER_CABINET, pos);
		Play.use(player, pos);
		Host.tick();
		for (class_3222 w : watchers) {
			w.method_5814(pos.method_10263() + 1.5, 0, pos.method_10260() + 3.5);
			Play.use(w, pos);
		}
	}

	/** A click on the cabinet screen's field starts a paid run (once the 750 ms start cooldown is over); returns its token. */
	private static long startRun(class_3222 player, class_2338 pos) throws InterruptedException {
		// The 750 ms cooldown is measured in wall-clock time, not ticks, so a real sleep is
		// needed; 800 leaves a 50 ms margin.
		Thread.sleep(800);
		Play.give(player, ModItems.ARCADE_TOKEN, 2);
		Host.tick();
		// The click lands at the midpoint found by halving field_22789 and field_22790 of
		// Host.client().field_1755, and two ticks pass before RunStartedPayload is read.
		Host.click(Host.client().field_1755.field_22789 / 2.0, Host.client().field_1755.field_22790 / 2.0, 0);
		Host.tick();
		Host.tick();
		RunStartedPayload started = Play.received(RunStartedPayload.class);
		// The position check ties the run to this cabinet; each caller passes the returned token
		// on in its SubmitScorePayload.
		assertEquals(pos, started.pos());
		return started.token();
	}

	@Test
	void sideBetsOnARunSettleProRataWhenItEnds() throws InterruptedException {
		class_3222 player = Play.player();
		class_2338 pos = new class_2338(40, 0, 60);
		class_3222 ann = Play.otherPlayer("Ann");
		class_3222 ben = Play.otherPlayer("Ben");
		streamedCabinet(player, pos, ann, ben);
		Play.give(ann, ModItems.PRIZE_TICKET, 10);
		Play.give(ben, ModItems.PRIZE_TICKET, 10);
		long token = startRun(player, pos);

		Play.send(ann, new BetPayload(SpectateNetworking.SIDE_BEATS, 10));
		Play.send(ben, new BetPayload(SpectateNetworking.SIDE_SHORT, 10));
		assertEquals(0, Play.count(ann, ModItems.PRIZE_TICKET));
		assertEquals(0, Play.count(ben, ModItems.PRIZE_TICKET));
		assertTrue(Play.lastMessage(player).contains("bet.against_you"));

		Play.send(player, new SubmitScorePayload(pos, "block_slayer", 5000, token));

		// The split is pro rata: the pool is 10 + 10 = 20, and Ann holds all 10 of the winning
		// SIDE_BEATS stakes, so she gets 20 × 10 / 10 = 20. Ben's SIDE_SHORT stake is lost.
		assertEquals(20, Play.count(ann, ModItems.PRIZE_TICKET));
		assertEquals(0, Play.count(ben, ModItems.PRIZE_TICKET));
		assertTrue(Play.lastMessage(ann).contains("bet.won"));
		assertTrue(Play.lastMessage(ben).contains("bet.lost"));
	}

	@Test
	void aOneSidedPoolIsRefundedAndOnlyListedStakesAreTaken() throws InterruptedException {
		class_3222 player = Play.player();
		class_2338 pos = new class_2338(40, 0, 80);
		class_3222 cal = Play.otherPlayer("Cal");
		streamedCabinet(player, pos, cal);
		Play.give(cal, ModItems.PRIZE_TICKET, 10);
		long token = startRun(player, pos);

		// A stake of 7 is refused and takes nothing, while the stake of 5 is taken, leaving Cal 5
		// of 10.
		Play.send(cal, new BetPayload(SpectateNetworking.SIDE_BEATS, 7));
		assertEquals(10, Play.count(cal, ModItems.PRIZE_TICKET));
		Play.send(cal, new BetPayload(SpectateNetworking.SIDE_BEATS, 5));
		assertEquals(5, Play.count(cal, ModItems.PRIZE_TICKET));

		Play.send(player, new SubmitScorePayload(pos, "block_slayer", 0, token));

		// With only SIDE_BEATS stakes in the pool there is no other side to pay from, so Cal's 5
		// come back: 5 + 5 = 10.
		assertEquals(10, Play.count(cal, ModItems.PRIZE_TICKET));
		assertTrue(Play.lastMessage(cal).contains("bet.refunded"));
	}
}
