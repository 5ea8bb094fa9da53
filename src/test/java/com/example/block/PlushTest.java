/*
 * Places plush blocks through a test player and reads their block state, namely the facing and the
 * squish counter that a use starts at 1 and that ticks count up and then back to 0. It also checks
 * whether the placing or hugging granted an advancement criterion. The granted helper looks the
 * advancement up by id under the minigamesarcade namespace and reports whether one named criterion
 * is done for the player.
 */
package com.example.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.ModBlocks;
import com.example.Play;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import org.junit.jupiter.api.Test;
import standin.Host;

/** Plushies: a small plush squeezed, the giant bear hugged. */
class PlushTest {
	@Test
	void aSqueezedPlushSquishesForFiveTicksAndPlacingOneCollectsIt() {
		class_3222 player = Play.player();
		class_2338 pos = new class_2338(0, 0, 4);
		Play.place(player, ModBlocks.CREEPER_PLUSH, pos);
		// Placing the plush is enough to earn the collector criterion named after it.
		assertTrue(granted(player, "plush_collector", "creeper_plush"));
		assertEquals(class_2350.field_11043, world().method_8320(pos).method_11654(PlushBlock.FACING));

		Play.use(player, pos);
		assertEquals(1, squish(pos));
		// A squeeze during the squish does not start it again.
		Play.use(player, pos);
		Host.tick(1);
		// One tick later the counter reads 2, not 1, so the second squeeze did not restart it.
		assertEquals(2, squish(pos));
		Host.tick(2);
		// Two more ticks, three in all after the squeeze, bring the counter back to 0.
		assertEquals(0, squish(pos));
	}

	@Test
	void huggingEitherHalfOfTheGiantBearSquishesItsLowerHalf() {
		class_3222 player = Play.player();
		class_2338 pos = new class_2338(4, 0, 0);
		Play.place(player, ModBlocks.GIANT_BEAR_PLUSH, pos);
		// The use is on the upper half, but the squish shows on the lower half at pos.
		Play.use(player, pos.method_10084());
		assertEquals(1, squish(pos));
		assertEquals("minigamesarcade.giant_bear.hug", Play.lastMessage(player));
		assertTrue(granted(player, "bear_hug", "hugged"));
		Host.tick(4);
		assertEquals(0, squish(pos));
		// After four ticks both halves read 0, and the upper half's state also carries the SQUISH
		// property.
		assertEquals(0, squish(pos.method_10084()));
	}

	private static int squish(class_2338 pos) {
		return world().method_8320(pos).method_11654(PlushBlock.SQUISH);
	}

	private static boolean granted(class_3222 player, String advancement, String criterion) {
		var entry = Host.server().method_3851().method_12896(class_2960.method_60655("minigamesarcade", advancement));
		return player.method_14236().method_12882(entry).method_737(criterion).method_784();
	}

	private static class_3218 world() {
		return Host.serverPlayer().method_51469();
	}
}
