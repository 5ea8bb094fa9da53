/*
 * Runs the toys used with one click or hit through a real player and world. Each test gets the
 * player from Play.player(), puts a toy in the held slot with method_6122, and uses it through
 * Host.useItem. It then advances time with Host.tick and checks the result code, the last chat
 * line from Play.lastMessage, inventory counts and cooldowns. Tests that place entities work at
 * their own x (100, 200, 300). The helpers at the end decide what counts as a mystery box prize,
 * replay a melee hit including the item's post-hit step, and count prize tickets lying in the
 * world.
 */
package com.example.prize;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.ModBlocks;
import com.example.ModDecor;
import com.example.ModItems;
import com.example.Play;
import java.util.Arrays;
import java.util.List;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1311;
import net.minecraft.class_1428;
import net.minecraft.class_1542;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5134;
import org.junit.jupiter.api.Test;
import standin.Host;

/** The toys used with a single click or hit: rubber chickens, foam finger, mystery box, fortune paper and pet rock. */
class HandToysTest {
	/**
	 * A chicken entity type built inside the test under the id minecraft:chicken, used only to
	 * spawn a living target for the golden rubber chicken.
	 */
	private static final class_1299<class_1428> CHICKEN = class_1299.class_1300.<class_1428>method_5903(class_1428::new, class_1311.field_17715)
			.method_17687(0.4F, 0.7F).method_5905("minecraft:chicken");

	/**
	 * The squeeze limit: the first use returns class_1269.field_5812, a second use in the same
	 * tick returns class_1269.field_5811, and after Host.tick(5) the toy squeezes again.
	 */
	@Test
	void rubberChickenSqueezesAtMostEveryFiveTicks() {
		class_3222 player = Play.player();
		player.method_6122(class_1268.field_5808, new class_1799(ModPrizes.RUBBER_CHICKEN));

		assertEquals(class_1269.field_5812, Host.useItem(player, class_1268.field_5808));
		assertEquals(class_1269.field_5811, Host.useItem(player, class_1268.field_5808));
		Host.tick(5);
		assertEquals(class_1269.field_5812, Host.useItem(player, class_1268.field_5808));
	}

	@Test
	void goldenRubberChickenHitsSoftlyAndKnocksOutATicketAtMostOnceInTwentyTicks() {
		class_3222 player = Play.player();
		class_3218 world = player.method_51469();
		// Lays checker tiles at y -1 over x 95 to 105 and z -5 to 10, a floor under both the
		// player at 100.5 and the chicken three blocks along z.
		for (int x = 95; x <= 105; x++) {
			for (int z = -5; z <= 10; z++) world.method_8652(new class_2338(x, -1, z), ModDecor.CHECKER_TILE.method_9564(), 3);
		}
		player.method_5808(100.5, 0, 0.5, 0, 0);
		class_1428 chicken = CHICKEN.method_5883(world);
		chicken.method_5814(100.5, 0, 3.5);
		world.method_8649(chicken);
		player.method_6122(class_1268.field_5808, new class_1799(ModPrizes.GOLDEN_RUBBER_CHICKEN));
		// Holding the golden chicken must read 2.5 from class_5134.field_23722; attack() below
		// takes its damage from class_5134.field_23721 instead.
		assertEquals(2.5, player.method_45325(class_5134.field_23722), 1e-9);

		attack(player, chicken);
		// One hit must leave the chicken at 19.5. The loop below resets it to 20 before each round
		// so that the rounds' hits do not kill it.
		assertEquals(19.5F, chicken.method_6032(), 1e-6F);

		int dropped = 0;
		// Each round lands five hits within one tick and then waits 20 ticks. At most one new
		// ticket may appear per round, and the loop ends at four tickets or after 100 rounds.
		// Example: if rounds 1, 3, 4 and 7 each drop one, dropped goes 1, 1, 2, 3, 3, 3, 4 and the
		// loop stops.
		for (int round = 0; round < 100 && dropped < 4; round++) {
			chicken.method_6033(20.0F);
			for (int i = 0; i < 5; i++) attack(player, chicken);
			int now = tickets(world);
			assertTrue(now - dropped <= 1, "one ticket at most in a tick");
			dropped = now;
			Host.tick(20);
		}
		// Four tickets in all, every one lying in the world as an item entity and none in the
		// inventory.
		assertEquals(4, dropped);
		assertEquals(0, Play.count(player, ModItems.PRIZE_TICKET));
	}

	/**
	 * The fan stands six blocks along z in front of the player. Both players get a line: the fan
	 * receives the cheered key with the cheering player's name, and the user receives the cheer
	 * key with the fan's name. The finger is then on cooldown.
	 */
	@Test
	void foamFingerCheersThePlayerInTheCrosshair() {
		class_3222 player = Play.player();
		class_3222 fan = Play.otherPlayer("Fan");
		player.method_5808(200.5, 0, 0.5, 0, 0);
		fan.method_5814(200.5, 0, 6.5);
		player.method_6122(class_1268.field_5808, new class_1799(ModPrizes.FOAM_FINGER));
		Host.tick(40); // a cheer before this one has cooled down

		Host.useItem(player, class_1268.field_5808);
		assertEquals("item.minigamesarcade.foam_finger.cheered Player", Play.lastMessage(fan));
		assertEquals("item.minigamesarcade.foam_finger.cheer Fan", Play.lastMessage(player));
		assertTrue(player.method_7357().method_7904(ModPrizes.FOAM_FINGER));
	}

	/**
	 * Here the only other player stands six blocks the opposite way on z, out of the aim. The user
	 * gets the self key and the other player receives no cheer.
	 */
	@Test
	void foamFingerCheersForYouWhenNoOneIsInView() {
		class_3222 player = Play.player();
		class_3222 behind = Play.otherPlayer("Behind");
		player.method_5808(300.5, 0, 0.5, 0, 0);
		behind.method_5814(300.5, 0, -5.5);
		player.method_6122(class_1268.field_5808, new class_1799(ModPrizes.FOAM_FINGER));
		Host.tick(40); // a cheer before this one has cooled down

		Host.useItem(player, class_1268.field_5808);
		assertEquals("item.minigamesarcade.foam_finger.self", Play.lastMessage(player));
		assertEquals("", Play.lastMessage(behind));
	}

	/**
	 * Each use swaps the held box for the next smaller one and names the layer (inner.0, then
	 * inner.1). The third use, on the tiny box, leaves a prize held, and the message ends with
	 * that prize's display name.
	 */
	@Test
	void mysteryBoxOpensLayerByLayerDownToAPrize() {
		class_3222 player = Play.player();
		player.method_6122(class_1268.field_5808, new class_1799(ModPrizes.MYSTERY_BOX));

		Host.useItem(player, class_1268.field_5808);
		assertTrue(player.method_6047().method_31574(ModPrizes.MYSTERY_BOX_SMALLER));
		assertEquals("item.minigamesarcade.mystery_box.inner.0", Play.lastMessage(player));
		Host.useItem(player, class_1268.field_5808);
		assertTrue(player.method_6047().method_31574(ModPrizes.MYSTERY_BOX_TINY));
		assertEquals("item.minigamesarcade.mystery_box.inner.1", Play.lastMessage(player));
		Host.useItem(player, class_1268.field_5808);

		class_1799 prize = player.method_6047();
		// prize.toString() is the failure message, so a wrong prize is named in the report.
		assertTrue(isBoxPrize(prize.method_7909()), prize.toString());
		assertEquals("item.minigamesarcade.mystery_box.prize " + prize.method_7964().getString(), Play.lastMessage(player));
	}

	/**
	 * With two boxes held, only one opens. The other box stays held and the smaller box lands in
	 * another slot, giving one of each.
	 */
	@Test
	void openingOneOfAStackOfBoxesLeavesTheRestInHand() {
		class_3222 player = Play.player();
		player.method_6122(class_1268.field_5808, new class_1799(ModPrizes.MYSTERY_BOX, 2));

		Host.useItem(player, class_1268.field_5808);
		assertTrue(player.method_6047().method_31574(ModPrizes.MYSTERY_BOX));
		assertEquals(1, Play.count(player, ModPrizes.MYSTERY_BOX));
		assertEquals(1, Play.count(player, ModPrizes.MYSTERY_BOX_SMALLER));
	}

	@Test
	void theInnermostBoxHoldsPlushiesAndNoveltiesButNeverABoxOrTheGoldenChicken() {
		class_3222 player = Play.player();
		int plushies = 0;
		// 400 tiny boxes are opened one at a time, each replacing the held stack. Every result
		// must pass isBoxPrize, and plush results are counted.
		for (int i = 0; i < 400; i++) {
			player.method_6122(class_1268.field_5808, new class_1799(ModPrizes.MYSTERY_BOX_TINY));
			Host.useItem(player, class_1268.field_5808);
			class_1792 prize = player.method_6047().method_7909();
			assertTrue(isBoxPrize(prize), prize.toString());
			if (ModBlocks.PLUSHIES.stream().anyMatch(p -> p.method_8389() == prize)) plushies++;
		}
		// The exclusive bounds accept 51 to 149 plushies out of 400, about 13 to 37 percent. That
		// is loose enough for a random draw, but it rejects a table that gives almost no plushies
		// or almost nothing else.
		assertTrue(plushies > 50 && plushies < 150, plushies + " plushies");
	}

	/**
	 * A paper built by FortunePaperItem.of with fortune 7 reads out the key for fortune 7 in curly
	 * quotes and starts the paper's cooldown.
	 */
	@Test
	void aWrittenFortunePaperIsReadAloudAndABlankOneSaysNothing() {
		class_3222 player = Play.player();
		player.method_6122(class_1268.field_5808, FortunePaperItem.of(new FortunePaperItem.Fortune(7, List.of(1, 2, 3, 4, 5, 6))));
		Host.useItem(player, class_1268.field_5808);
		assertEquals("“item.minigamesarcade.fortune_cookie.fortune.7”", Play.lastMessage(player));
		assertTrue(player.method_7357().method_7904(ModPrizes.FORTUNE_PAPER));

		// The 20 ticks run before the blank paper is used, so the cooldown check after it does not
		// see the cooldown left by the written paper.
		Host.tick(20);
		int messages = player.messages().size();
		// A plain FORTUNE_PAPER stack holds no fortune. Using it must add nothing to
		// player.messages() and start no cooldown.
		player.method_6122(class_1268.field_5808, new class_1799(ModPrizes.FORTUNE_PAPER));
		Host.useItem(player, class_1268.field_5808);
		assertEquals(messages, player.messages().size());
		assertFalse(player.method_7357().method_7904(ModPrizes.FORTUNE_PAPER));
	}

	/**
	 * One tick in the inventory gives the rock a name from PetRockItem.NAMES, and five more ticks
	 * keep the same name, so it is set once rather than drawn again each tick. Petting returns
	 * field_5812 with the name in the message, and an immediate second pet returns field_5811.
	 */
	@Test
	void aPetRockGetsANameAndLikesBeingPetted() {
		class_3222 player = Play.player();
		player.method_6122(class_1268.field_5808, new class_1799(ModPrizes.PET_ROCK));
		Host.tick();
		String name = player.method_6047().method_7964().getString();
		assertTrue(Arrays.asList(PetRockItem.NAMES).contains(name), name);
		Host.tick(5);
		assertEquals(name, player.method_6047().method_7964().getString());

		assertEquals(class_1269.field_5812, Host.useItem(player, class_1268.field_5808));
		assertEquals("item.minigamesarcade.pet_rock.petted " + name, Play.lastMessage(player));
		assertEquals(class_1269.field_5811, Host.useItem(player, class_1268.field_5808));
	}

	/**
	 * The three box layers and the golden chicken are rejected first, even if they also appear in
	 * NOVELTIES. Anything else must be the item of a novelty or of a plush block.
	 */
	private static boolean isBoxPrize(class_1792 item) {
		if (item == ModPrizes.MYSTERY_BOX || item == ModPrizes.MYSTERY_BOX_SMALLER || item == ModPrizes.MYSTERY_BOX_TINY
				|| item == ModPrizes.GOLDEN_RUBBER_CHICKEN) {
			return false;
		}
		return ModPrizes.NOVELTIES.stream().anyMatch(n -> n.item().method_8389() == item)
				|| ModBlocks.PLUSHIES.stream().anyMatch(p -> p.method_8389() == item);
	}

	/** The player hits the entity with what they hold, as a left click does: the damage, then the item's postHit. */
	private static void attack(class_3222 player, class_1297 target) {
		// The damage equals the attacker's class_5134.field_23721 value, from a source typed
		// "player". The held stack's post-hit step runs only if the hit lands and the target is a
		// class_1309, and that step is what drops the golden chicken's tickets.
		boolean hit = target.method_5643(new class_1282("player", player), (float) player.method_45325(class_5134.field_23721));
		if (hit && target instanceof class_1309 living) player.method_6047().method_7979(living, player);
	}

	private static int tickets(class_3218 world) {
		// Counts ticket item entities in the box x 90 to 110, y -10 to 10, z -10 to 20, which
		// covers the golden chicken floor. It counts entities rather than the items in them, so
		// one stack of two tickets counts once.
		return world.method_8390(class_1542.class, new class_238(90, -10, -10, 110, 10, 20),
				e -> e.method_6983().method_31574(ModItems.PRIZE_TICKET)).size();
	}
}
