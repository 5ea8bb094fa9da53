/*
 * Asks for munches the way the screen would: MunchPayload is sent from the client, the host ticks,
 * and results are read from the inventory and the last message. vouchers lists one amount per
 * voucher item, sorted, so tests compare whole lists. One test shows a carried voucher is left as
 * it was; the other shows a wrong or distant position changes nothing.
 */
package com.example.arcade;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.example.ModBlocks;
import com.example.ModItems;
import com.example.Play;
import com.example.item.TicketVoucherItem;
import com.example.network.ShopNetworking;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_3222;
import org.junit.jupiter.api.Test;
import standin.Host;

/** The ticket muncher turns a player's loose prize tickets into one voucher of their value, asked for from its screen. */
class TicketMuncherTest {
	@Test
	void withNoLooseTicketsTheMuncherGivesNothing() {
		class_3222 player = Play.player();
		class_2338 muncher = new class_2338(0, 0, 3);
		Play.place(player, ModBlocks.TICKET_MUNCHER, muncher);
		// The player carries a voucher of 7 but no loose tickets, so the voucher stays as it is
		// and the muncher reports it is empty.
		player.method_31548().method_7394(TicketVoucherItem.of(ModItems.TICKET_VOUCHER, 7));
		munch(muncher);
		assertEquals(List.of(7), vouchers(player));
		assertEquals("minigamesarcade.muncher.empty", Play.lastMessage(player));
	}

	@Test
	void aMunchAskedForByTheClientNeedsAMuncherWithinReach() {
		class_3222 player = Play.player();
		class_2338 muncher = new class_2338(-3, 0, 0);
		Play.place(player, ModBlocks.TICKET_MUNCHER, muncher);
		Play.give(player, ModItems.PRIZE_TICKET, 20);
		// No muncher stands at this position, so nothing is munched.
		munch(new class_2338(-3, 0, 3));
		// The real muncher is then asked from 20.5 blocks off, and the 20 tickets are still loose
		// after both attempts.
		player.method_5814(20.5, 0, 0.5);
		munch(muncher);
		assertEquals(20, Play.count(player, ModItems.PRIZE_TICKET));
		player.method_5814(0.5, 0, 0.5);
		// Back in reach, all 20 loose tickets become one voucher of 20.
		munch(muncher);
		assertEquals(0, Play.count(player, ModItems.PRIZE_TICKET));
		assertEquals(List.of(20), vouchers(player));
	}

	private static void munch(class_2338 pos) {
		ClientPlayNetworking.send(new ShopNetworking.MunchPayload(pos));
		Host.tick();
	}

	/** The value of every voucher the player carries, smallest first. */
	private static List<Integer> vouchers(class_3222 player) {
		List<Integer> out = new ArrayList<>();
		for (int i = 0; i < player.method_31548().method_5439(); i++) {
			class_1799 stack = player.method_31548().method_5438(i);
			if (!stack.method_31574(ModItems.TICKET_VOUCHER)) continue;
			// A stack of n vouchers adds its amount n times, so each voucher in a stack counts.
			for (int n = 0; n < stack.method_7947(); n++) out.add(TicketVoucherItem.amount(stack));
		}
		Collections.sort(out);
		return out;
	}
}
