/*
 * Drives owned coin pushers end to end. Each test places a machine, claims it through useWithKey,
 * and then changes it only by inserts and by panel actions that act sends from the client. Both
 * helpers advance the host, so the server has handled the payload, or the pusher is ready for
 * another coin, before the next assertion. Token counts before and after each step carry the
 * arithmetic: what a guest pays, what reaches the till, and what collect, release or breaking pays
 * out.
 */
package com.example.arcade;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.ModBlocks;
import com.example.ModItems;
import com.example.Play;
import com.example.network.OwnerNetworking;
import java.util.List;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1268;
import net.minecraft.class_1542;
import net.minecraft.class_1799;
import net.minecraft.class_238;
import net.minecraft.class_2338;
import net.minecraft.class_3222;
import org.junit.jupiter.api.Test;
import standin.Host;

/** Machine ownership: the Owner's Key claims a machine, its owner sets the price and collects, other players pay the markup. */
class MachineOwnersTest {
	@Test
	void theOwnersKeyClaimsAMachineWhicheverHalfIsUsed() {
		class_3222 owner = Play.player();
		class_2338 pusher = new class_2338(3, 0, 0);
		Play.place(owner, ModBlocks.COIN_PUSHER, pusher);
		// The claim is made at method_10084 of pusher, but the guest is turned away at pusher
		// itself, so one claim covers both positions.
		useWithKey(owner, pusher.method_10084());
		assertTrue(Play.lastMessage(owner).startsWith("minigamesarcade.owner.claimed "), Play.lastMessage(owner));
		class_3222 guest = Play.otherPlayer("KeyGuest");
		useWithKey(guest, pusher);
		assertEquals("minigamesarcade.owner.owned_by Player", Play.lastMessage(guest));
	}

	@Test
	void anotherPlayerPaysTheOwnersPriceIntoTheTillWhichTheOwnerCollects() {
		class_3222 owner = Play.player();
		class_2338 pusher = new class_2338(0, 0, 3);
		Play.place(owner, ModBlocks.COIN_PUSHER, pusher);
		useWithKey(owner, pusher);
		// With the price set to 9, one guest insert takes 5 tokens, leaving 2 of 7. The second
		// insert, with only 2 left, is refused, and both messages name 5.
		act(pusher, OwnerNetworking.ACTION_PRICE, 9);
		class_3222 guest = Play.otherPlayer("Guest");
		Play.give(guest, ModItems.ARCADE_TOKEN, 7);
		insert(guest, pusher);
		assertEquals(2, Play.count(guest, ModItems.ARCADE_TOKEN));
		insert(guest, pusher);
		assertEquals(2, Play.count(guest, ModItems.ARCADE_TOKEN));
		assertTrue(told(guest, "minigamesarcade.owner.too_dear Player 5"));
		// The pusher asks for the marked-up price, as the slot machine does.
		assertTrue(told(guest, "minigamesarcade.coin.need 5"));
		// At a price of 2 the guest's last 2 tokens go in. The till now holds 5 + 2 = 7, which
		// collect hands to the owner.
		act(pusher, OwnerNetworking.ACTION_PRICE, 2);
		insert(guest, pusher);
		assertEquals(0, Play.count(guest, ModItems.ARCADE_TOKEN));
		act(pusher, OwnerNetworking.ACTION_COLLECT, 0);
		assertEquals(7, Play.count(owner, ModItems.ARCADE_TOKEN));
		// The owner plays their own machine at the list price, and nothing of it goes to the till.
		insert(owner, pusher);
		// The owner's own insert took 1 of their 7 tokens, and this collect adds nothing, so they
		// are left with 6.
		act(pusher, OwnerNetworking.ACTION_COLLECT, 0);
		assertEquals(6, Play.count(owner, ModItems.ARCADE_TOKEN));
	}

	@Test
	void releasingPaysOutTheTillAndEndsTheMarkup() {
		class_3222 owner = Play.player();
		class_2338 pusher = new class_2338(-3, 0, 0);
		Play.place(owner, ModBlocks.COIN_PUSHER, pusher);
		useWithKey(owner, pusher);
		// At a price of 3, the guest's insert moves 3 of their 4 tokens into the till. Release
		// pays those 3 to the owner, and the guest's next insert costs only 1.
		act(pusher, OwnerNetworking.ACTION_PRICE, 3);
		class_3222 guest = Play.otherPlayer("ReleaseGuest");
		Play.give(guest, ModItems.ARCADE_TOKEN, 4);
		insert(guest, pusher);
		act(pusher, OwnerNetworking.ACTION_RELEASE, 0);
		assertEquals(3, Play.count(owner, ModItems.ARCADE_TOKEN));
		assertTrue(Play.lastMessage(owner).startsWith("minigamesarcade.owner.released "), Play.lastMessage(owner));
		insert(guest, pusher);
		assertEquals(0, Play.count(guest, ModItems.ARCADE_TOKEN));
	}

	@Test
	void panelActionsFromANonOwnerOrOutOfReachAreRefused() {
		class_3222 player = Play.player();
		class_3222 rival = Play.otherPlayer("Rival");
		class_2338 rivals = new class_2338(0, 0, -3);
		Play.place(rival, ModBlocks.COIN_PUSHER, rivals);
		useWithKey(rival, rivals);
		Play.give(player, ModItems.ARCADE_TOKEN, 1);
		// Here player is not the owner. Their single token goes into the rival's machine, and the
		// collect that follows returns nothing to them.
		insert(player, rivals);
		act(rivals, OwnerNetworking.ACTION_COLLECT, 0);
		assertEquals(0, Play.count(player, ModItems.ARCADE_TOKEN));
		class_2338 mine = new class_2338(3, 0, 3);
		Play.place(player, ModBlocks.COIN_PUSHER, mine);
		useWithKey(player, mine);
		// The price change is sent from 20.5 blocks away and is refused. So rival's insert below
		// costs just its one token, which a price of 5 would not have covered.
		player.method_5814(20.5, 0, 0.5);
		act(mine, OwnerNetworking.ACTION_PRICE, 5);
		player.method_5814(0.5, 0, 0.5);
		Play.give(rival, ModItems.ARCADE_TOKEN, 1);
		insert(rival, mine);
		assertEquals(0, Play.count(rival, ModItems.ARCADE_TOKEN));
	}

	@Test
	void onlyTheOwnerBreaksAnOwnedMachineAndItsTillDropsInStacks() {
		class_3222 owner = Play.player();
		class_2338 pusher = new class_2338(-3, 0, -3);
		Play.place(owner, ModBlocks.COIN_PUSHER, pusher);
		useWithKey(owner, pusher);
		// Thirteen inserts at 5 tokens each put all 65 of the guest's tokens into the till.
		act(pusher, OwnerNetworking.ACTION_PRICE, 5);
		class_3222 guest = Play.otherPlayer("Breaker");
		Play.give(guest, ModItems.ARCADE_TOKEN, 65);
		for (int i = 0; i < 13; i++) insert(guest, pusher);
		assertFalse(Host.breakBlock(guest, pusher.method_10084()));
		assertEquals(ModBlocks.COIN_PUSHER, owner.method_37908().method_8320(pusher.method_10084()).method_26204());
		assertEquals("minigamesarcade.owner.protected Player", Play.lastMessage(guest));
		assertTrue(Host.breakBlock(owner, pusher.method_10084()));
		assertTrue(owner.method_37908().method_8320(pusher).method_26215());
		// Keeps the token-holding entities found in a box around pusher grown by 2, and lists
		// their counts in ascending order. The 65 tokens from the till come out as stacks of 1 and
		// 64.
		List<Integer> dropped = owner.method_37908().method_8390(class_1542.class, new class_238(pusher).method_1014(2),
				e -> e.method_6983().method_31574(ModItems.ARCADE_TOKEN)).stream().map(e -> e.method_6983().method_7947()).sorted().toList();
		assertEquals(List.of(1, 64), dropped);
		// The claim went with the machine: one placed again in its spot is nobody's.
		Play.place(owner, ModBlocks.COIN_PUSHER, pusher);
		Play.give(guest, ModItems.ARCADE_TOKEN, 1);
		insert(guest, pusher);
		assertEquals(0, Play.count(guest, ModItems.ARCADE_TOKEN));
	}

	@Test
	void aPlayerOwnsAtMost64MachinesAndTheKeyInTheAirSumsThemUp() {
		class_3222 tycoon = Play.otherPlayer("Tycoon");
		// i runs from 0 to 64, so 65 machines are claimed in turn. The 65th claim is refused, and
		// the last message names the limit.
		for (int i = 0; i <= 64; i++) {
			class_2338 pos = new class_2338(20 + i, 0, 40);
			Play.place(tycoon, ModBlocks.COIN_PUSHER, pos);
			useWithKey(tycoon, pos);
		}
		assertEquals("minigamesarcade.owner.too_many 64", Play.lastMessage(tycoon));
		// With the key in hand and no block targeted, useItem returns the owner summary. Its first
		// figure counts the 64 claims that held.
		tycoon.method_6122(class_1268.field_5808, new class_1799(ModItems.OWNER_KEY));
		Host.useItem(tycoon, class_1268.field_5808);
		assertEquals("minigamesarcade.owner.summary 64 0 0", Play.lastMessage(tycoon));
	}

	/**
	 * Puts an Owner's Key in the hand for this one use only. The hand is then set to
	 * class_1799.field_8037, so the player's later uses of a machine count as inserts, not key
	 * uses.
	 */
	private static void useWithKey(class_3222 player, class_2338 pos) {
		player.method_6122(class_1268.field_5808, new class_1799(ModItems.OWNER_KEY));
		Play.use(player, pos);
		player.method_6122(class_1268.field_5808, class_1799.field_8037);
	}

	/**
	 * Searches every message the player has received, not only the last, because a refused insert
	 * sends more than one.
	 */
	private static boolean told(class_3222 player, String text) {
		return player.messages().stream().anyMatch(m -> m.text().getString().equals(text));
	}

	/** A button on the owner panel: the client sends the action for the machine at {@code pos}. */
	private static void act(class_2338 pos, int action, int value) {
		// The tick lets the server handle the payload before the caller checks its effect.
		ClientPlayNetworking.send(new OwnerNetworking.ActionPayload(pos, action, value));
		Host.tick();
	}

	/** Using a coin pusher with an empty hand puts in a coin; the wait lets the machine take the next one. */
	private static void insert(class_3222 player, class_2338 pusher) {
		Play.use(player, pusher);
		Host.tick(4);
	}
}
