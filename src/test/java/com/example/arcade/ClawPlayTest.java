package com.example.arcade;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.example.ModBlocks;
import com.example.ModItems;
import com.example.Play;
import com.example.block.entity.ClawMachineBlockEntity;
import com.example.network.ClawNetworking;
import com.example.network.ClawNetworking.ClawDropPayload;
import com.example.network.ClawNetworking.ClawMovePayload;
import com.example.network.ClawNetworking.ClawResultPayload;
import com.example.network.ClawNetworking.ClawStartPayload;
import com.example.network.ClawNetworking.ClawStartedPayload;
import com.example.network.ClawNetworking.ClawSteerPayload;
import com.example.network.ClawNetworking.OpenClawPayload;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1792;
import net.minecraft.class_2338;
import net.minecraft.class_3222;
import org.junit.jupiter.api.Test;
import standin.Host;

/** The claw machine played over its payloads, as the client plays it (J7). */
class ClawPlayTest {
	/** When the player's last start went through: starts must be 750 ms apart. */
	private static long lastStart;

	@Test
	void aPlayOpensStartsDropsAndPaysTheWonPrize() {
		class_3222 player = Play.player();
		player.method_6092(new class_1293(class_1294.field_5926, 1_000_000, 9));
		class_2338 pos = new class_2338(0, 0, -3);
		Play.place(player, ModBlocks.CLAW_MACHINE, pos);
		ClawMachineBlockEntity machine = (ClawMachineBlockEntity) player.method_37908().method_8321(pos);
		Play.use(player, pos);
		assertEquals(24, machine.layout().size()); // the first use stocks a pile of eight
		assertEquals(new OpenClawPayload(pos, machine.layout()), Play.received(OpenClawPayload.class));
		Play.give(player, ModItems.ARCADE_TOKEN, 20);
		// The grab is a roll: play (2 tokens each) until a prize is won.
		ClawResultPayload result = null;
		for (int play = 0; play < 8 && (result == null || result.prize().isEmpty()); play++) {
			player.method_5814(0.5, 0, 0.5);
			long token = start(pos, ClawNetworking.START_OK);
			assertEquals(18 - 2 * play, Play.count(player, ModItems.ARCADE_TOKEN));
			ClawMachineBlockEntity.Entry aim = machine.stock().stream().filter(e -> e.prizeIndex() >= 0).toList().get(0);
			Play.send(Host.serverPlayer(), new ClawSteerPayload(pos, token, Math.round(aim.x() * 10f), Math.round(aim.z() * 10f)));
			Play.sleep(20 + (long) (Math.max(Math.abs(aim.x() - 50f), Math.abs(aim.z() - 30f)) * 20f));
			List<Integer> before = machine.layout();
			Play.send(Host.serverPlayer(), new ClawDropPayload(pos, token, Math.round(aim.x() * 10f), Math.round(aim.z() * 10f)));
			result = Play.received(ClawResultPayload.class);
			assertTrue(result.accepted());
			assertEquals(before, result.before());
			// Walked off: a prize won by a player away from the door goes into the inventory.
			player.method_5814(0.5, 0, 14.5);
			// The reveal moves a slipped prize at 1.5 s and removes a won one at 2.7 s, paid at 3.3 s.
			Play.tickFor(!result.prize().isEmpty() ? 3400 : result.slipped() ? 1600 : 0);
			assertEquals(result.layout(), machine.layout());
		}
		assertFalse(result.prize().isEmpty());
		assertEquals(result.before().size() - 3, result.layout().size());
		String won = result.prize();
		class_1792 item = ArcadeEconomy.clawPrizes().stream().filter(p -> p.id().equals(won)).findFirst().orElseThrow()
				.icon().method_7909();
		assertEquals(1, Play.count(player, item));
	}

	@Test
	void aStartIsRefusedWithoutTokensOutOfReachAndWithinTheCooldown() {
		class_3222 player = Play.player();
		class_2338 pos = new class_2338(3, 0, -3);
		Play.place(player, ModBlocks.CLAW_MACHINE, pos);
		Play.use(player, pos);
		start(pos, ClawNetworking.START_NO_FUNDS);
		Play.give(player, ModItems.ARCADE_TOKEN, 4);
		player.method_5814(30.5, 0, 30.5);
		start(pos, ClawNetworking.START_INVALID);
		player.method_5814(0.5, 0, 0.5);
		start(pos, ClawNetworking.START_OK);
		// Opening the machine again does not reset the cooldown.
		Play.use(player, pos);
		Play.send(Host.serverPlayer(), new ClawStartPayload(pos));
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
		assertSame(last, Play.received(ClawResultPayload.class)); // no answer at all
		// The far corner, right after the start: the claw cannot be there yet.
		List<Integer> before = machine.layout();
		Play.send(Host.serverPlayer(), new ClawDropPayload(pos, token, 0, 0));
		assertEquals(new ClawResultPayload(pos, false, -1, false, "", before, before), Play.received(ClawResultPayload.class));
		last = Play.received(ClawResultPayload.class);
		Play.send(Host.serverPlayer(), new ClawDropPayload(pos, token, 500, 300));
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
		assertEquals(new ClawMovePayload(pos, true, 500, 300), Play.received(ClawMovePayload.class));
		Play.give(player, ModItems.ARCADE_TOKEN, 2);
		start(pos, ClawNetworking.START_BUSY);
		assertEquals(2, Play.count(player, ModItems.ARCADE_TOKEN));
		Host.disconnect(rival);
		assertEquals(new ClawMovePayload(pos, false, 0, 0), Play.received(ClawMovePayload.class));
		start(pos, ClawNetworking.START_OK);
	}

	/** Sends a start once the cooldown has passed and checks the answer; returns its token. */
	private static long start(class_2338 pos, int status) {
		Play.sleep(lastStart + 760 - System.currentTimeMillis());
		Play.send(Host.serverPlayer(), new ClawStartPayload(pos));
		ClawStartedPayload started = Play.received(ClawStartedPayload.class);
		assertNotNull(started);
		assertEquals(status, started.status());
		if (started.ok()) {
			lastStart = System.currentTimeMillis();
			assertNotEquals(0L, started.token());
		}
		return started.token();
	}
}
