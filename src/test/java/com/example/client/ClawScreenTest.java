package com.example.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.ModBlocks;
import com.example.ModItems;
import com.example.Play;
import com.example.arcade.ArcadeEconomy;
import com.example.block.entity.ClawMachineBlockEntity;
import com.example.network.ClawNetworking.ClawResultPayload;
import com.example.network.ClawNetworking.ClawStartedPayload;
import com.example.network.ClawNetworking.OpenClawPayload;
import java.util.List;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_2338;
import net.minecraft.class_3222;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;
import standin.Host;

/** The claw machine played through its controls on the screen. */
class ClawScreenTest {
	/** When the player's last start went through: starts must be 750 ms apart. */
	private static long lastStart;

	@Test
	void aPlaySteeredAndDroppedOnTheScreenPaysTheWonPrize() {
		class_3222 player = Play.player();
		player.method_6092(new class_1293(class_1294.field_5926, 1_000_000, 9));
		class_2338 pos = new class_2338(0, 0, -3);
		Play.place(player, ModBlocks.CLAW_MACHINE, pos);
		ClawMachineBlockEntity machine = (ClawMachineBlockEntity) player.method_37908().method_8321(pos);
		Play.use(player, pos);
		assertInstanceOf(ClawScreen.class, Host.client().field_1755);
		assertEquals(24, machine.layout().size()); // the first use stocks a pile of eight
		assertEquals(new OpenClawPayload(pos, machine.layout()), Play.received(OpenClawPayload.class));
		Play.give(player, ModItems.ARCADE_TOKEN, 20);
		// The grab is a roll: play until a prize is won.
		ClawResultPayload result = null;
		// At most eight plays; at 2 tokens each they spend 16 of the 20 given, so the count check
		// below never runs short.
		for (int play = 0; play < 8 && (result == null || result.prize().isEmpty()); play++) {
			// Each round ends with the player walked off to z 14.5, so he is brought back to the
			// machine before the next start.
			player.method_5814(0.5, 0, 0.5);
			assertTrue(start().ok());
			// Each accepted start takes 2 tokens: 18 left after play 0, 12 after play 3.
			assertEquals(18 - 2 * play, Play.count(player, ModItems.ARCADE_TOKEN));
			// Aims at the first stocked entry that holds a prize; the stock is assumed to have
			// one.
			ClawMachineBlockEntity.Entry aim = machine.stock().stream().filter(e -> e.prizeIndex() >= 0).findFirst().orElseThrow();
			steer(aim.x() - 50f, aim.z() - 30f);
			List<Integer> before = machine.layout();
			press(GLFW.GLFW_KEY_SPACE);
			result = Play.received(ClawResultPayload.class);
			assertTrue(result.accepted());
			assertEquals(before, result.before());
			// Walked off: a prize won away from the door goes into the inventory, paid 3.3 s after the drop.
			player.method_5814(0.5, 0, 14.5);
			// 3400 ms covers the 3.3 s payout with 100 ms to spare; the server layout must then
			// match the one the result announced.
			Play.tickFor(3400);
			assertEquals(result.layout(), machine.layout());
		}
		assertFalse(result.prize().isEmpty());
		// A won prize takes three entries out of the layout.
		assertEquals(result.before().size() - 3, result.layout().size());
		String won = result.prize();
		ArcadeEconomy.ClawPrize prize = ArcadeEconomy.clawPrizes().stream().filter(p -> p.id().equals(won)).findFirst().orElseThrow();
		assertEquals(1, Play.count(player, prize.icon().method_7909()));
		assertTrue(Host.frameText().contains("minigamesarcade.claw.won " + prize.nameKey()));
		// The claw machine's renderer draws the gantry.
		assertTrue(Host.frameVertices().containsKey("entity_solid minigamesarcade:textures/misc/claw_rig.png"));
	}

	@Test
	void aStartWithoutTokensIsRefusedOnTheScreen() {
		class_3222 player = Play.player();
		class_2338 pos = new class_2338(3, 0, -3);
		Play.place(player, ModBlocks.CLAW_MACHINE, pos);
		Play.use(player, pos);
		start();
		assertTrue(Host.frameText().contains("minigamesarcade.coin.need 2"));
		// No play is on, so Space asks for a start again rather than a drop.
		Play.give(player, ModItems.ARCADE_TOKEN, 2);
		assertTrue(start().ok());
		assertEquals(0, Play.count(player, ModItems.ARCADE_TOKEN));
	}

	/** Space on the screen once the player's last start is 750 ms old; the server's answer. */
	private static ClawStartedPayload start() {
		// Waits until 760 ms after the last accepted start, 10 ms past the 750 ms spacing.
		Play.sleep(lastStart + 760 - System.currentTimeMillis());
		press(GLFW.GLFW_KEY_SPACE);
		ClawStartedPayload started = Play.received(ClawStartedPayload.class);
		// Only an accepted start resets the clock; a refused one leaves the spacing running from
		// the earlier start.
		if (started.ok()) lastStart = System.currentTimeMillis();
		return started;
	}

	/** A key pressed and let go on the screen, then a tick. */
	private static void press(int key) {
		Host.pressKey(key);
		Host.releaseKey(key);
		Host.tick();
	}

	/** Holds the steering keys as long as the claw takes to travel {@code dx}, {@code dz} at 50 units a second. */
	private static void steer(float dx, float dz) {
		// An offset of exactly 0 still presses D or W, but releases it at the first check, since t
		// is never below 0.
		int keyX = dx >= 0 ? GLFW.GLFW_KEY_D : GLFW.GLFW_KEY_A;
		int keyZ = dz >= 0 ? GLFW.GLFW_KEY_W : GLFW.GLFW_KEY_S;
		long start = System.currentTimeMillis();
		Host.pressKey(keyX);
		Host.pressKey(keyZ);
		// Each key is released on the first check past its time, so it is held up to about one
		// sleep plus a tick longer than computed.
		while (Host.isKeyDown(keyX) || Host.isKeyDown(keyZ)) {
			Play.sleep(10);
			long t = System.currentTimeMillis() - start;
			// 20 ms per unit is 1000 ms over 50 units a second: an offset of 12.5 holds the key
			// for 250 ms.
			if (t >= Math.abs(dx) * 20f) Host.releaseKey(keyX);
			if (t >= Math.abs(dz) * 20f) Host.releaseKey(keyZ);
			Host.tick();
		}
	}
}
