/*
 * Checks how hamsters are drawn on the client. In the first test, a one-token race runs while its
 * board is read. Progress is taken from the client's copy of the race block entity, and the winner
 * from the server's copy. In the second test, the vertex count of the hamster layer is compared
 * before and after adding a pet hamster and a caged one.
 */
package com.example.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.ModItems;
import com.example.Play;
import com.example.hamster.HamsterItem;
import com.example.hamster.HamsterLook;
import com.example.hamster.HamsterRaceBlockEntity;
import com.example.hamster.ModHamsters;
import net.minecraft.class_1268;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import org.junit.jupiter.api.Test;
import standin.Host;

class HamsterClientTest {
	/** The layer every hamster part is drawn in. */
	private static final String HAMSTER_LAYER = "entity_solid minigamesarcade:textures/misc/claw_rig.png";

	/**
	 * Builds the same text as the board, so comparisons do not depend on how keys are rendered.
	 */
	private static String text(String key, Object... args) {
		return class_2561.method_43469(key, args).getString();
	}

	@Test
	void theRaceRendersFromTheClientCopyOfItsTrack() {
		class_3222 player = Play.player();
		class_2338 pos = new class_2338(60, 0, 0);
		player.method_5814(60.5, 0, 2.5);
		Play.place(player, ModHamsters.RACE_TRACK, pos);
		Play.give(player, ModItems.ARCADE_TOKEN, 1);

		Play.use(player, pos);
		// The block entity taken through `Host.client()` is the copy the renderer draws from;
		// `served`, below, is read from the player's server world.
		HamsterRaceBlockEntity seen = (HamsterRaceBlockEntity) Host.client().field_1687.method_8321(pos);
		int lane = 0;
		while (seen.lane(lane).empty()) lane++;
		assertTrue(Host.frameText().contains(text("minigamesarcade.hamster_race.board.gates", 5)));
		assertTrue(Host.frameText().contains(seen.lane(lane).name + " (Player)"));
		assertTrue(Host.frameVertices().get(HAMSTER_LAYER) > 0);

		Host.tick(100);
		assertEquals(2, seen.phase());
		assertTrue(Host.frameText().contains("3"));
		// Waits up to 600 ticks for phase 3. If the race never gets there, the loop just ends and
		// the winner checks below fail.
		for (int i = 0; i < 600 && seen.phase() != 3; i++) Host.tick();
		HamsterRaceBlockEntity served = (HamsterRaceBlockEntity) player.method_37908().method_8321(pos);
		int winner = 0;
		while (served.lane(winner).place != 0) winner++;
		assertTrue(Host.frameText().contains(text("minigamesarcade.hamster_race.board.winner")));
		assertTrue(Host.frameText().contains(served.lane(winner).name));
	}

	@Test
	void aPetHamsterAndACagedOneAreDrawn() {
		class_3222 player = Play.player();
		player.method_5814(0.5, 0, 4.5);
		Host.tick();
		// Defaults to 0 because the layer may not be drawn at all before any hamster appears.
		int empty = Host.frameVertices().getOrDefault(HAMSTER_LAYER, 0);
		player.method_6122(class_1268.field_5808, HamsterItem.stack(new HamsterLook(5, 3, 2), class_2561.method_43470("Pip"), 0));
		// The hamster stack is used on the block under the player, which leaves a pet hamster that
		// adds vertices.
		Play.use(player, new class_2338(0, -1, 0));
		int pet = Host.frameVertices().getOrDefault(HAMSTER_LAYER, 0);
		assertTrue(pet > empty);

		class_2338 cage = new class_2338(2, 0, 0);
		Play.place(player, ModHamsters.CAGE_ITEM, cage);
		// A plain `get` is enough here: the pet keeps this layer in the frame, so the key exists.
		int emptyCage = Host.frameVertices().get(HAMSTER_LAYER);
		player.method_6122(class_1268.field_5808, HamsterItem.stack(new HamsterLook(1, 0, 0), class_2561.method_43470("Dot"), 0));
		Play.use(player, cage);
		assertTrue(Host.frameVertices().get(HAMSTER_LAYER) > emptyCage);
	}
}
