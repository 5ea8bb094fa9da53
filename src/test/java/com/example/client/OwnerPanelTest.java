/*
 * Checks the owner panel opened with the Owner's Key on a coin pusher. A guest plays once with one
 * token before the panel is read. The panel then shows 1 and 1 in its stats, raises the price to
 * 2, pays the collected token to the owner, and closes after a confirmed release.
 */
package com.example.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.ModBlocks;
import com.example.ModItems;
import com.example.Play;
import net.minecraft.class_1268;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_3222;
import org.junit.jupiter.api.Test;
import standin.Host;

/** The owner panel: the Owner's Key on an own machine opens it, and its buttons price, collect and release. */
class OwnerPanelTest {
	@Test
	void theOwnersKeyOpensThePanelWhoseButtonsPriceCollectAndRelease() {
		class_3222 owner = Play.player();
		class_2338 pusher = new class_2338(0, 0, 3);
		Play.place(owner, ModBlocks.COIN_PUSHER, pusher);
		useKey(owner, pusher);
		class_3222 guest = Play.otherPlayer("Guest");
		Play.give(guest, ModItems.ARCADE_TOKEN, 1);
		// The guest's single token is the one the owner collects below.
		Play.use(guest, pusher);
		Host.tick(4);

		useKey(owner, pusher);
		assertInstanceOf(OwnerScreen.class, Host.client().field_1755);
		assertTrue(Screens.shows("minigamesarcade.owner.stats 1 1"), Host.frameText().toString());
		Screens.press("+");
		assertTrue(Screens.shows("minigamesarcade.owner.price 2"));
		Screens.press("minigamesarcade.owner.collect");
		// The owner held no tokens before, so this one is the guest's.
		assertEquals(1, Play.count(owner, ModItems.ARCADE_TOKEN));
		assertTrue(Screens.shows("minigamesarcade.owner.collected 1"));
		// Release takes a second tap to confirm, then the panel closes.
		Screens.press("minigamesarcade.owner.release");
		Screens.press("minigamesarcade.owner.release_confirm");
		assertNull(Host.client().field_1755);
		// Matched by prefix because the released message carries more text after its key. The full
		// message is printed if the check fails.
		assertTrue(Play.lastMessage(owner).startsWith("minigamesarcade.owner.released "), Play.lastMessage(owner));
	}

	/**
	 * Puts the key in the main hand for one use, then swaps the hand stack back so later steps do
	 * not act with the key.
	 */
	private static void useKey(class_3222 player, class_2338 pos) {
		player.method_6122(class_1268.field_5808, new class_1799(ModItems.OWNER_KEY));
		Play.use(player, pos);
		player.method_6122(class_1268.field_5808, class_1799.field_8037);
	}
}
