/*
 * Drives a disco ball, a disco floor and a sound tuner through the test host and checks what the
 * client draws and plays. Each test builds its scene at its own x (300, 400, 500) so the scenes
 * stay apart. Drawing is checked by looking up layer keys in the last frame's vertex map. Sound is
 * checked through the played-sounds list and, for loudness, through `shimmerVolume`, which reads a
 * field on the client's latest shimmer instance. `lastClientMessage` reads the newest chat line on
 * the client player.
 */
package com.example.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.ModBlocks;
import com.example.ModDecor;
import com.example.ModItems;
import com.example.Play;
import java.lang.reflect.Field;
import java.util.List;
import net.minecraft.class_1102;
import net.minecraft.class_1113;
import net.minecraft.class_1268;
import net.minecraft.class_1799;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import org.junit.jupiter.api.Test;
import standin.Host;

class DiscoClientTest {
	/**
	 * Layer key of the ball's light spots in the frame's vertex map.
	 */
	private static final String SPOTS = "energy_swirl minigamesarcade:textures/effect/disco_spot.png";
	/**
	 * Sound id, matched against both `Host.soundsPlayed()` and each played sound's id string.
	 */
	private static final String SHIMMER = "minigamesarcade:disco_ball.shimmer";

	/** A lit disco ball three blocks over a floor, the player beside it; the ball's position. */
	private static class_2338 ball(class_3222 player, int x) {
		class_2338 ball = new class_2338(x, 3, 0);
		// 81 placements, one for each dx, dz pair from -4 to 4, giving a 9 by 9 floor centred
		// under the ball.
		for (int dx = -4; dx <= 4; dx++) {
			for (int dz = -4; dz <= 4; dz++) {
				player.method_37908().method_8652(ball.method_10069(dx, -3, dz), class_2246.field_10442.method_9564(), 3);
			}
		}
		player.method_5814(x + 0.5, 1, 3.5);
		Play.place(player, ModDecor.DISCO_BALL, ball);
		return ball;
	}

	/** The volume the last shimmer the client started plays at now. */
	private static float shimmerVolume() throws ReflectiveOperationException {
		List<class_1113> played = Host.client().method_1483().played();
		class_1113 last = null;
		// The loop does not stop at the first match, so the newest shimmer wins. If none was
		// played, `last` stays null and `getFloat` on this instance field throws
		// NullPointerException.
		for (class_1113 sound : played) if (sound.method_4775().toString().equals(SHIMMER)) last = sound;
		// The field is private to `class_1102`, so it is read reflectively after `setAccessible`.
		Field volume = class_1102.class.getDeclaredField("field_5442");
		volume.setAccessible(true);
		return volume.getFloat(last);
	}

	@Test
	void theBallsShowRunsWhileItIsLit() throws ReflectiveOperationException {
		class_3222 player = Play.player();
		class_2338 ball = ball(player, 300);
		Host.tick(60);
		assertTrue(Host.frameVertices().containsKey(SPOTS));
		assertTrue(Host.frameVertices().containsKey("minigamesarcade_disco_glow"));
		assertTrue(Host.soundsPlayed().contains(SHIMMER));
		assertTrue(shimmerVolume() > 0);

		// Using the ball a second time switches it off. The 80 ticks then give the spots, the glow
		// and the shimmer time to stop.
		Play.use(player, ball);
		Host.tick(80);
		assertFalse(Host.frameVertices().containsKey(SPOTS));
		assertFalse(Host.frameVertices().containsKey("minigamesarcade_disco_glow"));
		// The shimmer is still the latest one played; only its volume has dropped to zero.
		assertEquals(0, shimmerVolume());
	}

	@Test
	void theDiscoFloorFlashesToAPlayingJukebox() {
		class_3222 player = Play.player();
		player.method_5814(500.5, 0, 3.5);
		for (int x = 499; x <= 501; x++) Play.place(player, ModDecor.DISCO_FLOOR, new class_2338(x, 0, 0));
		Host.tick(10);
		// Disco floors alone do not glow; they need a playing jukebox.
		assertFalse(Host.frameVertices().containsKey("minigamesarcade_disco_glow"));

		class_2338 jukebox = new class_2338(503, 0, 0);
		Play.place(player, ModBlocks.MINI_JUKEBOX, jukebox);
		Play.use(player, jukebox);
		int flashes = 0;
		// Only one of the 20 ticks has to draw the glow, so the check holds however the flashes
		// are spaced.
		for (int i = 0; i < 20; i++) {
			Host.tick();
			if (Host.frameVertices().containsKey("minigamesarcade_disco_glow")) flashes++;
		}
		assertTrue(flashes > 0);
	}

	@Test
	void theTunerCyclesTheBallsLevelItsShimmerPlaysAtItAndTheSettingsListIt() throws ReflectiveOperationException {
		class_3222 player = Play.player();
		class_2338 ball = ball(player, 400);
		Host.tick(40);
		// Baseline volume at the ball's default level, used to check the halving below.
		float full = shimmerVolume();
		player.method_6122(class_1268.field_5808, new class_1799(ModItems.SOUND_TUNER));

		Play.use(player, ball);
		// The first tuner use on the ball sets it to level 50. Its chat line is built the same
		// way, so the comparison does not depend on how the key is rendered.
		assertEquals(class_2561.method_43469("minigamesarcade.sound_tuner.level", 50).getString(), lastClientMessage());
		Host.tick();
		// A level of 50 halves the volume: a full 0.8 would play at 0.4, within 1e-6.
		assertEquals(full / 2, shimmerVolume(), 1e-6);

		// Used away from any block, the tuner only answers with its hint.
		Host.useItem(player, class_1268.field_5808);
		assertEquals("item.minigamesarcade.sound_tuner.hint", lastClientMessage());
		Host.clientPlayer().method_5660(true);
		Host.useItem(player, class_1268.field_5808);
		Host.tick();
		// The settings list reads like "400 3 0: 50%": the ball's position (x 400 from
		// `ball(player, 400)`, y 3, z 0) and its level.
		assertTrue(Host.frameText().contains("400 3 0: 50%"));
	}

	private static String lastClientMessage() {
		var messages = Host.clientPlayer().messages();
		// Throws IndexOutOfBoundsException when the client player has no messages.
		return messages.get(messages.size() - 1).text().getString();
	}
}
