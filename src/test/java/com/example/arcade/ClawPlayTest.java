/*
 * Plays the claw machine through ClawNetworking payloads sent as the server player. A start spends
 * tokens and returns a token; a drop gives the claw position in tenths along with that token;
 * moves, results and shows come back as payloads. The start helper keeps the 750 ms cooldown
 * through the static lastStart, which all tests share. The drop helper waits as long as the claw
 * needs to travel from its start to the aim. The tests cover refused starts, wrong and implausible
 * drops, a rival holding the machine, and a won prize that is not grabbed a second time.
 */
package com.example.arcade;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.fail;

import java.util.List;

import com.example.ModBlocks;
import com.example.ModItems;
import com.example.Play;
import com.example.block.entity.ClawMachineBlockEntity;
import com.example.network.ClawNetworking;
import com.example.network.ClawNetworking.ClawDropPayload;
import com.example.network.ClawNetworking.ClawMovePayload;
import com.example.network.ClawNetworking.ClawResultPayload;
import com.example.network.ClawNetworking.ClawShowPayload;
import com.example.network.ClawNetworking.ClawStartPayload;
import com.example.network.ClawNetworking.ClawStartedPayload;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_2338;
import net.minecraft.class_3222;
import org.junit.jupiter.api.Test;
import standin.Host;

/** The claw machine played over its payloads, as the client plays it. */
class ClawPlayTest {
	/** When the player's last start went through: starts must be 750 ms apart. */
	private static long lastStart;

	@Test
	void aStartIsRefusedWithoutTokensOutOfReachAndWithinTheCooldown() {
		class_3222 player = Play.player();
		class_2338 pos = new class_2338(3, 0, -3);
		Play.place(player, ModBlocks.CLAW_MACHINE, pos);
		Play.use(player, pos);
		// With no tokens the answer is START_NO_FUNDS, and lastStart is left unchanged.
		start(pos, ClawNetworking.START_NO_FUNDS);
		Play.give(player, ModItems.ARCADE_TOKEN, 4);
		player.method_5814(30.5, 0, 30.5);
		start(pos, ClawNetworking.START_INVALID);
		player.method_5814(0.5, 0, 0.5);
		start(pos, ClawNetworking.START_OK);
		// Opening the machine again does not reset the cooldown.
		Play.use(player, pos);
		Play.send(Host.serverPlayer(), new ClawStartPayload(pos));
		// Opening and starting again without waiting is answered START_INVALID here, not a
		// cooldown status, and only the first accepted start's 2 tokens are spent.
		assertEquals(ClawNetworking.START_INVALID, Play.received(ClawStartedPayload.class).status());
		assertEquals(2, Play.count(player, ModItems.ARCADE_TOKEN));
	}

	@Test
	void aDropWithAWrongTokenIsIgnoredAndAnImplausibleDropLosesThePlay() {
		class_3222 player = Play.player();
		class_2338 pos = new class_2338(-3, 0, -3);
		Play.place(player, ModBlocks.CLAW_MACHINE, pos);
		ClawMachineBlockEntity machine = (ClawMachineBlockEntity) player.method_37908().method_8321(pos);
		Play.use(player, pos);
		Play.give(player, ModItems.ARCADE_TOKEN, 2);
		long token = start(pos, ClawNetworking.START_OK);
		ClawResultPayload last = Play.received(ClawResultPayload.class);
		Play.send(Host.serverPlayer(), new ClawDropPayload(pos, token + 1, 500, 300));
		// A drop with token + 1 gets no ClawResultPayload, so the last one received is still the
		// same object.
		assertSame(last, Play.received(ClawResultPayload.class)); // no answer at all
		// The far corner, right after the start: the claw cannot be there yet.
		List<Integer> before = machine.layout();
		Play.send(Host.serverPlayer(), new ClawDropPayload(pos, token, 0, 0));
		// The lost drop gives a result of false, -1, false and an empty string, with the layout
		// unchanged in both layout fields.
		assertEquals(new ClawResultPayload(pos, false, -1, false, "", before, before), Play.received(ClawResultPayload.class));
		last = Play.received(ClawResultPayload.class);
		Play.send(Host.serverPlayer(), new ClawDropPayload(pos, token, 500, 300));
		// The implausible drop used up the token, so even a reachable drop at 500, 300 gets no
		// answer, and the layout stays as it was.
		assertSame(last, Play.received(ClawResultPayload.class)); // the token was used up
		assertEquals(before, machine.layout());
		assertEquals(0, Play.count(player, ModItems.ARCADE_TOKEN));
	}

	@Test
	void anotherPlayersPlayIsShownAndHoldsTheMachineUntilTheyLeave() {
		class_3222 player = Play.player();
		class_3222 rival = Play.otherPlayer("Rival");
		class_2338 pos = new class_2338(0, 0, 4);
		Play.place(player, ModBlocks.CLAW_MACHINE, pos);
		Play.use(player, pos);
		Play.use(rival, pos);
		Play.give(rival, ModItems.ARCADE_TOKEN, 2);
		Play.send(rival, new ClawStartPayload(pos));
		assertEquals(0, Play.count(rival, ModItems.ARCADE_TOKEN));
		// The rival's start sends every viewer a move with the flag true at 500, 300, the claw's
		// start point of 50, 30 in tenths.
		assertEquals(new ClawMovePayload(pos, true, 500, 300), Play.received(ClawMovePayload.class));
		Play.give(player, ModItems.ARCADE_TOKEN, 2);
		// While the rival's play holds the machine, the player's start is answered START_BUSY and
		// spends nothing.
		start(pos, ClawNetworking.START_BUSY);
		assertEquals(2, Play.count(player, ModItems.ARCADE_TOKEN));
		Host.disconnect(rival);
		// Disconnecting the rival sends a move with false at 0, 0, and the machine then accepts
		// the player's start.
		assertEquals(new ClawMovePayload(pos, false, 0, 0), Play.received(ClawMovePayload.class));
		start(pos, ClawNetworking.START_OK);
	}

	@Test
	void aPrizeWonByADropWhoseRevealRunsIsNotGrabbedAgain() {
		class_3222 player = Play.player();
		player.method_6092(new class_1293(class_1294.field_5926, 1_000_000, 9));
		class_2338 pos = new class_2338(6, 0, -3);
		Play.place(player, ModBlocks.CLAW_MACHINE, pos);
		ClawMachineBlockEntity machine = (ClawMachineBlockEntity) player.method_37908().method_8321(pos);
		Play.use(player, pos);
		// 32 tokens cover eight plays, each with a possible repeat drop, at 2 tokens a start: 8 ×
		// 2 × 2 = 32.
		Play.give(player, ModItems.ARCADE_TOKEN, 32);
		// The grab is a roll: drop on a prize until it is won, then drop on the same spot again
		// while the win's reveal still runs.
		for (int play = 0; play < 8; play++) {
			// The aim is the first stock entry with a prize index of 0 or more.
			ClawMachineBlockEntity.Entry aim = machine.stock().stream().filter(e -> e.prizeIndex() >= 0).findFirst().orElseThrow();
			drop(pos, aim);
			ClawShowPayload won = Play.received(ClawShowPayload.class);
			if (won.outcome() == ClawNetworking.SHOW_WIN) {
				drop(pos, aim);
				ClawShowPayload again = Play.received(ClawShowPayload.class);
				// The second drop's show must start from a different fromX10, fromZ10 pair than
				// the win's, because the won prize does not stay at that spot while the reveal
				// runs.
				assertNotEquals(List.of(won.fromX10(), won.fromZ10()), List.of(again.fromX10(), again.fromZ10()));
				// After 3400 ms of ticks the reveal has finished, and exactly one claw prize is
				// counted for the player.
				Play.tickFor(3400);
				assertEquals(1, ArcadeProgress.stat(player, ArcadeProgress.CLAW_PRIZES));
				return;
			}
			// A lost play also waits 3400 ms before the next aim is picked.
			Play.tickFor(3400);
		}
		fail("no prize won in eight plays");
	}

	/** A play dropped on this stock entry once the claw can have got there. */
	private static void drop(class_2338 pos, ClawMachineBlockEntity.Entry aim) {
		long token = start(pos, ClawNetworking.START_OK);
		// The wait is the larger of the x and z distances from the start 50, 30, times 20 ms per
		// unit, plus 20 ms. An aim at 20, 30 waits 30 × 20 + 20 = 620 ms, matching ClawRulesTest's
		// 50 units in 1000 ms.
		Play.sleep((long) (Math.max(Math.abs(aim.x() - 50f), Math.abs(aim.z() - 30f)) * 20f) + 20);
		// Coordinates are sent rounded to tenths, so an x of 20.44 becomes 204.
		Play.send(Host.serverPlayer(), new ClawDropPayload(pos, token, Math.round(aim.x() * 10f), Math.round(aim.z() * 10f)));
	}

	/** Sends a start once the cooldown has passed and checks the answer; returns its token. */
	private static long start(class_2338 pos, int status) {
		Play.sleep(lastStart + 760 - System.currentTimeMillis());
		Play.send(Host.serverPlayer(), new ClawStartPayload(pos));
		ClawStartedPayload started = Play.received(ClawStartedPayload.class);
		// Fails if no start answer has arrived at all. The token is returned even when the start
		// was refused.
		assertNotNull(started);
		assertEquals(status, started.status());
		if (started.ok()) {
			// Only an accepted start moves lastStart, and an accepted start must carry a nonzero
			// token.
			lastStart = System.currentTimeMillis();
			assertNotEquals(0L, started.token());
		}
		return started.token();
	}
}
