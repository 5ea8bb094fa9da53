/*
 * Tests hamsters through the server player helpers: placing one from its item, brushing, dressing,
 * picking up, keeping it in a cage, and breaking the cage. A HamsterLook holds three ints; the
 * brush sets the first to 0, a hat sets the second to its HATS index, and an outfit sets the
 * third. Name and WINS travel between the item, the entity and the cage. Only the owner's
 * interactions change the hamster.
 */
package com.example.hamster;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.Play;
import java.util.List;
import net.minecraft.class_1268;
import net.minecraft.class_1542;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_9334;
import org.junit.jupiter.api.Test;
import standin.Host;

class HamsterTest {
	/** Puts a hamster of this look down from the player's hand on the block at {@code ground}; returns it. */
	private static HamsterEntity placeHamster(class_3222 player, HamsterLook look, class_2338 ground) {
		// The stack carries a look, the name Nibbles and 2 wins, which the placed entity must
		// keep.
		player.method_6122(class_1268.field_5808, HamsterItem.stack(look, class_2561.method_43470("Nibbles"), 2));
		Play.use(player, ground);
		// Searches a box one block above the ground block, grown by 0.5, for living hamsters, and
		// requires exactly one.
		List<HamsterEntity> found = player.method_37908().method_8390(HamsterEntity.class,
				new class_238(ground.method_10084()).method_1014(0.5), e -> e.method_5805());
		assertEquals(1, found.size());
		return found.get(0);
	}

	/** The player right-clicks the entity with the item in the main hand (nothing in it for EMPTY). */
	private static void useOn(class_3222 player, HamsterEntity hamster, class_1799 held) {
		player.method_6122(class_1268.field_5808, held);
		// The interaction is called directly, then one tick runs so that its effects are applied.
		hamster.method_5688(player, class_1268.field_5808);
		Host.tick();
	}

	@Test
	void placedHamsterIsTheOwnersAndTheOwnerBrushesItAndPicksItUp() {
		class_3222 player = Play.player();
		HamsterEntity hamster = placeHamster(player, new HamsterLook(7, 0, 0), new class_2338(20, 0, 0));
		// Placing the hamster uses up the held item.
		assertTrue(player.method_6047().method_7960());
		assertTrue(hamster.method_6181());
		assertTrue(hamster.method_6171(player));
		assertEquals("Nibbles", hamster.method_5797().getString());
		assertEquals(2, hamster.wins());

		useOn(player, hamster, new class_1799(ModHamsters.BRUSH));
		assertEquals(0, hamster.look().fur());

		// Sneaking with an empty hand picks the hamster up: the entity is removed and the item in
		// hand keeps its look, name and wins.
		player.method_5660(true);
		useOn(player, hamster, class_1799.field_8037);
		player.method_5660(false);
		assertTrue(hamster.method_31481());
		class_1799 back = player.method_6047();
		assertTrue(back.method_31574(ModHamsters.HAMSTER_ITEM));
		assertEquals(new HamsterLook(0, 0, 0), HamsterItem.peek(back));
		assertEquals("Nibbles", back.method_57824(class_9334.field_49631).getString());
		assertEquals(2, back.method_57825(ModHamsters.WINS, 0));
	}

	@Test
	void aNewAccessoryHandsBackTheOldOneAndShearsStripBoth() {
		class_3222 player = Play.player();
		HamsterEntity hamster = placeHamster(player, new HamsterLook(1, 1, 0), new class_2338(24, 0, 0));

		// The new hat replaces hat 1: the held HATS[2] is used up and HATS[1] comes back to the
		// inventory.
		useOn(player, hamster, new class_1799(ModHamsters.HATS[2]));
		assertEquals(new HamsterLook(1, 2, 0), hamster.look());
		assertEquals(0, Play.count(player, ModHamsters.HATS[2]));
		assertEquals(1, Play.count(player, ModHamsters.HATS[1]));

		useOn(player, hamster, new class_1799(ModHamsters.OUTFITS[3]));
		assertEquals(0, Play.count(player, ModHamsters.OUTFITS[3]));
		// The shears take off both hat and outfit and return each to the inventory.
		useOn(player, hamster, new class_1799(class_1802.field_8868));
		assertEquals(new HamsterLook(1, 0, 0), hamster.look());
		assertEquals(1, Play.count(player, ModHamsters.HATS[2]));
		assertEquals(1, Play.count(player, ModHamsters.OUTFITS[3]));
	}

	@Test
	void onlyTheOwnerCanBrushOrDressIt() {
		class_3222 player = Play.player();
		HamsterEntity hamster = placeHamster(player, new HamsterLook(3, 0, 0), new class_2338(28, 0, 0));
		class_3222 other = Play.otherPlayer("Stranger");
		other.method_5814(28.5, 1, 1.5);

		other.method_6122(class_1268.field_5808, new class_1799(ModHamsters.BRUSH));
		// A stranger's brush and hat change nothing, and the hat stack in the stranger's hand
		// keeps its count of 1.
		hamster.method_5688(other, class_1268.field_5808);
		other.method_6122(class_1268.field_5808, new class_1799(ModHamsters.HATS[4]));
		hamster.method_5688(other, class_1268.field_5808);

		assertEquals(new HamsterLook(3, 0, 0), hamster.look());
		assertEquals(1, other.method_6047().method_7947());
	}

	@Test
	void aCageTakesTheHamsterInAndHandsItBackOut() {
		class_3222 player = Play.player();
		class_2338 cage = new class_2338(32, 0, 0);
		Play.place(player, ModHamsters.CAGE_ITEM, cage);
		HamsterCageBlockEntity be = (HamsterCageBlockEntity) player.method_37908().method_8321(cage);

		// Using the empty cage with an empty hand leaves it empty.
		Play.use(player, cage);
		assertFalse(be.occupied());

		player.method_6122(class_1268.field_5808, HamsterItem.stack(new HamsterLook(5, 3, 2), class_2561.method_43470("Pip"), 4));
		Play.use(player, cage);
		assertTrue(be.occupied());
		assertTrue(player.method_6047().method_7960());
		// The client world's copy of the cage block entity shows the stored name and look.
		HamsterCageBlockEntity seen = (HamsterCageBlockEntity) Host.client().field_1687.method_8321(cage);
		assertNotNull(seen);
		assertEquals("Pip", seen.name());
		assertEquals(new HamsterLook(5, 3, 2), seen.look());

		// Another empty-hand use returns the hamster with its look, name and 4 wins.
		Play.use(player, cage);
		assertFalse(be.occupied());
		class_1799 back = player.method_6047();
		assertEquals(new HamsterLook(5, 3, 2), HamsterItem.peek(back));
		assertEquals("Pip", back.method_57824(class_9334.field_49631).getString());
		assertEquals(4, back.method_57825(ModHamsters.WINS, 0));
	}

	@Test
	void breakingAnOccupiedCageDropsItsHamster() {
		class_3222 player = Play.player();
		class_2338 cage = new class_2338(36, 0, 0);
		Play.place(player, ModHamsters.CAGE_ITEM, cage);
		player.method_6122(class_1268.field_5808, HamsterItem.stack(new HamsterLook(6, 0, 1), null, 1));
		Play.use(player, cage);

		// Breaking the cage drops exactly one hamster item within one block of it, keeping the
		// look and wins.
		Host.breakBlock(player, cage);

		List<class_1542> drops = player.method_37908().method_8390(class_1542.class,
				new class_238(cage).method_1014(1), e -> e.method_6983().method_31574(ModHamsters.HAMSTER_ITEM));
		assertEquals(1, drops.size());
		assertEquals(new HamsterLook(6, 0, 1), HamsterItem.peek(drops.get(0).method_6983()));
		assertEquals(1, drops.get(0).method_6983().method_57825(ModHamsters.WINS, 0));
	}
}
