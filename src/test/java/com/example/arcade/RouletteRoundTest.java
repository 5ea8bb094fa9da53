/*
 * Plays roulette rounds through the same payloads a client would send. send ticks once and returns
 * a MinePayload reply only if a new one arrived, so null means the server did not answer. The
 * first test follows one table from BETTING through SPINNING and RESULT back to IDLE, checking
 * tokens, tickets and chips. The second shows that each refused commit leaves tokens and table
 * untouched.
 */
package com.example.arcade;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.example.ModBlocks;
import com.example.ModItems;
import com.example.Play;
import com.example.block.entity.RouletteBlockEntity;
import com.example.network.RouletteNetworking;
import com.example.network.RouletteNetworking.CommitPayload;
import com.example.network.RouletteNetworking.MinePayload;
import java.util.ArrayList;
import java.util.List;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2338;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import org.junit.jupiter.api.Test;
import standin.Host;

/** A roulette round played over the table's payloads: bets, the spin, the payout in tickets. */
class RouletteRoundTest {
	@Test
	void aRoundTakesTheBetsSpinsAndPaysEachWinningChip() {
		class_3222 player = Play.player();
		class_2338 pos = new class_2338(0, 0, 3);
		Play.place(player, ModBlocks.ROULETTE_TABLE, pos);
		RouletteBlockEntity table = (RouletteBlockEntity) player.method_51469().method_8321(pos);
		Play.give(player, ModItems.ARCADE_TOKEN, 45);
		Play.use(player, pos);
		assertEquals(pos, Play.received(RouletteNetworking.OpenPayload.class).pos());

		// One chip on every number and two on the first dozen: whatever comes up, a number pays 36.
		List<Integer> chips = new ArrayList<>();
		// Each chip entry packs the spot above the low 8 bits and the chip count in them. For
		// example, 43 << 8 | 2 is two chips on spot 43.
		for (int n = 0; n <= 36; n++) chips.add(n << 8 | 1);
		chips.add(43 << 8 | 2);
		MinePayload mine = send(new CommitPayload(pos, chips));
		assertEquals(RouletteNetworking.OK, mine.status());
		assertEquals(2, mine.bets().get(43));
		// The 37 single chips plus 2 on spot 43 cost 39 tokens, leaving 6 of 45.
		assertEquals(45 - 39, Play.count(player, ModItems.ARCADE_TOKEN));
		assertEquals(RouletteBlockEntity.BETTING, table.phase());
		assertEquals(2, table.chips(43));

		// Spin: the countdown drops to two seconds, and the wheel is closed to bets once it turns.
		send(new RouletteNetworking.SpinPayload(pos));
		// 41 ticks is one more than a two-second countdown at 20 ticks a second, so the wheel is
		// turning by now.
		Host.tick(41);
		assertEquals(RouletteBlockEntity.SPINNING, table.phase());
		assertEquals(RouletteNetworking.CLOSED, send(new CommitPayload(pos, List.of(5 << 8 | 1))).status());
		// Waits up to 200 ticks for the wheel to stop, rather than assuming a fixed spin length.
		for (int i = 0; i < 200 && table.phase() == RouletteBlockEntity.SPINNING; i++) Host.tick();

		int number = table.number();
		// Exactly one single-number chip wins and pays 36. The two chips on spot 43 add 2 × 3 only
		// for numbers 1 to 12, so 7 gives 42 tickets while 0 or 20 gives 36.
		int won = 36 + (number >= 1 && number <= 12 ? 2 * 3 : 0);
		assertEquals(RouletteBlockEntity.RESULT, table.phase());
		assertEquals(number, table.history().get(0));
		assertEquals(won, Play.count(player, ModItems.PRIZE_TICKET));
		mine = Play.received(MinePayload.class);
		assertEquals(number, mine.result());
		assertEquals(won, mine.paid());
		// The payout comes only as prize tickets, so the token count stays at 6.
		assertEquals(6, Play.count(player, ModItems.ARCADE_TOKEN));
		Host.tick(91);
		assertEquals(RouletteBlockEntity.IDLE, table.phase());
		assertEquals(0, table.chips(43));
	}

	@Test
	void betsOverALimitWithoutTokensOrOutOfReachTakeNothing() {
		class_3222 player = Play.player();
		class_2338 pos = new class_2338(4, 0, 3);
		Play.place(player, ModBlocks.ROULETTE_TABLE, pos);
		RouletteBlockEntity table = (RouletteBlockEntity) player.method_51469().method_8321(pos);
		Play.use(player, pos);

		assertEquals(RouletteNetworking.NO_FUNDS, send(new CommitPayload(pos, List.of(7 << 8 | 1))).status());
		Play.give(player, ModItems.ARCADE_TOKEN, 50);
		// Putting 6 + 5 = 11 chips on spot 7 exceeds the per-spot limit of 10, so the whole commit
		// is refused.
		assertEquals(RouletteNetworking.LIMIT, send(new CommitPayload(pos, List.of(7 << 8 | 6, 7 << 8 | 5))).status());
		List<Integer> tooMany = new ArrayList<>();
		// Five spots of 9 chips make 45, over the 40 a round allows, even though no spot passes
		// 10.
		for (int spot = 0; spot < 5; spot++) tooMany.add(spot << 8 | 9);
		assertEquals(RouletteNetworking.LIMIT, send(new CommitPayload(pos, tooMany)).status());
		// Spot 49 lies past the 48 spots the rules cover. The whole commit gets no reply,
		// including its valid chip on 7.
		assertNull(send(new CommitPayload(pos, List.of(7 << 8 | 1, 49 << 8 | 1))));
		player.method_5814(20.5, 0, 20.5);
		assertNull(send(new CommitPayload(pos, List.of(7 << 8 | 1))));
		player.method_5814(0.5, 0, 0.5);
		assertEquals(50, Play.count(player, ModItems.ARCADE_TOKEN));
		assertEquals(RouletteBlockEntity.IDLE, table.phase());
		assertEquals(0, table.chips(7));

		// Within the limits the same player can bet: 40 chips in a round, 10 on a spot.
		assertEquals(RouletteNetworking.OK, send(new CommitPayload(pos, List.of(7 << 8 | 10, 8 << 8 | 10, 9 << 8 | 10, 10 << 8 | 10))).status());
		assertEquals(10, Play.count(player, ModItems.ARCADE_TOKEN));
	}

	/** The client sends a payload; after a tick, the player's bet state that came back for it, or null. */
	private static MinePayload send(class_8710 payload) {
		// Counting received payloads first lets the check below tell a fresh reply from one left
		// by an earlier send.
		int before = Host.received().size();
		ClientPlayNetworking.send(payload);
		Host.tick();
		MinePayload mine = Play.received(MinePayload.class);
		// If the latest MinePayload sits before the recorded count, nothing new came back, and
		// null is returned.
		return Host.received().lastIndexOf(mine) >= before ? mine : null;
	}
}
