package com.example.arcade;

import static com.example.arcade.BlackjackRules.natural;
import static com.example.arcade.BlackjackRules.total;
import static com.example.network.BlackjackNetworking.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import com.example.ModBlocks;
import com.example.ModItems;
import com.example.Play;
import com.example.block.entity.BlackjackBlockEntity;
import com.example.network.BlackjackNetworking.ActionPayload;
import com.example.network.BlackjackNetworking.StatePayload;
import java.util.List;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2338;
import net.minecraft.class_3222;
import org.junit.jupiter.api.Test;
import standin.Host;

/**
 * Blackjack hands over the table's payloads. The shoe is shuffled at random, so the player reads
 * the dealt cards and plays on: each hand is checked against the cards it ended with, and hands
 * are dealt until one was hit, stood and paid, and one was a push.
 */
class BlackjackHandTest {
	/**
	 * An even bet: a deal of 3 is refused as an odd size, and a blackjack pays 2 * 5 / 2 = 5 whole
	 * tickets.
	 */
	private static final int BET = 2;

	@Test
	void handsAreDealtHitStoodAndPaidByTheirResult() throws InterruptedException {
		class_3222 player = Play.player();
		class_2338 pos = new class_2338(0, 0, 3);
		Play.place(player, ModBlocks.BLACKJACK_TABLE, pos);
		Play.use(player, pos);
		assertEquals(PHASE_BETTING, Play.received(StatePayload.class).phase());

		boolean hitStoodAndPaid = false;
		boolean pushed = false;
		StatePayload state = null;
		// At most 400 hands. The loop stops once both a paid hit-and-stand hand and a push have
		// been seen; the random shoe guarantees neither in a fixed number of hands.
		for (int hand = 0; hand < 400 && !(hitStoodAndPaid && pushed); hand++) {
			// Token and ticket counts below are asserted exactly per hand, so nothing may carry
			// over from the last hand.
			player.method_31548().method_5448();
			Play.give(player, ModItems.ARCADE_TOKEN, BET);
			Thread.sleep(410); // a table deals at most one hand in 400 ms
			state = act(pos, ACTION_DEAL, BET);
			// Two naturals push at the deal and give the stake straight back.
			if (state.phase() == PHASE_PLAYING) assertEquals(0, Play.count(player, ModItems.ARCADE_TOKEN));
			boolean hit = false;
			// The player hits below 17 as the dealer does; a bust ends the hand and skips the
			// stand.
			while (state.phase() == PHASE_PLAYING && total(StatePayload.cards(state.player())) < 17) {
				state = act(pos, ACTION_HIT, 0);
				hit = true;
			}
			// Only a hand still in play needs the stand; one ended by a bust is already over.
			boolean stood = state.phase() == PHASE_PLAYING;
			if (stood) state = act(pos, ACTION_STAND, 0);
			assertEquals(PHASE_OVER, state.phase());

			List<Integer> mine = StatePayload.cards(state.player());
			List<Integer> dealer = StatePayload.cards(state.dealer());
			int me = total(mine);
			int them = total(dealer);
			switch (state.result()) {
				case RESULT_BUST -> assertTrue(me > 21);
				case RESULT_BLACKJACK -> assertTrue(natural(mine) && !natural(dealer));
				case RESULT_DEALER_BUST -> assertTrue(me <= 21 && them > 21);
				case RESULT_WIN -> assertTrue(me <= 21 && me > them);
				case RESULT_PUSH -> assertEquals(me, them);
				case RESULT_LOSE -> assertTrue(natural(dealer) || me < them);
				default -> fail("result " + state.result());
			}
			// Unless a natural ended the hand or the player bust, the dealer drew to 17.
			if (me <= 21 && !natural(mine) && !natural(dealer)) assertTrue(them >= 17, dealer.toString());
			// Worked: a blackjack pays 2 * 5 / 2 = 5 tickets, a win or dealer bust 2 * 2 = 4,
			// anything else none.
			int tickets = switch (state.result()) {
				case RESULT_BLACKJACK -> BET * 5 / 2;
				case RESULT_WIN, RESULT_DEALER_BUST -> BET * 2;
				default -> 0;
			};
			// A push hands back the 2 tokens instead of tickets; paid counts tickets and refund
			// together.
			int refund = state.result() == RESULT_PUSH ? BET : 0;
			assertEquals(tickets, Play.count(player, ModItems.PRIZE_TICKET));
			assertEquals(refund, Play.count(player, ModItems.ARCADE_TOKEN));
			assertEquals(tickets + refund, state.paid());
			hitStoodAndPaid |= hit && stood && tickets > 0;
			pushed |= refund > 0;
		}
		assertTrue(hitStoodAndPaid && pushed);
		// The player's seat at the table reaches every client with the hand's end.
		BlackjackBlockEntity seen = (BlackjackBlockEntity) Host.client().field_1687.method_8321(pos);
		assertEquals(Host.PLAYER_NAME, seen.seat(0).name);
		assertEquals(StatePayload.cards(state.player()), seen.seat(0).cards);
		assertEquals(state.result(), seen.seat(0).result);
	}

	@Test
	void aDealWithoutTokensOutOfReachOrOfAnOddSizeIsRefused() throws InterruptedException {
		class_3222 player = Play.player();
		class_2338 pos = new class_2338(4, 0, 3);
		Play.place(player, ModBlocks.BLACKJACK_TABLE, pos);
		Play.use(player, pos);
		// Waits out the 400 ms deal spacing, so each refusal below comes from its own check.
		Thread.sleep(410);

		StatePayload state = act(pos, ACTION_DEAL, BET);
		assertEquals(PHASE_BETTING, state.phase());
		assertEquals(RESULT_NO_FUNDS, state.result());
		Play.give(player, ModItems.ARCADE_TOKEN, 10);
		player.method_5814(20.5, 0, 20.5);
		// Out of reach the table sends no state at all, so act returns null.
		assertNull(act(pos, ACTION_DEAL, BET));
		player.method_5814(0.5, 0, 0.5);
		assertNull(act(pos, ACTION_DEAL, 3));
		assertNull(act(pos, ACTION_HIT, 0));
		// None of the refused deals took tokens.
		assertEquals(10, Play.count(player, ModItems.ARCADE_TOKEN));

		// Back in reach with a listed bet the hand is dealt (two naturals push and give the stake
		// back at once), and a second deal meanwhile is dropped.
		state = act(pos, ACTION_DEAL, BET);
		assertEquals(BET, state.bet());
		assertNull(act(pos, ACTION_DEAL, BET));
		// Worked: 10 - 2 = 8 tokens are left, or 10 after a push gives the stake back.
		assertEquals(10 - BET + (state.result() == RESULT_PUSH ? BET : 0), Play.count(player, ModItems.ARCADE_TOKEN));
	}

	/** The client sends an action; after a tick, the table state that came back for it, or null. */
	private static StatePayload act(class_2338 pos, int action, int bet) {
		// The message count is taken first, so a state left from an earlier action is not taken
		// for this one's answer.
		int before = Host.received().size();
		ClientPlayNetworking.send(new ActionPayload(pos, action, bet));
		Host.tick();
		StatePayload state = Play.received(StatePayload.class);
		// lastIndexOf finds the newest equal entry, so an equal state counts only if it arrived
		// again after the send.
		return state != null && Host.received().lastIndexOf(state) >= before ? state : null;
	}
}
