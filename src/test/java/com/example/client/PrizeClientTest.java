package com.example.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.ModDecor;
import com.example.Play;
import com.example.prize.EnderEightBallItem;
import com.example.prize.ModPrizes;
import net.minecraft.class_1268;
import net.minecraft.class_1297;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3965;
import net.minecraft.class_3222;
import org.junit.jupiter.api.Test;
import standin.Host;

class PrizeClientTest {
	@Test
	void theEightBallsAnswerRisesOnTheHud() throws InterruptedException {
		class_3222 player = Play.player();
		player.method_6122(class_1268.field_5808, new class_1799(ModPrizes.ENDER_EIGHT_BALL));
		Host.useItem(player, class_1268.field_5808);
		// Exactly the shake's length, so the window is up on this tick.
		Host.tick(EnderEightBallItem.SHAKE_TICKS);
		assertTrue(Host.frameVertices().containsKey("gui_textured minigamesarcade:textures/gui/eight_ball_window.png"));

		// The die rises for a second, and the answer on it fades in, wrapped to the die's face.
		Thread.sleep(1200);
		Host.frame();
		String answer = Play.received(EnderEightBallItem.RevealPayload.class).answer().getString();
		// Wrapping splits the answer into lines without adding or dropping characters, and the
		// frame draws no other text.
		assertEquals(answer, String.join("", Host.frameText()));
	}

	/** The player, facing south over a floor, uses each toy; the toy it leaves in the world is drawn in its layer. */
	@Test
	void eachToyIsDrawnByItsRenderer() {
		class_3222 player = Play.player();
		class_3218 world = player.method_51469();
		for (int x = 95; x <= 105; x++) {
			// A floor at y -1 from x 95 to 105 and z -5 to 10 catches every toy.
			for (int z = -5; z <= 10; z++) world.method_8652(new class_2338(x, -1, z), ModDecor.CHECKER_TILE.method_9564(), 3);
		}
		// The raised tile is the block the slinky is used on.
		world.method_8652(new class_2338(100, 0, 2), ModDecor.CHECKER_TILE.method_9564(), 3);
		// Yaw 0 faces south and pitch 45 looks down at the floor ahead.
		player.method_5808(100.5, 0, 0.5, 0, 45);
		String items = "item_entity_translucent_cull minecraft:textures/atlas/blocks.png";
		String solid = "entity_solid minigamesarcade:textures/misc/claw_rig.png";

		uses(player, ModPrizes.RUBBER_DUCK, items, () -> Host.useItem(player, class_1268.field_5808));
		uses(player, ModPrizes.CHATTERING_TEETH, items, () -> Host.useItem(player, class_1268.field_5808));
		uses(player, ModPrizes.BOUNCY_BALL, items, () -> Host.useItem(player, class_1268.field_5808));
		uses(player, ModPrizes.STICKY_HAND, solid, () -> Host.useItem(player, class_1268.field_5808));
		uses(player, ModPrizes.SLINKY, solid, () -> Host.useBlock(player, class_1268.field_5808,
				new class_3965(new class_243(100.5, 1, 2.5), class_2350.field_11036, new class_2338(100, 0, 2), false)));
	}

	/** With the toy in hand the player acts; the next frame draws it in {@code layer}, and once it is gone, nothing there. */
	private static void uses(class_3222 player, class_1792 toy, String layer, Runnable act) {
		player.method_6122(class_1268.field_5808, new class_1799(toy));
		Host.tick();
		// Whatever the previous toy left must be gone before this one acts.
		assertFalse(Host.frameVertices().containsKey(layer), layer);
		act.run();
		Host.tick();
		assertTrue(Host.frameVertices().containsKey(layer), toy.toString());
		// Every entity but players near the player is removed, so the next toy's first check finds
		// the layer empty.
		for (class_1297 e : player.method_51469().method_8390(class_1297.class, new class_238(player.method_24515()).method_1014(30),
				e -> !(e instanceof class_3222))) {
			e.method_31472();
		}
	}
}
