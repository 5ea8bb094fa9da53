/*
 * Places and breaks roulette, blackjack, slot machine and coin pusher blocks, then reads the block
 * states and block entities at both positions each one fills. Wide tables keep their block entity
 * at the main position, with SIDE true on the partner. Tall machines keep theirs at the lower
 * HALF. Using the partner reaches the main position, breaking either position empties both, and
 * placement is refused outright when the partner position is taken.
 */
package com.example.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.ModBlocks;
import com.example.Play;
import com.example.block.entity.BlackjackBlockEntity;
import com.example.block.entity.CoinPusherBlockEntity;
import com.example.block.entity.RouletteBlockEntity;
import com.example.block.entity.SlotMachineBlockEntity;
import com.example.network.BlackjackNetworking;
import com.example.network.RouletteNetworking;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2680;
import net.minecraft.class_2756;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import org.junit.jupiter.api.Test;
import standin.Host;

/** Placing and breaking the two-wide tables and the two-tall machines: the halves come and go together. */
class MachinePairTest {
	@Test
	void aWideTableGetsItsSideHalfClockwiseAndEitherHalfBreaksBoth() {
		class_3222 player = Play.player();
		class_3218 world = player.method_51469();
		// Facing south, the player places a roulette table facing north: its side half goes east.
		player.method_36456(0);
		class_2338 main = new class_2338(0, 0, 3);
		class_2338 side = main.method_10093(class_2350.field_11034);
		Play.place(player, ModBlocks.ROULETTE_TABLE, main);
		// SIDE is false at the main position and true at its partner, and both carry the same
		// FACING.
		assertFalse(world.method_8320(main).method_11654(WideMachineBlock.SIDE));
		assertEquals(class_2350.field_11043, world.method_8320(main).method_11654(WideMachineBlock.FACING));
		assertTrue(world.method_8320(side).method_27852(ModBlocks.ROULETTE_TABLE));
		assertTrue(world.method_8320(side).method_11654(WideMachineBlock.SIDE));
		assertEquals(class_2350.field_11043, world.method_8320(side).method_11654(WideMachineBlock.FACING));
		assertInstanceOf(RouletteBlockEntity.class, world.method_8321(main));
		// Only the main position holds a block entity, so anything needing the table's state has
		// to go through it. The use of side below shows the table still opens at main.
		assertNull(world.method_8321(side));
		// Using the side half opens the table at the main half.
		Play.use(player, side);
		assertEquals(main, Play.received(RouletteNetworking.OpenPayload.class).pos());
		// Breaking the side half also removes the main half and its block entity.
		Host.breakBlock(player, side);
		assertTrue(world.method_8320(main).method_26215());
		assertNull(world.method_8321(main));

		// Facing east, a blackjack table faces west and its side half goes north; breaking the main half takes it.
		player.method_36456(-90);
		class_2338 table = new class_2338(4, 0, 3);
		class_2338 north = table.method_10093(class_2350.field_11043);
		Play.place(player, ModBlocks.BLACKJACK_TABLE, table);
		player.method_36456(0);
		assertEquals(class_2350.field_11039, world.method_8320(table).method_11654(WideMachineBlock.FACING));
		assertTrue(world.method_8320(north).method_11654(WideMachineBlock.SIDE));
		assertInstanceOf(BlackjackBlockEntity.class, world.method_8321(table));
		Play.use(player, north);
		assertEquals(table, Play.received(BlackjackNetworking.OpenPayload.class).pos());
		// This time the main position is broken, and the partner goes with it.
		Host.breakBlock(player, table);
		assertTrue(world.method_8320(north).method_26215());
	}

	@Test
	void aTallMachineGetsItsUpperHalfAndEitherHalfBreaksBoth() {
		class_3222 player = Play.player();
		class_3218 world = player.method_51469();
		player.method_36456(0);
		class_2338 slot = new class_2338(-3, 0, 3);
		Play.place(player, ModBlocks.SLOT_MACHINE, slot);
		class_2680 upper = world.method_8320(slot.method_10084());
		// The lower position holds field_12607 and the upper holds field_12609. Both are the same
		// block with the same FACING.
		assertEquals(class_2756.field_12607, world.method_8320(slot).method_11654(TallMachineBlock.HALF));
		assertTrue(upper.method_27852(ModBlocks.SLOT_MACHINE));
		assertEquals(class_2756.field_12609, upper.method_11654(TallMachineBlock.HALF));
		assertEquals(class_2350.field_11043, upper.method_11654(TallMachineBlock.FACING));
		assertInstanceOf(SlotMachineBlockEntity.class, world.method_8321(slot));
		assertNull(world.method_8321(slot.method_10084()));
		// The block entity sits only at the lower position, yet breaking the upper one clears the
		// lower block and its entity too.
		Host.breakBlock(player, slot.method_10084());
		assertTrue(world.method_8320(slot).method_26215());
		assertNull(world.method_8321(slot));

		class_2338 pusher = new class_2338(-5, 0, 3);
		Play.place(player, ModBlocks.COIN_PUSHER, pusher);
		assertInstanceOf(CoinPusherBlockEntity.class, world.method_8321(pusher));
		// The coin pusher is broken from its lower position, the reverse of the slot machine case,
		// and its upper position is cleared as well.
		Host.breakBlock(player, pusher);
		assertTrue(world.method_8320(pusher.method_10084()).method_26215());
	}

	@Test
	void aMachineIsNotPlacedWhereItsOtherHalfHasNoRoom() {
		class_3222 player = Play.player();
		class_3218 world = player.method_51469();
		player.method_36456(0);
		class_2338 table = new class_2338(0, 0, 6);
		// A glow tile set directly in the partner position blocks placement. Not even the main
		// half is placed, and the tile is left as it was.
		world.method_8501(table.method_10093(class_2350.field_11034), ModBlocks.GLOW_TILES[0].method_9564());
		Play.place(player, ModBlocks.ROULETTE_TABLE, table);
		assertTrue(world.method_8320(table).method_26215());
		assertTrue(world.method_8320(table.method_10093(class_2350.field_11034)).method_27852(ModBlocks.GLOW_TILES[0]));

		class_2338 slot = new class_2338(4, 0, 6);
		// A tall machine whose upper position is taken is likewise not placed at all.
		world.method_8501(slot.method_10084(), ModBlocks.GLOW_TILES[0].method_9564());
		Play.place(player, ModBlocks.SLOT_MACHINE, slot);
		assertTrue(world.method_8320(slot).method_26215());
		assertTrue(world.method_8320(slot.method_10084()).method_27852(ModBlocks.GLOW_TILES[0]));
	}
}
