/*
 * Drives arcade cabinet runs through ArcadeNetworking payloads sent as the server player. A
 * cabinet is opened, a run is started for tokens, and a score is submitted with the run's token;
 * the returned ScoresPayload and the counts of tokens and prize tickets show costs and payouts.
 * The start helper sleeps until 760 ms after lastStart and sets lastStart on each accepted start.
 * Because that field is static, a start in one test also delays the next start in another. The
 * tests also cover refusals, forfeits, the daily challenge, the jackpot, and refunds of spectator
 * bets.
 */
package com.example.arcade;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.util.List;

import com.example.ModBlocks;
import com.example.ModItems;
import com.example.Play;
import com.example.network.ArcadeNetworking;
import com.example.network.ArcadeNetworking.DailyPayload;
import com.example.network.ArcadeNetworking.ForfeitRunPayload;
import com.example.network.ArcadeNetworking.JackpotWonPayload;
import com.example.network.ArcadeNetworking.OpenArcadePayload;
import com.example.network.ArcadeNetworking.RunStartedPayload;
import com.example.network.ArcadeNetworking.ScoresPayload;
import com.example.network.ArcadeNetworking.StartRunPayload;
import com.example.network.ArcadeNetworking.SubmitScorePayload;
import com.example.network.SpectateNetworking;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_3222;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import standin.Host;

/** Arcade cabinet runs over their payloads, as the cabinet screen plays them. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class CabinetRunTest {
	/**
	 * The game id string sent in the start and submit payloads for Block Slayer.
	 */
	private static final String SLAYER = ArcadeGame.BLOCK_SLAYER.id();
	/** When the player's last run started: starts must be 750 ms apart. */
	private static long lastStart;

	@Test
	void aRunIsOpenedStartedSubmittedAndPaidAndAForfeitedRunEndsUnpaid() {
		class_3222 player = Play.player();
		class_2338 pos = new class_2338(2, 0, -3);
		Play.place(player, ModBlocks.BLOCK_SLAYER_CABINET, pos);
		// Four tokens pay for two runs: the first start leaves 2 and the forfeited second leaves
		// 0.
		Play.give(player, ModItems.ARCADE_TOKEN, 4);
		open(player, pos);
		OpenArcadePayload open = Play.received(OpenArcadePayload.class);
		assertEquals(pos, open.pos());
		// The open payload carries one board for every ArcadeGame value, not only for this
		// cabinet's game.
		assertEquals(ArcadeGame.values().length, open.boards().size());
		RunStartedPayload started = start(pos, SLAYER, ArcadeNetworking.START_OK);
		// After a start, the pot equals the pot shown on open plus twice the game's cost.
		assertEquals(open.pot() + 2 * ArcadeGame.BLOCK_SLAYER.cost(), started.pot());
		assertEquals(2, Play.count(player, ModItems.ARCADE_TOKEN));
		ScoresPayload scores = submit(pos, SLAYER, 5000, started.token());
		assertTrue(scores.accepted());
		// Rank 0 is the top of the board.
		assertEquals(0, scores.rank());
		assertEquals(List.of(new ScoreEntry("Player", 5000)), scores.scores());
		assertEquals(6, scores.payout());
		// A 5000 score pays 6 tickets, and any jackpot won is added on top, so the ticket count is
		// checked against both.
		assertEquals(6 + scores.jackpotWon(), Play.count(player, ModItems.PRIZE_TICKET));
		// A second run is forfeited: its token gets no result afterwards.
		long token = start(pos, SLAYER, ArcadeNetworking.START_OK).token();
		// The run is forfeited with its own token. A later submit with that token is refused and
		// adds no tickets, and the token spent on the start is not given back.
		Play.send(Host.serverPlayer(), new ForfeitRunPayload(pos, token));
		assertFalse(submit(pos, SLAYER, 5000, token).accepted());
		assertEquals(0, Play.count(player, ModItems.ARCADE_TOKEN));
		assertEquals(6 + scores.jackpotWon(), Play.count(player, ModItems.PRIZE_TICKET));
	}

	@Test
	void aStartIsRefusedWithoutTokensOutOfReachForAnotherGameAndWithinTheCooldown() {
		class_3222 player = Play.player();
		class_2338 pos = new class_2338(-2, 0, -3);
		Play.place(player, ModBlocks.BLOCK_SLAYER_CABINET, pos);
		open(player, pos);
		// With no tokens the answer is START_NO_FUNDS, and lastStart stays as it was because only
		// an accepted start sets it.
		start(pos, SLAYER, ArcadeNetworking.START_NO_FUNDS);
		Play.give(player, ModItems.ARCADE_TOKEN, 4);
		// With method_5814 given 30.5, 0, 30.5 (the out-of-reach case named by the test), the
		// start is answered START_INVALID even though tokens are held.
		player.method_5814(30.5, 0, 30.5);
		start(pos, SLAYER, ArcadeNetworking.START_INVALID);
		player.method_5814(0.5, 0, 0.5);
		RunStartedPayload last = Play.received(RunStartedPayload.class);
		Play.send(Host.serverPlayer(), new StartRunPayload(pos, ArcadeGame.BEELINE.id()));
		// A start for BEELINE, which this cabinet does not offer, gets no answer at all, so the
		// last RunStartedPayload is still the same object.
		assertSame(last, Play.received(RunStartedPayload.class)); // not offered here: no answer
		// With the player back at 0.5, 0, 0.5, the start succeeds and spends 2 of the 4 tokens.
		start(pos, SLAYER, ArcadeNetworking.START_OK);
		// Opening the cabinet again does not reset the cooldown.
		open(player, pos);
		// This start is sent directly, without the helper's sleep, so it arrives within 750 ms of
		// the last one. It is answered START_COOLDOWN and the token count stays at 2.
		Play.send(Host.serverPlayer(), new StartRunPayload(pos, SLAYER));
		assertEquals(ArcadeNetworking.START_COOLDOWN, Play.received(RunStartedPayload.class).status());
		assertEquals(2, Play.count(player, ModItems.ARCADE_TOKEN));
	}

	@Test
	void aWrongTokenIsRefusedAndAnImplausibleScoreUsesUpTheRun() {
		class_3222 player = Play.player();
		class_2338 pos = new class_2338(4, 0, 2);
		Play.place(player, ModBlocks.BLOCK_SLAYER_CABINET, pos);
		open(player, pos);
		Play.give(player, ModItems.ARCADE_TOKEN, 4);
		long token = start(pos, SLAYER, ArcadeNetworking.START_OK).token();
		// A token one off is refused with rank -1, but the run stays open, as the next submit with
		// the right token shows.
		ScoresPayload refused = submit(pos, SLAYER, 1000, token + 1);
		assertEquals(-1, refused.rank());
		assertFalse(refused.accepted());
		assertTrue(submit(pos, SLAYER, 1000, token).accepted()); // the run was still open
		// Block Slayer awards at most 42000 points at once, then 250 a second.
		token = start(pos, SLAYER, ArcadeNetworking.START_OK).token();
		int before = Play.count(player, ModItems.PRIZE_TICKET);
		// 45000 straight after the start exceeds the 42000 allowed at once, so it is refused and
		// the run is used up. A plausible 1000 with the same token is then refused too.
		ScoresPayload implausible = submit(pos, SLAYER, 45000, token);
		assertFalse(implausible.accepted());
		assertEquals(-1, implausible.rank());
		assertFalse(submit(pos, SLAYER, 1000, token).accepted());
		// The board still lists only the earlier accepted 1000, so neither refused submit was
		// recorded.
		assertEquals(List.of(new ScoreEntry("Player", 1000)), Play.received(ScoresPayload.class).scores());
		assertEquals(before, Play.count(player, ModItems.PRIZE_TICKET));
	}

	@Test
	@Order(1) // before any run that could beat today's challenge
	void theDailyChallengeIsShownOnOpenAndPaysItsBonusWhenBeaten() {
		class_3222 player = Play.player();
		class_2338 pos = new class_2338(-4, 0, 2);
		Play.place(player, ModBlocks.BLOCK_SLAYER_CABINET, pos);
		open(player, pos);
		// The payload on open must match the server's current challenge, with both flags false and
		// a count of 0. The 10 is the bonus later added to the ticket count.
		DailyPayload daily = Play.received(DailyPayload.class);
		ArcadeDailySavedData.Challenge today = ArcadeDailySavedData.challenge(Host.server());
		assertEquals(new DailyPayload(today.game().id(), today.target(), false, 0, 10, false), daily);
		// Each game maps to its cabinet block. GARDEN_DEFENSE has none, so on that day assumeTrue
		// skips the rest of the test instead of failing it.
		class_2248 cabinet = switch (today.game()) {
			case BLOCK_SLAYER -> ModBlocks.BLOCK_SLAYER_CABINET;
			case BEAR_SNIP -> ModBlocks.BEAR_SNIP_MACHINE;
			case BEELINE -> ModBlocks.BEELINE_CABINET;
			case GARDEN_DEFENSE -> null;
		};
		assumeTrue(cabinet != null, "today's game has no cabinet");
		class_2338 machine = pos.method_10069(0, 0, 2);
		Play.place(player, cabinet, machine);
		open(player, machine);
		Play.give(player, ModItems.ARCADE_TOKEN, today.game().cost());
		RunStartedPayload started = start(machine, today.game().id(), ArcadeNetworking.START_OK);
		// The server refuses a score that is too high for the time since the run started, as the
		// implausible-score test shows. So the submit waits, polling every 50 ms, until the game's
		// own plausible check accepts the target for the elapsed time.
		while (!today.game().plausible(today.target(), System.currentTimeMillis() - lastStart)) {
			Play.sleep(50);
		}
		ScoresPayload scores = submit(machine, today.game().id(), today.target(), started.token());
		assertTrue(scores.accepted());
		// Beating the target turns both flags true and the count to 1.
		assertEquals(new DailyPayload(today.game().id(), today.target(), true, 1, 10, true), Play.received(DailyPayload.class));
		// Tickets equal the payout, plus any jackpot won, plus the 10-ticket daily bonus.
		assertEquals(scores.payout() + scores.jackpotWon() + 10, Play.count(player, ModItems.PRIZE_TICKET));
		assertTrue(Play.lastMessage(player).startsWith("minigamesarcade.daily.beaten"));
	}

	@Test
	void aTopTierScoreWinsTheWholeJackpotAndEveryoneIsTold() {
		class_3222 player = Play.player();
		class_2338 pos = new class_2338(-4, 0, -1);
		Play.place(player, ModBlocks.BLOCK_SLAYER_CABINET, pos);
		open(player, pos);
		Play.give(player, ModItems.ARCADE_TOKEN, 2);
		RunStartedPayload started = start(pos, SLAYER, ArcadeNetworking.START_OK);
		// The daily payload is saved before the submit, so a newer one received afterwards can be
		// told apart by identity.
		DailyPayload daily = Play.received(DailyPayload.class);
		ScoresPayload scores = submit(pos, SLAYER, 25000, started.token());
		// 25000 is a top-tier score: it pays 40 tickets, takes the whole pot shown at the start,
		// and leaves the pot at 0.
		assertEquals(40, scores.payout());
		assertEquals(started.pot(), scores.jackpotWon());
		assertEquals(0, scores.pot());
		assertEquals(new JackpotWonPayload("Player", SLAYER, started.pot()), Play.received(JackpotWonPayload.class));
		var shown = Host.clientPlayer().messages(); // the client tells of it on the action bar
		// The client's last action bar message is compared as a raw string: the translation key,
		// then the name, then the amount.
		assertEquals("minigamesarcade.arcade.jackpot_won Player " + started.pot(), shown.get(shown.size() - 1).text().getString());
		// 25000 also beats the Block Slayer daily challenge, on its day, if not beaten yet.
		int bonus = Play.received(DailyPayload.class) != daily ? Play.received(DailyPayload.class).bonus() : 0;
		assertEquals(40 + started.pot() + bonus, Play.count(player, ModItems.PRIZE_TICKET));
	}

	@Test
	void walkingAwayFromARunInFlightRefundsTheSpectatorsBets() {
		class_3222 player = Play.player();
		// A second player, Streamer, opens the cabinet at pos, marks their run there as streamed,
		// and starts it, spending both tokens.
		class_3222 streamer = Play.otherPlayer("Streamer");
		class_2338 pos = new class_2338(0, 0, 5);
		class_2338 other = new class_2338(2, 0, 5);
		Play.place(player, ModBlocks.BLOCK_SLAYER_CABINET, pos);
		Play.place(player, ModBlocks.BLOCK_SLAYER_CABINET, other);
		Play.use(streamer, pos);
		Play.give(streamer, ModItems.ARCADE_TOKEN, 2);
		Play.send(streamer, new SpectateNetworking.StreamPayload(true, pos, SLAYER));
		Play.send(streamer, new StartRunPayload(pos, SLAYER));
		assertEquals(0, Play.count(streamer, ModItems.ARCADE_TOKEN));
		// The player uses the streamed cabinet: they watch the run and bet on it.
		Play.use(player, pos);
		Play.give(player, ModItems.PRIZE_TICKET, 10);
		// The player bets all 10 tickets on SIDE_BEATS, and the tickets are taken at once.
		Play.send(Host.serverPlayer(), new SpectateNetworking.BetPayload(SpectateNetworking.SIDE_BEATS, 10));
		assertEquals(0, Play.count(player, ModItems.PRIZE_TICKET));
		// The streamer using the other cabinet is the walk-away from the run in flight. The
		// player's 10 tickets come back with a refund message.
		Play.use(streamer, other);
		assertEquals(10, Play.count(player, ModItems.PRIZE_TICKET));
		assertTrue(Play.lastMessage(player).startsWith("minigamesarcade.spectate.bet.refunded"));
	}

	/** The player opens the cabinet; the test sends the run's payloads itself, so the cabinet screen is closed. */
	private static void open(class_3222 player, class_2338 pos) {
		Play.use(player, pos);
		Host.client().method_1507(null);
	}

	/** Sends a start once the cooldown has passed and checks the answer's status. */
	private static RunStartedPayload start(class_2338 pos, String game, int status) {
		// The wait ends 760 ms after lastStart, a 10 ms margin over the 750 ms cooldown. Once that
		// time has already passed, the argument is zero or negative.
		Play.sleep(lastStart + 760 - System.currentTimeMillis());
		Play.send(Host.serverPlayer(), new StartRunPayload(pos, game));
		RunStartedPayload started = Play.received(RunStartedPayload.class);
		assertEquals(status, started.status());
		// Only an accepted start moves lastStart, so refused starts never delay the next one. An
		// accepted run must carry a nonzero token.
		if (started.ok()) {
			lastStart = System.currentTimeMillis();
			assertNotEquals(0L, started.token());
		}
		return started;
	}

	private static ScoresPayload submit(class_2338 pos, String game, int score, long token) {
		Play.send(Host.serverPlayer(), new SubmitScorePayload(pos, game, score, token));
		// Returns the most recent ScoresPayload the client has received.
		return Play.received(ScoresPayload.class);
	}
}
