package com.example.client;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.ModBlocks;
import com.example.ModItems;
import com.example.Play;
import com.example.network.RouletteNetworking;
import java.util.List;
import net.minecraft.class_2338;
import net.minecraft.class_3222;
import org.junit.jupiter.api.Test;
import standin.Host;

/** The machines in the world: each frame draws every machine near the player from its client copy. */
class MachineRenderersTest {
	private static final String REELS = "entity_solid minigamesarcade:textures/misc/slot_reel.png";
	private static final String CARDS = "entity_solid minigamesarcade:textures/misc/cards.png";
	private static final String ITEMS = "item_entity_translucent_cull minecraft:textures/atlas/blocks.png";

	@Test
	void eachMachineDrawsWhatItsClientCopyHolds() {
		class_3222 player = Play.player();
		// A mini jukebox dances (its item model, with the disc if any) only while it plays.
		class_2338 jukebox = new class_2338(3, 0, -3);
		Play.place(player, ModBlocks.MINI_JUKEBOX, jukebox);
		// An idle jukebox draws nothing in the item layer.
		assertFalse(Host.frameVertices().containsKey(ITEMS));
		Play.use(player, jukebox);
		assertTrue(Host.frameVertices().containsKey(ITEMS));

		// The machines stand 3 blocks apart around the player.
		class_2338 slot = new class_2338(0, 0, 3), pusher = new class_2338(3, 0, 3);
		class_2338 roulette = new class_2338(-3, 0, 3), blackjack = new class_2338(0, 0, -3);
		Play.place(player, ModBlocks.SLOT_MACHINE, slot);
		Play.place(player, ModBlocks.COIN_PUSHER, pusher);
		Play.place(player, ModBlocks.ROULETTE_TABLE, roulette);
		Play.place(player, ModBlocks.BLACKJACK_TABLE, blackjack);
		Host.tick();
		// Placed machines draw from their client copies with no play yet: the reels and the idle
		// boards.
		assertTrue(Host.frameVertices().containsKey(REELS));
		assertTrue(Host.frameText().contains("minigamesarcade.slot.paytable_cherry 1 3"));
		assertTrue(Host.frameText().contains("minigamesarcade.roulette.board.idle"));
		// An empty blackjack table draws no cards.
		assertFalse(Host.frameVertices().containsKey(CARDS));

		// The player bets and spins the slot machine, drops a coin in the pusher, bets at the
		// roulette table and is dealt a blackjack hand.
		Play.give(player, ModItems.ARCADE_TOKEN, 20);
		Play.use(player, slot);
		Play.use(player, slot.method_10084());
		Play.use(player, pusher);
		Play.use(player, roulette);
		// 7 << 8 | 1 is 1793: 7 in the bits above the low byte, 1 in the low byte.
		Play.send(player, new RouletteNetworking.CommitPayload(roulette, List.of(7 << 8 | 1)));
		Play.use(player, blackjack);
		Screens.press("minigamesarcade.blackjack.deal");

		List<String> text = Host.frameText();
		assertTrue(text.contains("minigamesarcade.slot.display.spinning"), text.toString());
		// The pusher has paid nothing yet, right after the coin drops.
		assertTrue(text.contains("minigamesarcade.coin_pusher.display.won 0"), text.toString());
		assertTrue(text.contains("minigamesarcade.roulette.board.pot 1 1"), text.toString());
		assertTrue(Host.frameVertices().containsKey(CARDS));
		// The seat's name with the total of its cards once they have slid in.
		assertTrue(Screens.await(() -> Host.frameText().stream().anyMatch(t -> t.startsWith(Host.PLAYER_NAME + "  "))));
	}
}
