/*
 * Follows a two-player laser tag match from the console screen to the HUD. The match is set up
 * with a console, two bases, and the player plus Bob, each with a vest, a gun and one token. The
 * player joins through the screen's buttons, while Bob sends his action payload straight to the
 * server. After the start, the test ticks through the countdown, closes the screen and fires once.
 * It then checks the beam, Bob's hit flash, the tag sound and the result line.
 */
package com.example.client;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.ModItems;
import com.example.ModLaserTag;
import com.example.Play;
import com.example.client.lasertag.LaserTagScreen;
import com.example.network.LaserTagNetworking.ActionPayload;
import net.minecraft.class_1268;
import net.minecraft.class_1304;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_5498;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;
import standin.Host;

class LaserTagClientTest {
	/**
	 * Gives the player a laser vest, a laser gun and one arcade token, then returns the same
	 * player so the call can be chained.
	 */
	private static class_3222 ready(class_3222 p) {
		p.method_5673(class_1304.field_6174, new class_1799(ModLaserTag.LASER_VEST));
		p.method_6122(class_1268.field_5808, new class_1799(ModLaserTag.LASER_GUN));
		Play.give(p, ModItems.ARCADE_TOKEN, 1);
		return p;
	}

	/** Whether the last frame drew a text that starts with this key and these arguments. */
	private static boolean shows(String key, Object... args) {
		// A prefix match lets the drawn line carry more text after the key and its arguments.
		return Host.frameText().stream().anyMatch(t -> t.startsWith(text(key, args)));
	}

	private static String text(String key, Object... args) {
		return class_2561.method_43469(key, args).getString();
	}

	@Test
	void theLobbyScreenAndTheHudFollowAMatchFromJoinToTheResult() {
		class_3222 player = Play.player();
		class_2338 c = new class_2338(100, 0, 100);
		player.method_5814(100.5, 0, 102.5);
		Play.place(player, ModLaserTag.CONSOLE, c);
		Play.place(player, ModLaserTag.BASE, c.method_10069(-4, 0, -4));
		Play.place(player, ModLaserTag.BASE, c.method_10069(4, 0, -4));
		Play.use(player, c.method_10069(4, 0, -4));
		ready(player);
		class_3222 bob = ready(Play.otherPlayer("Bob"));
		bob.method_5814(101.5, 0, 101.5);

		Play.use(player, c);
		assertInstanceOf(LaserTagScreen.class, Host.client().field_1755);
		assertTrue(shows("minigamesarcade.laser_tag.screen.phase_lobby"));
		assertTrue(shows("minigamesarcade.laser_tag.screen.bases", 2));
		Screens.press("minigamesarcade.laser_tag.screen.join_red");
		// Once Bob's action arrives, each team shows one member: the player on red, Bob on blue.
		Play.send(bob, new ActionPayload(c, 2, 0));
		assertTrue(shows("minigamesarcade.laser_tag.screen.red_team", 1));
		assertTrue(shows("minigamesarcade.laser_tag.screen.blue_team", 1));
		assertTrue(Host.frameText().contains("Bob"));
		for (int i = 0; i < 4; i++) Screens.press("-");

		Screens.press("minigamesarcade.laser_tag.screen.start");
		assertTrue(shows("minigamesarcade.laser_tag.screen.phase_countdown"));
		// The countdown screen shows this status line.
		assertTrue(Host.frameText().contains("♥1 ⌖0"));
		Host.tick(20);
		assertTrue(shows("minigamesarcade.laser_tag.hud.title"));
		assertTrue(Host.frameText().contains("4"));
		Host.pressKey(GLFW.GLFW_KEY_ESCAPE);
		// Escape closes the screen while the match carries on in the HUD.
		assertNull(Host.client().field_1755);

		Host.tick(80);
		assertTrue(shows("minigamesarcade.laser_tag.hud.go"));
		player.method_36456(-90);
		player.method_36457(0);
		// From behind, the player sees his own vest; the next state tells the client the match runs.
		Host.client().field_1690.method_31043(class_5498.field_26665);
		Host.tick(5);
		assertTrue(Host.frameVertices().containsKey("armor_cutout_no_cull minigamesarcade:textures/entity/laser_vest_glow.png"));
		Host.client().field_1690.method_31043(class_5498.field_26664);
		// A single shot tags Bob, and that one tag already ends the match with red's win.
		Host.useItem(player, class_1268.field_5808);
		Host.tick();
		// The beam, and Bob's hit flash.
		assertTrue(Host.frameVertices().containsKey("lightning"));
		assertTrue(Host.frameVertices().containsKey("eyes minecraft:textures/entity/player/wide/steve.png"));
		assertTrue(shows("minigamesarcade.laser_tag.hud.tagged", "Bob"));
		assertTrue(Host.soundsPlayed().contains("minigamesarcade:laser_tag.tagged"));
		assertTrue(shows("minigamesarcade.laser_tag.hud.win"));
		// The winner and ticket lines are drawn as one text joined by three spaces, so they are
		// checked together.
		assertTrue(Host.frameText().contains(text("minigamesarcade.laser_tag.hud.winner", "RED") + "   "
				+ text("minigamesarcade.laser_tag.hud.tickets", 17)));
	}
}
