package com.example.arcade;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.example.ModBlocks;
import com.example.ModItems;
import com.example.Play;
import com.example.item.TicketVoucherItem;
import com.example.network.ArcadeNetworking;
import com.example.network.SpectateNetworking;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_3222;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;
import standin.Host;

/** Paying with prize tickets: a spectator's bet on another player's cabinet run is paid from loose tickets and vouchers. */
class TicketWalletTest {
	@Test
	void aBetTakesLooseTicketsFirstThenTheSmallestVoucherAndGivesChangeAsAVoucher() {
		class_3222 watcher = watchARun(new class_2338(3, 0, 0), "Streamer");
		Play.give(watcher, ModItems.PRIZE_TICKET, 3);
		giveVoucher(watcher, 50);
		giveVoucher(watcher, 10);
		// 3 loose tickets go first, then the smallest voucher, 10, covers the other 7 and returns
		// 3 as a voucher: [3, 50].
		bet(10);
		assertEquals(0, Play.count(watcher, ModItems.PRIZE_TICKET));
		assertEquals(List.of(3, 50), vouchers(watcher));
		// 25 uses up the 3-voucher whole, then breaks the 50 for 22 of it.
		bet(25);
		// 3 + 22 = 25 taken, leaving 50 - 22 = 28.
		assertEquals(List.of(28), vouchers(watcher));
	}

	@Test
	void aBetThePlayerCannotCoverTakesNothing() {
		class_3222 watcher = watchARun(new class_2338(0, 0, 3), "Streamer2");
		Play.give(watcher, ModItems.PRIZE_TICKET, 4);
		giveVoucher(watcher, 5);
		// 4 loose tickets and a 5-voucher make 9, short of 10, so nothing is taken.
		bet(10);
		assertEquals(4, Play.count(watcher, ModItems.PRIZE_TICKET));
		assertEquals(List.of(5), vouchers(watcher));
		assertEquals("minigamesarcade.spectate.bet.broke 10", Play.lastMessage(watcher));
	}

	/** Another player streams a run on a Beeline cabinet; the player uses the cabinet and so watches it. */
	private static class_3222 watchARun(class_2338 cabinet, String streamerName) {
		class_3222 watcher = Play.player();
		class_3222 streamer = Play.otherPlayer(streamerName);
		Play.place(streamer, ModBlocks.BEELINE_CABINET, cabinet);
		Play.give(streamer, ModItems.ARCADE_TOKEN, 1);
		// The streamer pays a token and then starts a streamed run for the watcher to bet on.
		Play.use(streamer, cabinet);
		Play.send(streamer, new SpectateNetworking.StreamPayload(true, cabinet, "beeline"));
		Play.send(streamer, new ArcadeNetworking.StartRunPayload(cabinet, "beeline"));
		Host.tick();
		// A spectate screen left open by an earlier watch closes first (its unwatch reaches the server on the tick), as it
		// must before the player can use a block.
		Host.pressKey(GLFW.GLFW_KEY_ESCAPE);
		Host.tick();
		Play.use(watcher, cabinet);
		return watcher;
	}

	private static void bet(int stake) {
		// Every bet here is on SIDE_BEATS, and only the stake changes.
		ClientPlayNetworking.send(new SpectateNetworking.BetPayload(SpectateNetworking.SIDE_BEATS, stake));
		Host.tick();
	}

	private static void giveVoucher(class_3222 player, int amount) {
		player.method_31548().method_7394(TicketVoucherItem.of(ModItems.TICKET_VOUCHER, amount));
	}

	/** The value of every voucher the player carries, smallest first. */
	private static List<Integer> vouchers(class_3222 player) {
		List<Integer> out = new ArrayList<>();
		for (int i = 0; i < player.method_31548().method_5439(); i++) {
			class_1799 stack = player.method_31548().method_5438(i);
			if (!stack.method_31574(ModItems.TICKET_VOUCHER)) continue;
			for (int n = 0; n < stack.method_7947(); n++) out.add(TicketVoucherItem.amount(stack));
		}
		Collections.sort(out);
		return out;
	}
}
