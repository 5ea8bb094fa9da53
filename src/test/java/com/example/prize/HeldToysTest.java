/*
 * Checks the toys that act while the use key is held down. Each test starts the use with
 * Host.useItem, which returns class_1269.field_21466 for these toys, then steps ticks and checks
 * what has happened by an exact tick. The checks cover mobs turning, a reveal payload reaching the
 * client, food and item damage, cooldowns, messages and advancement criteria. Tests play at
 * separate x positions from 100 to 600. The helpers set the food level, shake the eight ball until
 * a diamond fact appears, count reveal payloads, find the fortune paper, spawn mobs and read
 * advancement progress from the server.
 */
package com.example.prize;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.ModItems;
import com.example.Play;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1311;
import net.minecraft.class_1428;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_7298;
import org.junit.jupiter.api.Test;
import standin.Host;

/** The toys used by holding the use key: kazoo, eight ball, lollipop, snow globe and fortune cookie. */
class HeldToysTest {
	/**
	 * Chicken and allay types built here to spawn the kazoo's audience. The allay is checked on
	 * its own because it twirls instead of staring.
	 */
	private static final class_1299<class_1428> CHICKEN = class_1299.class_1300.<class_1428>method_5903(class_1428::new, class_1311.field_17715)
			.method_17687(0.4F, 0.7F).method_5905("minecraft:chicken");
	private static final class_1299<class_7298> ALLAY = class_1299.class_1300.<class_7298>method_5903(class_7298::new, class_1311.field_17715)
			.method_17687(0.35F, 0.6F).method_5905("minecraft:allay");

	/**
	 * The chicken stands five blocks ahead along z and the allay three blocks to the +x side. One
	 * tick after the use starts, the chicken's head yaw must be -180 and the allay's yaw 30.
	 */
	@Test
	void kazooMakesMobsStareAllaysTwirlAndASoloOfThirtySecondsIsAwarded() {
		class_3222 player = Play.player();
		class_3218 world = player.method_51469();
		player.method_5808(100.5, 0, 0.5, 0, 0);
		class_1428 chicken = spawn(world, CHICKEN, 100.5, 0, 5.5);
		class_7298 allay = spawn(world, ALLAY, 103.5, 0, 0.5);
		player.method_6122(class_1268.field_5808, new class_1799(ModPrizes.KAZOO));

		assertEquals(class_1269.field_21466, Host.useItem(player, class_1268.field_5808));
		Host.tick();
		assertTrue(player.method_6115());
		assertEquals(-180.0F, chicken.field_6241, 0.01F); // looking north, at the player
		assertEquals(30.0F, allay.method_36454(), 0.01F);

		// Counting from the tick after the use, 600 ticks have passed here and the solo criterion
		// is still unmet. The next tick makes 601 and awards it.
		Host.tick(599);
		assertFalse(awarded(player, "kazoo_solo", "played"));
		Host.tick();
		assertTrue(awarded(player, "kazoo_solo", "played"));

		player.method_6075(); // the use key is let go
		assertFalse(player.method_6115());
		// Right after letting go, a new use returns field_5811. Four ticks later the kazoo plays
		// again, so the pause between solos is at most four ticks.
		assertEquals(class_1269.field_5811, Host.useItem(player, class_1268.field_5808));
		Host.tick(4);
		assertEquals(class_1269.field_21466, Host.useItem(player, class_1268.field_5808));
		// Lets go once more so the player is not left playing the kazoo.
		player.method_6075();
	}

	/**
	 * No reveal is sent one tick before SHAKE_TICKS, and exactly one is sent on that tick.
	 */
	@Test
	void eightBallShakenToTheEndRevealsAnAnswerToTheClient() {
		class_3222 player = Play.player();
		player.method_5808(200.5, 100, 0.5, 0, 0);
		player.method_6122(class_1268.field_5808, new class_1799(ModPrizes.ENDER_EIGHT_BALL));
		int before = reveals();

		assertEquals(class_1269.field_21466, Host.useItem(player, class_1268.field_5808));
		Host.tick(EnderEightBallItem.SHAKE_TICKS - 1);
		assertEquals(before, reveals());
		Host.tick();

		assertEquals(before + 1, reveals());
		EnderEightBallItem.RevealPayload reveal = Play.received(EnderEightBallItem.RevealPayload.class);
		String answer = reveal.answer().getString();
		// A fact carries the FACT tone and a fact key. Any other reveal must use one of the answer
		// keys 0 to 13 and a tone from NEUTRAL to NO.
		if (reveal.tone() == EnderEightBallItem.FACT) {
			assertTrue(answer.startsWith("item.minigamesarcade.ender_eight_ball.fact."), answer);
		} else {
			assertTrue(answer.matches("item\\.minigamesarcade\\.ender_eight_ball\\.answer\\.(\\d|1[0-3])"), answer);
			assertTrue(reveal.tone() >= EnderEightBallItem.NEUTRAL && reveal.tone() <= EnderEightBallItem.NO);
		}
		assertTrue(awarded(player, "signs_point_to_yes", "asked"));
		// The answer does not use up the ball, and a use straight after it returns field_5811.
		assertEquals(1, Play.count(player, ModPrizes.ENDER_EIGHT_BALL));
		assertEquals(class_1269.field_5811, Host.useItem(player, class_1268.field_5808));
	}

	/**
	 * The player stands at y 100. The first block sits at y 75, 25 below, and gives
	 * fact.no_diamonds. The second, at y 76, is 24 below and gives fact.diamonds, so 24 blocks is
	 * the deepest the search reaches.
	 */
	@Test
	void eightBallFindsDiamondsUpToTwentyFourBlocksBelow() {
		class_3222 player = Play.player();
		class_3218 world = player.method_51469();
		player.method_5808(300.5, 100, 0.5, 0, 0);
		world.method_8652(new class_2338(302, 75, -2), class_2246.field_29029.method_9564(), 3);
		assertEquals("fact.no_diamonds", diamondFact(player));

		world.method_8652(new class_2338(298, 76, 2), class_2246.field_10442.method_9564(), 3);
		assertEquals("fact.diamonds", diamondFact(player));
	}

	/**
	 * Food starts at 10. After 9 ticks the first lick has given one point (11) and put one point
	 * of damage on the stack.
	 */
	@Test
	void lollipopIsLickedDownToItsStick() {
		class_3222 player = Play.player();
		player.method_5808(400.5, 0, 0.5, 0, 0);
		hungry(player);
		player.method_6122(class_1268.field_5808, new class_1799(ModPrizes.JUMBO_LOLLIPOP));

		assertEquals(class_1269.field_21466, Host.useItem(player, class_1268.field_5808));
		Host.tick(9);
		assertEquals(11, player.method_7344().method_7586());
		assertEquals(1, player.method_6047().method_7919());

		// With the 9 ticks already run, this brings the time since the use to LICKS * 16 ticks. By
		// then the lollipop has been replaced by a stick, food is 20, and the finished message and
		// the criterion have come.
		Host.tick(LollipopItem.LICKS * 16 - 9);
		assertTrue(player.method_6047().method_31574(class_1802.field_8600));
		assertEquals(0, Play.count(player, ModPrizes.JUMBO_LOLLIPOP));
		assertEquals(20, player.method_7344().method_7586());
		assertEquals("item.minigamesarcade.jumbo_lollipop.finished", Play.lastMessage(player));
		assertTrue(awarded(player, "down_to_the_stick", "licked"));
	}

	@Test
	void aCreativePlayerKeepsTheLollipop() {
		class_3222 player = Play.player();
		// The flag is reset in finally, so a failed assertion does not leave it set on the player.
		player.method_31549().field_7477 = true;
		try {
			player.method_6122(class_1268.field_5808, new class_1799(ModPrizes.JUMBO_LOLLIPOP));
			Host.useItem(player, class_1268.field_5808);
			// After the full LICKS * 16 ticks the use has ended, but the lollipop stays held at
			// damage LICKS - 1 and no stick is given.
			Host.tick(LollipopItem.LICKS * 16);
			assertFalse(player.method_6115());
			assertTrue(player.method_6047().method_31574(ModPrizes.JUMBO_LOLLIPOP));
			assertEquals(LollipopItem.LICKS - 1, player.method_6047().method_7919());
			assertEquals(0, Play.count(player, class_1802.field_8600));
		} finally {
			player.method_31549().field_7477 = false;
		}
	}

	/**
	 * At 19 ticks the use is still running and no cooldown is set. The 20th tick ends the use,
	 * starts the cooldown and leaves the globe in the inventory.
	 */
	@Test
	void snowGlobeShakenForASecondPlaysItsShowAndRests() {
		class_3222 player = Play.player();
		player.method_5808(500.5, 0, 0.5, 0, 0);
		player.method_6122(class_1268.field_5808, new class_1799(ModPrizes.SNOW_GLOBE));

		assertEquals(class_1269.field_21466, Host.useItem(player, class_1268.field_5808));
		Host.tick(19);
		assertTrue(player.method_6115());
		assertFalse(player.method_7357().method_7904(ModPrizes.SNOW_GLOBE));
		Host.tick();
		assertFalse(player.method_6115());
		assertTrue(player.method_7357().method_7904(ModPrizes.SNOW_GLOBE));
		assertEquals(1, Play.count(player, ModPrizes.SNOW_GLOBE));
	}

	/**
	 * Eating one of two cookies takes 32 ticks here. One cookie is left, food goes from 10 to 12,
	 * and the cracked criterion is met.
	 */
	@Test
	void eatingAFortuneCookieGivesAFortunePaperAndTicketsOrCrumbs() {
		class_3222 player = Play.player();
		player.method_5808(600.5, 0, 0.5, 0, 0);
		hungry(player);
		player.method_6122(class_1268.field_5808, new class_1799(ModPrizes.FORTUNE_COOKIE, 2));

		assertEquals(class_1269.field_21466, Host.useItem(player, class_1268.field_5808));
		Host.tick(32);
		assertEquals(1, Play.count(player, ModPrizes.FORTUNE_COOKIE));
		assertEquals(12, player.method_7344().method_7586());
		assertTrue(awarded(player, "fortune_favours", "cracked"));

		// The paper's fortune must hold an index below FORTUNES and six strictly increasing
		// numbers from 1 to 49, for example [3, 11, 17, 24, 38, 49].
		FortunePaperItem.Fortune fortune = paper(player).method_57824(ModPrizes.FORTUNE);
		assertNotNull(fortune);
		assertTrue(fortune.index() >= 0 && fortune.index() < FortunePaperItem.FORTUNES);
		assertEquals(6, fortune.numbers().size());
		for (int i = 0; i < 6; i++) {
			assertTrue(fortune.numbers().get(i) >= 1 && fortune.numbers().get(i) <= 49);
			if (i > 0) assertTrue(fortune.numbers().get(i) > fortune.numbers().get(i - 1));
		}

		String message = Play.lastMessage(player);
		int tickets = Play.count(player, ModItems.PRIZE_TICKET);
		// The bonus is either crumbs with no tickets, or a tickets message whose number equals the
		// tickets now held, from 1 to 20.
		if (message.equals("item.minigamesarcade.fortune_cookie.crumbs")) {
			assertEquals(0, tickets);
		} else {
			assertEquals("item.minigamesarcade.fortune_cookie.tickets " + tickets, message);
			assertTrue(tickets >= 1 && tickets <= 20);
		}

		// Thirty ticks later the fortune itself is read out in curly quotes, with the same index
		// the paper holds.
		Host.tick(30);
		assertEquals("“item.minigamesarcade.fortune_cookie.fortune." + fortune.index() + "”", Play.lastMessage(player));
	}

	/** Food level 10 of 20. */
	private static void hungry(class_3222 player) {
		player.method_7344().method_7585(-20, 0.0F);
		player.method_7344().method_7585(10, 0.0F);
	}

	/** Shakes the eight ball until a fact about diamonds comes up, and gives its key. */
	private static String diamondFact(class_3222 player) {
		player.method_6122(class_1268.field_5808, new class_1799(ModPrizes.ENDER_EIGHT_BALL));
		// Each try waits out the ball's cooldown, shakes for SHAKE_TICKS and checks that exactly
		// one reveal arrived. As soon as the answer mentions diamonds, its key is returned without
		// the shared prefix, for example fact.diamonds.
		for (int i = 0; i < 200; i++) {
			Host.tick(20); // the ball's cooldown
			int before = reveals();
			Host.useItem(player, class_1268.field_5808);
			Host.tick(EnderEightBallItem.SHAKE_TICKS);
			assertEquals(before + 1, reveals());
			String answer = Play.received(EnderEightBallItem.RevealPayload.class).answer().getString();
			if (answer.contains("diamonds")) return answer.substring("item.minigamesarcade.ender_eight_ball.".length());
		}
		// After 200 tries with no diamond fact this returns null, and the caller's assertEquals
		// fails.
		return null;
	}

	private static int reveals() {
		// Counts every RevealPayload Host has received so far, so callers compare a count taken
		// before with one taken after.
		return (int) Host.received().stream().filter(p -> p instanceof EnderEightBallItem.RevealPayload).count();
	}

	/**
	 * Returns the stack in the first slot holding a fortune paper, or class_1799.field_8037 when
	 * no slot does.
	 */
	private static class_1799 paper(class_3222 player) {
		for (int i = 0; i < player.method_31548().method_5439(); i++) {
			class_1799 stack = player.method_31548().method_5438(i);
			if (stack.method_31574(ModPrizes.FORTUNE_PAPER)) return stack;
		}
		return class_1799.field_8037;
	}

	/**
	 * Creates the entity, moves it to the given point and adds it to the world, then returns it so
	 * the test can read its angles.
	 */
	private static <T extends class_1297> T spawn(class_3218 world, class_1299<T> type, double x, double y, double z) {
		T entity = type.method_5883(world);
		entity.method_5814(x, y, z);
		world.method_8649(entity);
		return entity;
	}

	private static boolean awarded(class_3222 player, String advancement, String criterion) {
		// Looks up the advancement minigamesarcade:<advancement> on the server from Host.server()
		// and reports whether the player's progress marks the named criterion done.
		var entry = Host.server().method_3851().method_12896(class_2960.method_60655("minigamesarcade", advancement));
		return player.method_14236().method_12882(entry).method_737(criterion).method_784();
	}
}
