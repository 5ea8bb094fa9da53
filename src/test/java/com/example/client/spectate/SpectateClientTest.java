package com.example.client.spectate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.ModBlocks;
import com.example.ModItems;
import com.example.Play;
import com.example.client.compat.Pixels;
import com.example.network.SpectateNetworking.CheerPayload;
import com.example.network.SpectateNetworking.StreamPayload;
import java.util.List;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1011;
import net.minecraft.class_1268;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_8710;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;
import standin.Host;

/** The client half of spectating: the player's client streams its cabinet screen, watches and cheers. */
class SpectateClientTest {
	/**
	 * The player uses a Block Slayer cabinet at {@code pos}, which opens its screen;
	 * the client announces the stream on its tick, the server takes it on the next.
	 */
	private static void playCabinet(class_3222 player, class_2338 pos) {
		Play.place(player, ModBlocks.BLOCK_SLAYER_CABINET, pos);
		Play.use(player, pos);
		Host.tick(2);
	}

	@Test
	void aWatcherGetsTheCabinetScreenDecodedAtTheStreamersSize() throws InterruptedException {
		class_3222 player = Play.player();
		class_2338 pos = new class_2338(0, 0, -3);
		playCabinet(player, pos);
		// Entries 2 and 3 are the streamed width and height the decoded image must match.
		int[] rect = ((Streamable) Host.client().field_1755).streamRect();
		class_3222 bob = Play.otherPlayer("Bob");
		// Recording starts before Bob's use so every packet sent to him is captured.
		List<class_8710> toBob = Host.record(bob);
		bob.method_5814(1.5, 0, -0.5);
		Play.use(bob, pos);
		Host.tick(10);

		// Bob's client gets what the server sent him: the watch opens his spectate screen, the feed fills it.
		toBob.forEach(ClientPlayNetworking::deliver);
		Host.tick();
		// The pause and the frame follow delivery and a tick, so the feed's texture holds the
		// decoded capture when it is read.
		Thread.sleep(100);
		Host.frame();

		// The streamer's capture of the cleared framebuffer, decoded into the feed's texture: opaque black.
		StreamClient.Feed feed = StreamClient.lastFeed(pos);
		class_1011 image = feed.texture.method_4525();
		assertEquals(rect[2], image.method_4307());
		assertEquals(rect[3], image.method_4323());
		assertEquals(0xFF000000, Pixels.get(image, 0, 0));
		// Both corners are checked, so the whole width and height were decoded, not only the first
		// pixel.
		assertEquals(0xFF000000, Pixels.get(image, rect[2] - 1, rect[3] - 1));
	}

	@Test
	void aWatchersCheerPopsUpOnTheStreamersScreen() {
		class_3222 player = Play.player();
		class_2338 pos = new class_2338(3, 0, -3);
		playCabinet(player, pos);
		class_3222 cy = Play.otherPlayer("Cy");
		cy.method_5814(3.5, 0, -0.5);
		// Cy watches first; the cheer is only shown from a watcher.
		Play.use(cy, pos);

		Play.send(cy, new CheerPayload(2));

		assertTrue(Host.frameText().contains("minigamesarcade.spectate.cheer.2"));
		assertTrue(Host.frameText().contains("Cy"));
		assertTrue(Host.soundsPlayed().contains(class_3417.field_14725.comp_349().method_14833().toString()));
	}

	@Test
	void theTabletsListShowsALiveStreamAndAClickOpensIt() {
		class_3222 player = Play.player();
		// Closing a leftover screen makes the tablet's screen the one field_1755 holds after the
		// click.
		Host.pressKey(GLFW.GLFW_KEY_ESCAPE); // a screen an earlier test left open
		class_2338 pos = new class_2338(-4, 0, 6);
		class_3222 dee = Play.otherPlayer("Dee");
		dee.method_5814(-3.5, 0, 8.5);
		// Dee announces a stream at a spot with no cabinet placed; the tablet's list shows the
		// announcement.
		Play.send(dee, new StreamPayload(true, pos, "block.minigamesarcade.block_slayer_cabinet"));
		player.method_6122(class_1268.field_5808, new class_1799(ModItems.SPECTATOR_TABLET));

		Host.useItem(player, class_1268.field_5808);
		Host.tick();
		assertTrue(Host.frameText().contains("Dee"));
		// The assertion below shows this click opens Dee's stream.
		Host.click(200, 60, 0);
		Host.tick();

		assertEquals(pos, ((SpectateScreen) Host.client().field_1755).pos());
	}
}
