/*
 * Sets each toy down in the world and checks where and how it sits. Entity toys are placed by
 * Host.useItem where the player aims, and a hit takes them up again. Block toys go through
 * Play.use and Play.place and are checked by block state, FACING and block entity. Each test works
 * at its own x, from 5000 to 7300, so near() and dropped(), which search 60 blocks either side of
 * that x, see only that test's entities. floor() lays the ground that the aim needs to meet.
 */
package com.example.prize;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.ModDecor;
import com.example.Play;
import java.util.Arrays;
import java.util.List;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1542;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_238;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5134;
import org.junit.jupiter.api.Test;
import standin.Host;

/** The toys set down in the world: rubber duck, chattering teeth, pet rock, snow globe and lava lamp. */
class PlacedToysTest {
	/**
	 * Two ducks are given so that one is left after placing. The duck must stand at x 5000.5, y 0,
	 * z 2.12 with yaw 180, facing back toward the player.
	 */
	@Test
	void rubberDuckSitsWhereThePlayerAimsFacingThemAndAHitPicksItUp() {
		class_3222 player = Play.player();
		class_3218 world = player.method_51469();
		floor(world, 5000);
		player.method_5808(5000.5, 0, 0.5, 0, 45);
		Play.give(player, ModPrizes.RUBBER_DUCK, 2);

		assertEquals(class_1269.field_5812, Host.useItem(player, class_1268.field_5808));
		Host.tick();
		assertEquals(1, Play.count(player, ModPrizes.RUBBER_DUCK));
		RubberDuckEntity duck = near(world, RubberDuckEntity.class, 5000).get(0);
		assertEquals(5000.5, duck.method_23317(), 1e-6);
		assertEquals(0.0, duck.method_23318(), 1e-6);
		assertEquals(2.12, duck.method_23321(), 1e-4);
		assertEquals(180.0F, duck.method_36454());

		// A hit removes the duck and leaves exactly one duck item entity near x 5000.
		attack(player, duck);
		assertTrue(duck.method_31481());
		assertEquals(1, dropped(world, ModPrizes.RUBBER_DUCK, 5000));
	}

	@Test
	void aToyAimedAtNothingIsNotPlacedAndKept() {
		class_3222 player = Play.player();
		class_3218 world = player.method_51469();
		player.method_5808(5100.5, 0, 0.5, 0, -30);
		Play.give(player, ModPrizes.CHATTERING_TEETH, 1);

		assertEquals(class_1269.field_5811, Host.useItem(player, class_1268.field_5808));
		Host.tick();
		assertEquals(1, Play.count(player, ModPrizes.CHATTERING_TEETH));
		assertTrue(near(world, ChatteringTeethEntity.class, 5100).isEmpty());
	}

	@Test
	void chatteringTeethChompTheGrassRunDownTipOverAndWindUpAgain() {
		class_3222 player = Play.player();
		class_3218 world = player.method_51469();
		floor(world, 6000);
		// A grass block on the floor. One tick after the teeth are placed it must be air.
		class_2338 grass = new class_2338(6000, 0, 2);
		world.method_8652(grass, class_2246.field_10479.method_9564(), 3);
		player.method_5808(6000.5, 0, 0.5, 0, 45);
		Play.give(player, ModPrizes.CHATTERING_TEETH, 1);

		Host.useItem(player, class_1268.field_5808);
		Host.tick();
		assertEquals(0, Play.count(player, ModPrizes.CHATTERING_TEETH));
		ChatteringTeethEntity teeth = near(world, ChatteringTeethEntity.class, 6000).get(0);
		assertTrue(teeth.chattering());
		assertTrue(world.method_8320(grass).method_26215(), "the grass was eaten");

		// After WIND_TICKS the teeth stop and tip over. Interacting winds them up again: it
		// returns field_5812, and the teeth are upright and chattering once more.
		Host.tick(ChatteringTeethEntity.WIND_TICKS);
		assertFalse(teeth.chattering());
		assertTrue(teeth.tipped());

		assertEquals(class_1269.field_5812, teeth.method_5688(player, class_1268.field_5808));
		assertTrue(teeth.chattering());
		assertFalse(teeth.tipped());

		// A hit then removes the teeth and drops one teeth item.
		attack(player, teeth);
		assertTrue(teeth.method_31481());
		assertEquals(1, dropped(world, ModPrizes.CHATTERING_TEETH, 6000));
	}

	@Test
	void petRockIsPlacedFacingThePlayerKeepsItsNameAndFallsWithoutSupport() {
		class_3222 player = Play.player();
		class_3218 world = player.method_51469();
		class_2338 pos = new class_2338(7000, 0, 2);
		// Only the block under pos is laid, giving the rock the support it needs.
		world.method_8652(pos.method_10074(), ModDecor.CHECKER_TILE.method_9564(), 3);
		player.method_5808(7000.5, 0, 0.5, 0, 30);
		player.method_6122(class_1268.field_5808, new class_1799(ModPrizes.PET_ROCK));
		Host.tick(); // a rock in the inventory gets its name
		String name = player.method_6047().method_7964().getString();
		assertTrue(Arrays.asList(PetRockItem.NAMES).contains(name));

		Play.use(player, pos);
		assertTrue(world.method_8320(pos).method_27852(ModPrizes.PET_ROCK_BLOCK));
		// The player is at z 0.5, at lower z than the rock at z 2, and FACING must be
		// class_2350.field_11043, toward that side.
		assertEquals(class_2350.field_11043, world.method_8320(pos).method_11654(PetRockBlock.FACING));
		assertEquals(name, ((PetRockBlockEntity) world.method_8321(pos)).name().getString());

		// Using the placed rock pets it, and the message holds its name followed by a mood key.
		assertEquals(class_1269.field_5812, Play.use(player, pos));
		String message = Play.lastMessage(player);
		assertTrue(message.startsWith("item.minigamesarcade.pet_rock.petted_mood " + name + " item.minigamesarcade.pet_rock.mood."), message);

		// Breaking the tile under the rock must leave pos empty once the rock has no support.
		Host.breakBlock(player, pos.method_10074());
		assertTrue(world.method_8320(pos).method_26215());
	}

	/**
	 * At y 5 with nothing beneath, placing fails: pos stays air and the rock stays in the
	 * inventory.
	 */
	@Test
	void petRockCannotBePlacedWithNothingUnderIt() {
		class_3222 player = Play.player();
		class_3218 world = player.method_51469();
		class_2338 pos = new class_2338(7100, 5, 2);
		player.method_5808(7100.5, 0, 0.5, 0, 0);
		player.method_6122(class_1268.field_5808, new class_1799(ModPrizes.PET_ROCK));

		Play.use(player, pos);
		assertTrue(world.method_8320(pos).method_26215());
		assertEquals(1, Play.count(player, ModPrizes.PET_ROCK));
	}

	@Test
	void snowGlobeIsPlacedFacingThePlayerAndShakingItLeavesItStanding() {
		class_3222 player = Play.player();
		class_3218 world = player.method_51469();
		class_2338 pos = new class_2338(7200, 0, 2);
		world.method_8652(pos.method_10074(), ModDecor.CHECKER_TILE.method_9564(), 3);
		player.method_5808(7200.5, 0, 4.5, 180, 30); // looking north at it

		Play.place(player, ModPrizes.SNOW_GLOBE, pos);
		// Placed from higher z, the globe's FACING must be class_2350.field_11035, back toward the
		// player.
		assertEquals(class_2350.field_11035, world.method_8320(pos).method_11654(SnowGlobeBlock.FACING));

		player.method_6122(class_1268.field_5808, new class_1799(ModPrizes.SNOW_GLOBE));
		// Using a held globe on the placed one shakes it. The result is field_5812, the held globe
		// is not spent, and nothing appears on top of the placed one.
		assertEquals(class_1269.field_5812, Play.use(player, pos));
		assertEquals(1, Play.count(player, ModPrizes.SNOW_GLOBE));
		assertTrue(world.method_8320(pos.method_10084()).method_26215());
	}

	@Test
	void lavaLampsAreBlockItemsThatGlow() {
		class_3222 player = Play.player();
		class_3218 world = player.method_51469();
		// Each lamp in LAVA_LAMPS must have a block item. It is placed at x 7300 plus its index,
		// must then be that lamp, and must read 12 from method_26213.
		for (int i = 0; i < ModPrizes.LAVA_LAMPS.length; i++) {
			class_2338 pos = new class_2338(7300 + i, 0, 2);
			class_1792 item = ModPrizes.LAVA_LAMPS[i].method_8389();
			assertNotNull(item);
			Play.place(player, item, pos);
			assertTrue(world.method_8320(pos).method_27852(ModPrizes.LAVA_LAMPS[i]));
			assertEquals(12, world.method_8320(pos).method_26213());
		}
	}

	/** The player hits the entity with what they hold, as a left click does. */
	private static void attack(class_3222 player, class_1297 target) {
		// Damage only, from a source typed "player" and worth the attribute
		// class_5134.field_23721. No post-hit step runs, so the pick-up must come from the damage
		// alone.
		target.method_5643(new class_1282("player", player), (float) player.method_45325(class_5134.field_23721));
	}

	private static void floor(class_3218 world, int x0) {
		// Tiles y -1 over x0 - 5 to x0 + 5 and z -5 to 10, an 11 by 16 floor.
		for (int x = x0 - 5; x <= x0 + 5; x++) {
			for (int z = -5; z <= 10; z++) world.method_8652(new class_2338(x, -1, z), ModDecor.CHECKER_TILE.method_9564(), 3);
		}
	}

	/** How many of the item lie as item entities around x0. */
	private static int dropped(class_3218 world, class_1792 item, int x0) {
		// Counts item entities, not items, so a dropped stack of two counts as one.
		return world.method_8390(class_1542.class, new class_238(x0 - 60, -4096, -500, x0 + 60, 4096, 500),
				e -> e.method_6983().method_31574(item)).size();
	}

	/** The entities of the type within 60 blocks of x = x0, where one test plays. */
	private static <T extends class_1297> List<T> near(class_3218 world, Class<T> type, int x0) {
		return world.method_8390(type, new class_238(x0 - 60, -4096, -500, x0 + 60, 4096, 500), e -> true);
	}
}
