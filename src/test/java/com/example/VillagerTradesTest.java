/*
 * Checks the arcade owner profession. A villager spawned near a placed prize counter must hold
 * that profession after one tick, and it must offer exactly two trades whose sold items all come
 * from a fixed set. Every trade factory at levels 1 to 5 must build an offer that neither asks for
 * nor sells class_1802.field_8162, the item the failure messages call air. The arcadeOwner helper
 * looks the profession up in the registry, and villager adds a fresh villager to the world at
 * height 0.
 */
package com.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Set;
import net.minecraft.class_1299;
import net.minecraft.class_1646;
import net.minecraft.class_1792;
import net.minecraft.class_1802;
import net.minecraft.class_1914;
import net.minecraft.class_2338;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3852;
import net.minecraft.class_3853;
import net.minecraft.class_7923;
import org.junit.jupiter.api.Test;

/** The arcade owner: the villager job the prize counter gives, and its trades. */
class VillagerTradesTest {
	@Test
	void aVillagerBesideAPrizeCounterBecomesTheArcadeOwnerAndOffersTwoNoviceTrades() {
		class_3222 player = Play.player();
		Play.place(player, ModBlocks.PRIZE_COUNTER, new class_2338(6, 0, 6));
		class_1646 villager = villager(player.method_51469(), 8.5, 8.5);
		// The profession is read only after one tick, giving the villager a chance to take a job
		// from the counter at 6, 0, 6.
		standin.Host.tick();
		assertSame(arcadeOwner(), villager.method_7231().method_16924());
		// Each offer's sold stack is reduced to its item, so the count and set checks ignore stack
		// sizes.
		List<class_1792> sold = villager.method_8264().stream().map(offer -> offer.method_8250().method_7909()).toList();
		assertEquals(2, sold.size());
		assertTrue(Set.of(ModItems.ARCADE_TOKEN, class_1802.field_8687, ModItems.PRIZE_TICKET, ModItems.STATS_BOOK).containsAll(sold), sold.toString());
	}

	@Test
	void everyTradeAtEveryLevelAsksForAndSellsARegisteredItem() {
		class_3222 player = Play.player();
		class_1646 villager = villager(player.method_51469(), 200.5, 200.5);
		var levels = class_3853.field_17067.get(arcadeOwner());
		// Levels 1 to 5 are walked inclusively, so levels.get must return factories for each of
		// them.
		for (int level = 1; level <= 5; level++) {
			for (class_3853.class_1652 factory : levels.get(level)) {
				// Each factory is run once with the world's random source, so a factory with
				// random results is checked for one roll only.
				class_1914 offer = factory.method_7246(villager, player.method_51469().method_8409());
				assertNotEquals(class_1802.field_8162, offer.method_57556().comp_2441(), "level " + level + " asks for " + offer.method_8250());
				assertNotEquals(class_1802.field_8162, offer.method_8250().method_7909(), "level " + level + " sells air for " + offer.method_57556());
			}
		}
	}

	private static class_3852 arcadeOwner() {
		// The profession is fetched from the registry by the key of ModVillagers.ARCADE_OWNER, so
		// assertSame compares against the registered instance.
		return class_7923.field_41195.method_10223(ModVillagers.ARCADE_OWNER.method_29177());
	}

	private static class_1646 villager(class_3218 world, double x, double z) {
		// The caller picks x and z; the second test uses 200.5, 200.5, far from the counter at 6,
		// 0, 6.
		class_1646 villager = class_1299.field_6077.method_5883(world);
		villager.method_5814(x, 0, z);
		world.method_8649(villager);
		return villager;
	}
}
