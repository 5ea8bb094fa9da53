/*
 * Checks the ticket muncher screen with 150 loose prize tickets and one existing voucher worth 7.
 * Opening the screen does not munch anything; only the first button on the screen turns the
 * tickets into a new voucher.
 */
package com.example.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.ModBlocks;
import com.example.ModItems;
import com.example.Play;
import com.example.item.TicketVoucherItem;
import net.minecraft.class_2338;
import net.minecraft.class_3222;
import net.minecraft.class_339;
import org.junit.jupiter.api.Test;
import standin.Host;

/** The ticket muncher's screen. */
class MuncherScreenTest {
	@Test
	void theMunchButtonTurnsTheLooseTicketsIntoOneVoucher() {
		class_3222 player = Play.player();
		class_2338 muncher = new class_2338(3, 0, 0);
		Play.place(player, ModBlocks.TICKET_MUNCHER, muncher);
		Play.give(player, ModItems.PRIZE_TICKET, 150);
		// The existing 7-ticket voucher shows that munching adds a voucher and does not merge into
		// this one.
		player.method_31548().method_7394(TicketVoucherItem.of(ModItems.TICKET_VOUCHER, 7));
		Play.use(player, muncher);
		MuncherScreen screen = assertInstanceOf(MuncherScreen.class, Host.client().field_1755);
		assertEquals(150, Play.count(player, ModItems.PRIZE_TICKET)); // nothing munched until asked
		assertTrue(Host.frameText().contains("150"));

		class_339 munch = (class_339) screen.method_25396().get(0);
		// Clicks 4 pixels in from the button's corner, which is inside the button.
		Host.click(munch.method_46426() + 4, munch.method_46427() + 4, 0);
		Host.tick();

		assertEquals(0, Play.count(player, ModItems.PRIZE_TICKET));
		assertEquals(2, Play.count(player, ModItems.TICKET_VOUCHER));
		// 150 munched tickets plus the existing voucher's 7 make 157.
		assertEquals(157, ClientArcadeState.voucherTotal());
		assertTrue(Host.frameText().contains("minigamesarcade.muncher.munched 150"));
	}
}
