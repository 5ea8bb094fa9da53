/*
 * Places decorations through a test player and checks what they do. Neon tubes and velvet ropes
 * take shape properties from their neighbours. The disco ball switches its light by hand and on a
 * rising signal. The gumball machine turns a token into a gumball after a delay, and eating that
 * gumball gives an effect and a bubble payload for the client. The creative tab lists one poster
 * painting per variant. Most checks read block states or item entities from the server player's
 * world near the block, and the tab check reads the built tab's stacks.
 */
package com.example.block.decor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.ModDecor;
import com.example.ModItems;
import com.example.Play;
import com.example.item.GumballItem;
import com.example.network.GumballNetworking;
import java.util.Arrays;
import java.util.List;
import net.minecraft.class_1268;
import net.minecraft.class_1542;
import net.minecraft.class_1761;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_238;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_9334;
import org.junit.jupiter.api.Test;
import standin.Host;

/** Decor: neon tubes join, velvet ropes link, the disco ball switches, the gumball machine sells a gumball, posters reach the tab. */
class DecorTest {
	@Test
	void neonTubesJoinIntoRunsAndBends() {
		class_3222 player = Play.player();
		class_2338 first = new class_2338(-10, 0, 10);
		// Second continues the run from first, and side sits beside first on the other horizontal
		// axis, ready to turn first into a bend.
		class_2338 second = first.method_10093(class_2350.field_11035);
		class_2338 side = first.method_10093(class_2350.field_11034);
		Play.place(player, ModDecor.NEON_TUBES[0], first);
		Play.place(player, ModDecor.NEON_TUBES[0], second);
		// Floor-laid tubes attach downward and run along z. First is the run's negative end, so
		// only its negative cap shows, while second has none on the side facing first.
		assertEquals(class_2350.field_11033, state(first).method_11654(NeonTubeBlock.ATTACH));
		assertEquals(class_2350.class_2351.field_11051, state(first).method_11654(NeonTubeBlock.AXIS));
		assertTrue(state(first).method_11654(NeonTubeBlock.CAP_NEG));
		assertFalse(state(first).method_11654(NeonTubeBlock.CAP_POS));
		assertFalse(state(second).method_11654(NeonTubeBlock.CAP_NEG));

		// A tube laid facing east beside the first one turns it into a bend.
		player.method_36456(-90);
		Play.place(player, ModDecor.NEON_TUBES[0], side);
		player.method_36456(0);
		// First now has tube neighbours on two axes and takes corner PP. Neither neighbour shows a
		// negative cap toward it.
		assertEquals(NeonTubeBlock.Corner.PP, state(first).method_11654(NeonTubeBlock.CORNER));
		assertFalse(state(side).method_11654(NeonTubeBlock.CAP_NEG));
		assertFalse(state(second).method_11654(NeonTubeBlock.CAP_NEG));
	}

	@Test
	void velvetRopesLinkPostsAndComeApartWhenTheRopeGoes() {
		class_3222 player = Play.player();
		class_2338 post = new class_2338(10, 0, 10);
		class_2338 rope = post.method_10093(class_2350.field_11034);
		class_2338 other = rope.method_10093(class_2350.field_11034);
		Play.place(player, ModDecor.VELVET_ROPE_POST, post);
		Play.place(player, ModDecor.VELVET_ROPE, rope);
		Play.place(player, ModDecor.VELVET_ROPE_POST, other);
		// The rope links on both of its sides, and each post links on the side facing the rope.
		assertTrue(state(rope).method_11654(VelvetRopeBlock.WEST));
		assertTrue(state(rope).method_11654(VelvetRopeBlock.EAST));
		assertTrue(state(post).method_11654(VelvetRopeBlock.EAST));
		assertTrue(state(other).method_11654(VelvetRopeBlock.WEST));
		Host.breakBlock(player, rope);
		// With the rope gone, the post's link on that side clears.
		assertFalse(state(post).method_11654(VelvetRopeBlock.EAST));
	}

	@Test
	void theDiscoBallSwitchesByHandAndOnARisingSignal() {
		class_3222 player = Play.player();
		class_2338 ball = new class_2338(-10, 0, -10);
		class_2338 power = ball.method_10093(class_2350.field_11039);
		Play.place(player, ModDecor.DISCO_BALL, ball);
		// When lit, the ball gives light level 13, and when off it gives 3, as checked below.
		assertEquals(13, state(ball).method_26213());
		Play.use(player, ball);
		assertFalse(state(ball).method_11654(DiscoBallBlock.LIT));
		assertEquals(3, state(ball).method_26213());
		// Each hand use flips LIT and sends the matching on or off message.
		assertEquals("minigamesarcade.decor.disco_ball.off", Play.lastMessage(player));
		Play.use(player, ball);
		assertTrue(state(ball).method_11654(DiscoBallBlock.LIT));
		assertEquals("minigamesarcade.decor.disco_ball.on", Play.lastMessage(player));

		Play.place(player, class_1802.field_8793, power);
		// A rising signal toggles the light, so the ball that was lit goes off.
		assertFalse(state(ball).method_11654(DiscoBallBlock.LIT));
		// The signal's fall leaves the light as it is.
		Host.breakBlock(player, power);
		assertFalse(state(ball).method_11654(DiscoBallBlock.LIT));
		// POWERED clears once the source is gone, while LIT keeps the value the rising signal gave
		// it.
		assertFalse(state(ball).method_11654(DiscoBallBlock.POWERED));
	}

	@Test
	void aTokenBuysAGumballFourteenTicksLaterAndEatingItGivesItsEffect() {
		class_3222 player = Play.player();
		class_2338 machine = new class_2338(0, 0, 3);
		Play.place(player, ModDecor.GUMBALL_MACHINE, machine);
		// With no token in hand, the use only prompts for one, and the count in the message is 1.
		Play.use(player, machine);
		assertEquals("minigamesarcade.decor.gumball.insert 1", Play.lastMessage(player));

		// The player holds two tokens, and the second use comes while the machine is still
		// turning.
		player.method_6122(class_1268.field_5808, new class_1799(ModItems.ARCADE_TOKEN, 2));
		Play.use(player, machine);
		// A second token is refused while the machine turns.
		Play.use(player, machine);
		// Two uses spend only one token.
		assertEquals(1, Play.count(player, ModItems.ARCADE_TOKEN));
		Host.tick(11);
		assertTrue(gumballs(machine).isEmpty());
		// No gumball is there after 11 ticks, and exactly one is there on the next tick.
		Host.tick();
		List<class_1542> balls = gumballs(machine);
		assertEquals(1, balls.size());

		class_1799 gumball = balls.get(0).method_6983().method_7972();
		balls.get(0).method_31472();
		// The expected effect is the first one listed in the gumball's food component, and rgb is
		// the colour the bubble payload must carry.
		var effect = gumball.method_57824(class_9334.field_50075).comp_2496().get(0).comp_2497().method_5579();
		int rgb = ((GumballItem) gumball.method_7909()).rgb();
		player.method_6122(class_1268.field_5808, gumball);
		Host.useItem(player, class_1268.field_5808);
		// Sixteen ticks pass before the effect and the now-empty hand are checked.
		Host.tick(16);
		assertNotNull(player.method_6112(effect));
		assertTrue(player.method_6047().method_7960());
		GumballNetworking.BubblePayload bubble = Play.received(GumballNetworking.BubblePayload.class);
		assertEquals(rgb, bubble.rgb());
		// The bubble is tied to the player who ate, by entity id.
		assertEquals(player.method_5628(), bubble.entityId());
	}

	@Test
	void theCreativeTabListsAPaintingOfEachPosterVariantTheDataShips() {
		Host.boot();
		// The tab is built from the client world's registry access, which is why the boot comes
		// first.
		ModItems.ARCADE_TAB.method_47306(new class_1761.class_8128(false, Host.client().field_1687.method_30349()));
		List<String> posters = ModItems.ARCADE_TAB.method_47313().stream().filter(stack -> stack.method_31574(class_1802.field_8892))
				.map(stack -> stack.method_57824(class_9334.field_49609).method_57461().method_10558("variant")).toList();
		// Order matters: the tab lists the paintings in the order of the POSTERS array, and each
		// variant is prefixed minigamesarcade:poster_.
		assertEquals(Arrays.stream(ModDecor.POSTERS).map(name -> "minigamesarcade:poster_" + name).toList(), posters);
	}

	private static List<class_1542> gumballs(class_2338 pos) {
		// Searches 3 blocks around the machine and matches any item in the GUMBALLS array.
		return world().method_8390(class_1542.class, new class_238(pos).method_1014(3),
				item -> Arrays.asList(ModDecor.GUMBALLS).contains(item.method_6983().method_7909()));
	}

	private static class_2680 state(class_2338 pos) {
		return world().method_8320(pos);
	}

	private static class_3218 world() {
		return Host.serverPlayer().method_51469();
	}
}
