package com.example.client;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.ModDecor;
import com.example.Play;
import net.minecraft.class_1268;
import net.minecraft.class_1799;
import net.minecraft.class_3222;
import org.junit.jupiter.api.Test;
import standin.Host;

/** Gum bubbles: a player who eats a gumball sees the bubble grow on the HUD. */
class GumBubblesTest {
	private static final String BUBBLE = "gui_textured minigamesarcade:textures/misc/gum_bubble.png";

	@Test
	void eatingAGumballBlowsABubbleOnTheHud() {
		class_3222 player = Play.player();
		player.method_6122(class_1268.field_5808, new class_1799(ModDecor.GUMBALLS[0]));
		Host.useItem(player, class_1268.field_5808);
		Host.tick();
		// One tick after eating, the bubble is not drawn yet.
		assertFalse(Host.frameVertices().containsKey(BUBBLE));
		Host.tick(16);
		// The bubble grows with the wall clock: below a pixel it is not drawn.
		Play.sleep(20);
		// A frame without a tick, so only the 20 ms of wall clock adds to the bubble's growth.
		Host.frame();
		assertTrue(Host.frameVertices().containsKey(BUBBLE), Host.frameVertices().toString());
	}
}
