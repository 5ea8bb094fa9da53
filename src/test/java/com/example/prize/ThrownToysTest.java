/*
 * Throws the toys that leave the hand and follows them tick by tick. The sticky hand flies, grabs
 * items or shoves a mob, then reels back. The bouncy ball rebounds off a wall, settles, and can be
 * fetched by a tamed wolf. The slinky walks down a staircase and either returns to its owner or
 * drops as an item. Tests build their terrain from checker tiles with set(), each at its own x
 * from 1000 to 4200, so near() sees only that test's entities. Results are read from entity phase,
 * velocity and position, inventory counts, cooldowns and advancement criteria.
 */
package com.example.prize;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.ModDecor;
import com.example.Play;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1311;
import net.minecraft.class_1428;
import net.minecraft.class_1493;
import net.minecraft.class_1542;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3965;
import org.junit.jupiter.api.Test;
import standin.Host;

/** The toys that leave the hand: the sticky hand, the bouncy ball and the slinky. */
class ThrownToysTest {
	/**
	 * Chicken and wolf types built here: the chicken is the mob the sticky hand shoves, and the
	 * wolf is the one that fetches the ball.
	 */
	private static final class_1299<class_1428> CHICKEN = class_1299.class_1300.<class_1428>method_5903(class_1428::new, class_1311.field_17715)
			.method_17687(0.4F, 0.7F).method_5905("minecraft:chicken");
	private static final class_1299<class_1493> WOLF = class_1299.class_1300.<class_1493>method_5903(class_1493::new, class_1311.field_17715)
			.method_17687(0.6F, 0.85F).method_5905("minecraft:wolf");

	@Test
	void stickyHandGrabsTheItemsItMeetsAndReelsThemIntoTheInventory() {
		class_3222 player = Play.player();
		class_3218 world = player.method_51469();
		player.method_5808(1000.5, 0, 0.5, 0, 0); // looking south
		set(world, new class_2338(1000, 0, 6));
		// Two item entities rest on the tile at z 6 in the throw's path: three of one item and two
		// of another.
		world.method_8649(new class_1542(world, 1000.15, 1.0, 6.0, new class_1799(class_1802.field_8600, 3), 0, 0, 0));
		world.method_8649(new class_1542(world, 1000.4, 1.0, 6.2, new class_1799(class_1802.field_8687, 2), 0, 0, 0));
		player.method_6122(class_1268.field_5808, new class_1799(ModPrizes.STICKY_HAND));

		// The throw spawns exactly one hand and starts the cooldown at once.
		Host.useItem(player, class_1268.field_5808);
		assertEquals(1, near(world, StickyHandEntity.class, 1000).size());
		assertTrue(player.method_7357().method_7904(ModPrizes.STICKY_HAND));
		Host.tick(40);

		// After 40 ticks both stacks are in the inventory, no item entity lies beyond z 5, the
		// hand is gone, the cooldown is over and the reeled criterion is met.
		assertEquals(3, Play.count(player, class_1802.field_8600));
		assertEquals(2, Play.count(player, class_1802.field_8687));
		assertTrue(near(world, class_1542.class, 1000).stream().noneMatch(e -> e.method_23321() > 5));
		assertTrue(near(world, StickyHandEntity.class, 1000).isEmpty());
		assertFalse(player.method_7357().method_7904(ModPrizes.STICKY_HAND));
		assertTrue(awarded(player, "thwap", "reeled"));
	}

	@Test
	void stickyHandDropsWhatDoesNotFitTheInventoryAtThePlayer() {
		class_3222 player = Play.otherPlayer("Hoarder");
		class_3218 world = player.method_51469();
		player.method_5808(1200.5, 0, 0.5, 0, 0);
		set(world, new class_2338(1200, 0, 6));
		world.method_8649(new class_1542(world, 1200.15, 1.0, 6.0, new class_1799(class_1802.field_8600, 3), 0, 0, 0));
		player.method_6122(class_1268.field_5808, new class_1799(ModPrizes.STICKY_HAND));
		// Room for two of the three.
		for (int slot = 1; slot < 36; slot++) {
			// Slot 0 keeps the sticky hand. Slots 1 to 35 are filled, slot 1 with 62, making 34 ×
			// 64 + 62 = 2238. Two of the three grabbed items fit, bringing the total to 2240, and
			// the third must lie near the player.
			player.method_31548().method_5447(slot, new class_1799(class_1802.field_8600, slot == 1 ? 62 : 64));
		}

		Host.useItem(player, class_1268.field_5808);
		Host.tick(40);
		assertEquals(35 * 64, Play.count(player, class_1802.field_8600));
		assertEquals(1, near(world, class_1542.class, 1200).stream().mapToInt(e -> e.method_6983().method_7947()).sum());
	}

	@Test
	void stickyHandShovesAMobInItsWayAndComesBackEmpty() {
		class_3222 player = Play.otherPlayer("Shover");
		class_3218 world = player.method_51469();
		player.method_5808(1100.5, 0, 0.5, 0, 0);
		set(world, new class_2338(1100, 0, 5));
		// The chicken stands on the tile at z 5, in the hand's path.
		class_1428 chicken = spawn(world, CHICKEN, 1100.15, 1.0, 5.0);
		player.method_6122(class_1268.field_5808, new class_1799(ModPrizes.STICKY_HAND));

		Host.useItem(player, class_1268.field_5808);
		StickyHandEntity hand = near(world, StickyHandEntity.class, 1100).get(0);
		// Ticks at most ten times while the hand is in FLY. It must then be STUCK, and the chicken
		// must be pushed with velocity 0.3 along z and 0.12 upward.
		for (int i = 0; i < 10 && hand.phase() == StickyHandEntity.FLY; i++) Host.tick();
		assertEquals(StickyHandEntity.STUCK, hand.phase());
		assertEquals(0.3, chicken.method_18798().field_1350, 1e-6);
		assertEquals(0.12, chicken.method_18798().field_1351, 1e-6);

		// Thirty ticks later the hand is gone and the cooldown is over, but it carried nothing
		// back, so the reeled criterion stays unmet.
		Host.tick(30);
		assertTrue(hand.method_31481());
		assertFalse(player.method_7357().method_7904(ModPrizes.STICKY_HAND));
		assertFalse(awarded(player, "thwap", "reeled"));
	}

	@Test
	void bouncyBallRicochetsOffAWallAndSettlesAsTheSameBall() {
		class_3222 player = Play.player();
		class_3218 world = player.method_51469();
		player.method_5808(2000.5, 0, 0.5, 0, 0);
		// A floor over x 1990 to 2010 and z -10 to 10, and a wall four tiles high along z 5 across
		// the same x range.
		for (int x = 1990; x <= 2010; x++) {
			for (int z = -10; z <= 10; z++) set(world, new class_2338(x, -1, z));
			for (int y = 0; y < 4; y++) set(world, new class_2338(x, y, 5));
		}
		Play.give(player, ModPrizes.BOUNCY_BALL, 3);

		Host.useItem(player, class_1268.field_5808);
		// One of three balls is thrown. It starts faster than 0.9 along z, and within ten ticks
		// its z velocity must turn negative off the wall.
		assertEquals(2, Play.count(player, ModPrizes.BOUNCY_BALL));
		BouncyBallEntity ball = near(world, BouncyBallEntity.class, 2000).get(0);
		assertTrue(ball.method_18798().field_1350 > 0.9);
		for (int i = 0; i < 10 && ball.method_18798().field_1350 > 0; i++) Host.tick();
		assertTrue(ball.method_18798().field_1350 < 0, "bounced back off the wall");

		// After 500 ticks no ball entity remains. Held and lying balls must add up to the three
		// given, so the settled ball is the thrown one, neither lost nor doubled.
		Host.tick(500);
		assertTrue(near(world, BouncyBallEntity.class, 2000).isEmpty());
		int lying = near(world, class_1542.class, 2000).stream().filter(e -> e.method_6983().method_31574(ModPrizes.BOUNCY_BALL))
				.mapToInt(e -> e.method_6983().method_7947()).sum();
		assertEquals(3, Play.count(player, ModPrizes.BOUNCY_BALL) + lying);
	}

	@Test
	void theOwnersTamedWolfFetchesTheSettledBallBack() {
		class_3222 player = Play.player();
		class_3218 world = player.method_51469();
		// The player stands on a ledge three blocks up and throws the ball down into the yard below,
		// out of reach; only the wolf can bring it back.
		for (int x = 2090; x <= 2110; x++) {
			for (int z = -10; z <= 20; z++) set(world, new class_2338(x, -1, z));
		}
		// A three-tile column at (2100, 0 to 2, 0) forms the ledge, and the player stands on its
		// top at y 3.
		for (int y = 0; y < 3; y++) set(world, new class_2338(2100, y, 0));
		player.method_5808(2100.5, 3, 0.9, 0, 80);
		// The wolf starts four blocks away in the yard and is tamed by the player through
		// method_6170 before the throw.
		class_1493 wolf = spawn(world, WOLF, 2104.5, 0, 4.5);
		wolf.method_6170(player);
		Play.give(player, ModPrizes.BOUNCY_BALL, 1);

		Host.useItem(player, class_1268.field_5808);
		assertEquals(0, Play.count(player, ModPrizes.BOUNCY_BALL));
		// Ticks up to 1500 times and stops as soon as the ball is back in the inventory.
		for (int i = 0; i < 1500 && Play.count(player, ModPrizes.BOUNCY_BALL) == 0; i++) Host.tick();
		assertEquals(1, Play.count(player, ModPrizes.BOUNCY_BALL));
		assertTrue(wolf.method_23318() > 0.5, "the wolf came up to its owner");
	}

	/**
	 * The steps are tiles at y 2 for z 0 and 1, y 1 at z 2, and y 0 at z 3 and 4. The player
	 * stands on top at y 3.
	 */
	@Test
	void slinkyWalksDownTheStepsAndComesBackToItsOwnerAtTheBottom() {
		class_3222 player = Play.player();
		class_3218 world = player.method_51469();
		set(world, new class_2338(4000, 2, 0));
		set(world, new class_2338(4000, 2, 1));
		set(world, new class_2338(4000, 1, 2));
		set(world, new class_2338(4000, 0, 3));
		set(world, new class_2338(4000, 0, 4));
		player.method_5808(4000.5, 3, 0.5, 0, 30);
		player.method_6122(class_1268.field_5808, new class_1799(ModPrizes.SLINKY));

		useTop(player, new class_2338(4000, 2, 1));
		assertEquals(0, Play.count(player, ModPrizes.SLINKY));
		SlinkyEntity slinky = near(world, SlinkyEntity.class, 4000).get(0);
		// Records each new position of the slinky, skipping ticks where it stands still, for up to
		// 100 ticks or until it is removed.
		List<class_243> path = new ArrayList<>();
		for (int i = 0; i < 100 && !slinky.method_31481(); i++) {
			if (path.isEmpty() || !path.get(path.size() - 1).equals(slinky.method_19538())) path.add(slinky.method_19538());
			Host.tick();
		}
		// It moves one step per tile centre: the top of the z 1 tile at y 3, down to y 2 over z 2,
		// then y 1 over z 3. The tile at z 4 is level with z 3, so it stops there and comes back
		// to the player.
		assertEquals(List.of(new class_243(4000.5, 3, 1.5), new class_243(4000.5, 2, 2.5), new class_243(4000.5, 1, 3.5)), path);
		assertTrue(slinky.method_31481());
		assertEquals(1, Play.count(player, ModPrizes.SLINKY));
	}

	@Test
	void slinkyStopsAtADeepDropAndFallsAsAnItemWhenItsOwnerIsFarAway() {
		class_3222 player = Play.player();
		class_3218 world = player.method_51469();
		set(world, new class_2338(4100, 2, 0));
		set(world, new class_2338(4100, 2, 1));
		set(world, new class_2338(4100, 0, 2));
		world.method_8652(new class_2338(4100, 1, 2), ModDecor.CARPETS[0].method_9564(), 3); // almost two blocks down: too deep
		player.method_5808(4100.5, 3, 0.5, 0, 30);
		player.method_6122(class_1268.field_5808, new class_1799(ModPrizes.SLINKY));

		useTop(player, new class_2338(4100, 2, 1));
		// The player moves 60 blocks away along z before any tick runs, so the owner is far away
		// when the slinky stops.
		player.method_5808(4100.5, 3, 60.5, 0, 30);
		Host.tick(30);

		// After 30 ticks the slinky must be an item entity within one block of (4100.5, z 1.5),
		// the top of the z 1 step where it stopped, and not in the inventory.
		assertTrue(near(world, SlinkyEntity.class, 4100).isEmpty());
		assertEquals(0, Play.count(player, ModPrizes.SLINKY));
		assertTrue(near(world, class_1542.class, 4100).stream().anyMatch(e -> e.method_6983().method_31574(ModPrizes.SLINKY)
				&& Math.abs(e.method_23317() - 4100.5) < 1 && Math.abs(e.method_23321() - 1.5) < 1));
	}

	@Test
	void slinkyUsedOnTheSideOfABlockIsNotPlaced() {
		class_3222 player = Play.player();
		class_3218 world = player.method_51469();
		class_2338 pos = new class_2338(4200, 0, 2);
		set(world, pos);
		player.method_5808(4200.5, 0, 0.5, 0, 0);
		player.method_6122(class_1268.field_5808, new class_1799(ModPrizes.SLINKY));

		// The click lands on the side face class_2350.field_11043 of the tile, at z 2.0, not on
		// its top. The use must not return field_5812, and nothing is placed.
		class_1269 result = Host.useBlock(player, class_1268.field_5808,
				new class_3965(new class_243(4200.5, 0.5, 2.0), class_2350.field_11043, pos, false));
		assertNotEquals(class_1269.field_5812, result);
		assertEquals(1, Play.count(player, ModPrizes.SLINKY));
		assertTrue(near(world, SlinkyEntity.class, 4200).isEmpty());
	}

	/** A right click on the top face of the block at {@code pos}, where a player's aim meets it, then a tick. */
	private static void useTop(class_3222 player, class_2338 pos) {
		// The hit point is the centre of the top face at y + 1.0, with face
		// class_2350.field_11036. Host.tick() then lets the placed entity appear.
		Host.useBlock(player, class_1268.field_5808, new class_3965(new class_243(pos.method_10263() + 0.5, pos.method_10264() + 1.0,
				pos.method_10260() + 0.5), class_2350.field_11036, pos, false));
		Host.tick();
	}

	private static void set(class_3218 world, class_2338 pos) {
		// One checker tile. Apart from the carpet in the deep-drop test, these tiles are all the
		// terrain these tests build.
		world.method_8652(pos, ModDecor.CHECKER_TILE.method_9564(), 3);
	}

	private static <T extends class_1297> T spawn(class_3218 world, class_1299<T> type, double x, double y, double z) {
		// Creates the entity, moves it to the given point and adds it to the world, then returns
		// it for the test to steer or read.
		T entity = type.method_5883(world);
		entity.method_5814(x, y, z);
		world.method_8649(entity);
		return entity;
	}

	/** The entities of the type within 60 blocks of x = x0, where one test plays. */
	private static <T extends class_1297> List<T> near(class_3218 world, Class<T> type, int x0) {
		return world.method_8390(type, new class_238(x0 - 60, -4096, -500, x0 + 60, 4096, 500), e -> true);
	}

	private static boolean awarded(class_3222 player, String advancement, String criterion) {
		// Looks up the advancement minigamesarcade:<advancement> on the server from Host.server()
		// and reports whether the player's progress marks the named criterion done.
		var entry = Host.server().method_3851().method_12896(class_2960.method_60655("minigamesarcade", advancement));
		return player.method_14236().method_12882(entry).method_737(criterion).method_784();
	}
}
