/*
 * Checks the two head-slot prizes in a game that moves on only when Host.tick is called. Each test
 * puts a new class_1799 of the prize into class_1304.field_6169 on Play.player(), sets some state,
 * ticks and asserts. The beanie tests read whether method_6112 for class_1294.field_5906 is null,
 * and their finally blocks clear the motion and sneaking they set. The glasses test polls two
 * spawned villagers in a walled scene.
 */
package com.example.prize;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.ModDecor;
import com.example.Play;
import net.minecraft.class_1294;
import net.minecraft.class_1299;
import net.minecraft.class_1304;
import net.minecraft.class_1311;
import net.minecraft.class_1646;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import org.junit.jupiter.api.Test;
import standin.Host;

/** The head novelties, worn in the head slot: the propeller beanie and the Groucho glasses. */
class WornToysTest {
	/**
	 * Built once and used by villager() to create each spawned entity.
	 */
	private static final class_1299<class_1646> VILLAGER = class_1299.class_1300.<class_1646>method_5903(class_1646::new, class_1311.field_17715)
			.method_17687(0.6F, 1.95F).method_5905("minecraft:villager");

	@Test
	void propellerBeanieSlowsARealFall() {
		class_3222 player = Play.player();
		player.method_5673(class_1304.field_6169, new class_1799(ModPrizes.PROPELLER_BEANIE));
		player.method_18800(0, -0.6, 0);
		try {
			Host.tick();
			assertNotNull(player.method_6112(class_1294.field_5906));

			player.method_18800(0, 0, 0); // landed
			// Six ticks after landing must be enough for the lookup to go back to null.
			Host.tick(6);
			assertNull(player.method_6112(class_1294.field_5906));
		} finally {
			player.method_18800(0, 0, 0);
		}
	}

	@Test
	void propellerBeanieDoesNothingForASlowDriftOrASneakingFall() {
		class_3222 player = Play.player();
		player.method_5673(class_1304.field_6169, new class_1799(ModPrizes.PROPELLER_BEANIE));
		Host.tick(6);
		try {
			// -0.2 is slower than the -0.6 that gives a non-null lookup in the first test, so here
			// it must stay null.
			player.method_18800(0, -0.2, 0);
			Host.tick();
			assertNull(player.method_6112(class_1294.field_5906));

			player.method_18800(0, -0.6, 0);
			// This is the same -0.6 as the first test, but in the sneaking case,
			// method_5660(true), it must also give null.
			player.method_5660(true);
			Host.tick();
			assertNull(player.method_6112(class_1294.field_5906));
		} finally {
			player.method_18800(0, 0, 0);
			player.method_5660(false);
		}
	}

	@Test
	void grouchoGlassesMakeVillagersWhoSeeThePlayerShakeTheirHeads() {
		class_3222 player = Play.player();
		class_3218 world = player.method_51469();
		// seeing stands 3 blocks east on the player's z with nothing between them, while hidden
		// stands 4 blocks north, behind the wall built below at z -2.
		player.method_5808(1000.5, 0, 0.5, 0, 0);
		class_1646 seeing = villager(world, 1003.5, 0.5);
		class_1646 hidden = villager(world, 1000.5, -3.5);
		for (int y = 0; y < 3; y++) {
			for (int x = 998; x <= 1002; x++) world.method_8652(new class_2338(x, y, -2), ModDecor.CHECKER_TILE.method_9564(), 3);
		}
		player.method_5673(class_1304.field_6169, new class_1799(ModPrizes.GROUCHO_GLASSES));

		boolean shook = false;
		// seeing has to show method_20506 above zero on at least one of the 600 ticks, while
		// hidden is checked on every tick and must never show it.
		for (int i = 0; i < 600; i++) {
			Host.tick();
			shook |= seeing.method_20506() > 0;
			assertFalse(hidden.method_20506() > 0, "a villager behind a wall does not see the glasses");
		}
		assertTrue(shook);
		player.method_5673(class_1304.field_6169, class_1799.field_8037);
	}

	/**
	 * Places a new VILLAGER entity at y 0 on the given x and z and adds it with method_8649, so
	 * the caller can poll it.
	 */
	private static class_1646 villager(class_3218 world, double x, double z) {
		class_1646 villager = VILLAGER.method_5883(world);
		villager.method_5814(x, 0, z);
		world.method_8649(villager);
		return villager;
	}
}
