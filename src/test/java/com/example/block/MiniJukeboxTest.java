/*
 * Drives the mini jukebox through a test player by placing it, using it with a disc or an empty
 * hand, sneaking, adding and breaking a power source beside it, and breaking the jukebox itself.
 * It then checks the block state properties, the block entity, the comparator output and the items
 * on the ground. The disc helper builds a disc stack whose song carries a chosen length and
 * comparator value, so a test can tell a disc's own reading from a built-in track's. The other
 * helpers read everything from the server player's world, so each check sees server-side state.
 */
package com.example.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.ModBlocks;
import com.example.ModItems;
import com.example.Play;
import com.example.arcade.AmbientMusic;
import com.example.arcade.PartyMode;
import com.example.block.entity.MiniJukeboxBlockEntity;
import com.example.network.ArcadeNetworking;
import java.util.List;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1268;
import net.minecraft.class_1294;
import net.minecraft.class_1542;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_238;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_6880;
import net.minecraft.class_9334;
import net.minecraft.class_9792;
import net.minecraft.class_9793;
import org.junit.jupiter.api.Test;
import standin.Host;

/** The mini jukebox: a disc in and out, the built-in tracks, redstone, the comparator and the party it throws. */
class MiniJukeboxTest {
	@Test
	void aDiscGoesInOneAtATimePlaysAndComesOutOfTheTop() {
		class_3222 player = Play.player();
		class_2338 pos = new class_2338(40, 0, 0);
		Play.place(player, ModBlocks.MINI_JUKEBOX, pos);
		// The hand holds two discs whose song gives the comparator 7. A count of 1 afterwards
		// shows that only one disc went in.
		player.method_6122(class_1268.field_5808, disc(7, 60, 2));
		Play.use(player, pos);
		assertEquals(1, player.method_6047().method_7947());
		assertTrue(state(pos).method_11654(MiniJukeboxBlock.HAS_RECORD));
		assertTrue(state(pos).method_11654(MiniJukeboxBlock.PLAYING));
		assertTrue(jukebox(pos).discMode());
		// With a disc inside, the comparator reads the disc's own value, 7, and not a track
		// number.
		assertEquals(7, state(pos).comparatorOutput(world(), pos));

		// With an empty hand, a use on a jukebox that holds a disc ejects the disc instead of
		// cycling the built-in tracks.
		player.method_6122(class_1268.field_5808, class_1799.field_8037);
		Play.use(player, pos);
		assertFalse(state(pos).method_11654(MiniJukeboxBlock.HAS_RECORD));
		assertFalse(state(pos).method_11654(MiniJukeboxBlock.PLAYING));
		// Exactly one stack of count 1 lies nearby. The drops helper counts only stacks that carry
		// the song component, so other items nearby don't count.
		assertEquals(List.of(1), drops(pos));
	}

	@Test
	void aDiscSongEndsOnItsOwnAndTheDiscStaysIn() {
		class_3222 player = Play.player();
		class_2338 pos = new class_2338(40, 0, 20);
		Play.place(player, ModBlocks.MINI_JUKEBOX, pos);
		// The song lasts one second. At 20 ticks per second, 45 ticks is more than two seconds, so
		// playback must end on its own.
		player.method_6122(class_1268.field_5808, disc(3, 1, 1));
		Play.use(player, pos);
		Host.tick(45);
		assertFalse(state(pos).method_11654(MiniJukeboxBlock.PLAYING));
		assertTrue(state(pos).method_11654(MiniJukeboxBlock.HAS_RECORD));
		// After the song ends, the comparator still reads the disc's 3, so it follows the disc
		// held and not playback.
		assertEquals(3, state(pos).comparatorOutput(world(), pos));
	}

	@Test
	void emptyHandsCycleTheBuiltInTracksAndSneakingTurnsItOff() {
		class_3222 player = Play.player();
		class_2338 pos = new class_2338(40, 0, 40);
		Play.place(player, ModBlocks.MINI_JUKEBOX, pos);
		// With no disc inside, an empty-hand use starts track 0. The message is the key, then the
		// track's name, its 1-based number and the track count.
		Play.use(player, pos);
		assertEquals("minigamesarcade.jukebox.now_playing minigamesarcade.jukebox.track." + AmbientMusic.TRACKS[0]
				+ " 1 " + AmbientMusic.TRACKS.length, Play.lastMessage(player));
		assertTrue(state(pos).method_11654(MiniJukeboxBlock.PLAYING));
		// A built-in track reads its index plus one: track 0 gives 1, and track 1 gives 2 below.
		assertEquals(1, state(pos).comparatorOutput(world(), pos));
		Play.use(player, pos);
		assertEquals(1, jukebox(pos).track());
		assertEquals(2, state(pos).comparatorOutput(world(), pos));

		// Sneaking is switched on only around this one use, so the uses that follow are plain uses
		// again.
		player.method_5660(true);
		Play.use(player, pos);
		player.method_5660(false);
		assertFalse(state(pos).method_11654(MiniJukeboxBlock.PLAYING));
		assertEquals("minigamesarcade.jukebox.off", Play.lastMessage(player));
		// Off, with no disc inside, the comparator reads 0.
		assertEquals(0, state(pos).comparatorOutput(world(), pos));
	}

	@Test
	void redstoneStartsAndStopsWhatItStartedButNotWhatAHandStarted() {
		class_3222 player = Play.player();
		class_2338 pos = new class_2338(40, 0, 60);
		// The power source goes on the block right next to the jukebox, so placing it is a rising
		// signal and breaking it is a falling one.
		class_2338 power = pos.method_10093(class_2350.field_11034);
		Play.place(player, ModBlocks.MINI_JUKEBOX, pos);
		Play.place(player, class_1802.field_8793, power);
		// A rising signal on an empty, silent jukebox starts a built-in track.
		assertTrue(jukebox(pos).chiptune());
		Host.breakBlock(player, power);
		assertFalse(jukebox(pos).isPlaying());

		// A disc inside is what the signal plays, and it stops again with the signal.
		player.method_6122(class_1268.field_5808, disc(5, 60, 1));
		// The disc goes in and plays by hand. The sneaking use then stops it, so the next rising
		// signal is what starts it.
		Play.use(player, pos);
		player.method_5660(true);
		Play.use(player, pos);
		player.method_5660(false);
		Play.place(player, class_1802.field_8793, power);
		assertTrue(jukebox(pos).discMode());
		Host.breakBlock(player, power);
		assertFalse(jukebox(pos).isPlaying());

		// Started by hand (the first use takes the disc out): the signal's fall leaves it playing.
		Play.use(player, pos);
		// This start is by hand, with no disc inside, and it is the start that the falling signal
		// below must leave alone.
		Play.use(player, pos);
		Play.place(player, class_1802.field_8793, power);
		Host.breakBlock(player, power);
		// The signal rose and fell over hand-started music, yet chiptune() still holds.
		assertTrue(jukebox(pos).chiptune());
	}

	@Test
	void aPlayingJukeboxSpeedsUpPlayersNearbyAndPaysThemATicketBonus() {
		class_3222 player = Play.player();
		class_2338 pos = new class_2338(0, 0, -6);
		Play.place(player, ModBlocks.MINI_JUKEBOX, pos);
		Play.use(player, pos);
		// The effect is present at once, before any tick passes.
		assertNotNull(player.method_6112(class_1294.field_5904));

		// A Block Slayer run of 5000 pays 6 tickets, and the party adds 15%, rounded: 1. (A creative
		// player's run is free, so it never draws for the jackpot.)
		class_2338 cabinet = new class_2338(3, 0, 0);
		Play.place(player, ModBlocks.BLOCK_SLAYER_CABINET, cabinet);
		// Creative is set only for the run and restored in finally, so a failed step still leaves
		// the player in survival for what follows.
		player.method_31549().field_7477 = true;
		try {
			Play.use(player, cabinet);
			// Closing the screen leaves the server to receive only the payloads sent below.
			Host.client().method_1507(null); // the test sends the run's payloads, not the cabinet screen
			ClientPlayNetworking.send(new ArcadeNetworking.StartRunPayload(cabinet, "block_slayer"));
			Host.tick();
			// The token from the run-start payload ties the submitted score to this run. A
			// submission without it would not match the run.
			long token = Play.received(ArcadeNetworking.RunStartedPayload.class).token();
			ClientPlayNetworking.send(new ArcadeNetworking.SubmitScorePayload(cabinet, "block_slayer", 5000, token));
			Host.tick();
		} finally {
			player.method_31549().field_7477 = false;
		}
		// The 6 tickets for the run plus the 1-ticket party bonus make 7. Because the run was
		// free, no jackpot tickets can be added.
		assertEquals(7, Play.count(player, ModItems.PRIZE_TICKET));
		assertTrue(player.messages().stream().anyMatch(m -> m.text().getString().equals("minigamesarcade.jukebox.hype_bonus 1")));
		// Breaking the jukebox ends its party before this test finishes.
		Host.breakBlock(player, pos);
	}

	@Test
	void breakingTheJukeboxDropsItsDiscAndEndsTheParty() {
		class_3222 player = Play.player();
		class_2338 pos = new class_2338(0, 0, 8);
		Play.place(player, ModBlocks.MINI_JUKEBOX, pos);
		player.method_6122(class_1268.field_5808, disc(7, 60, 1));
		Play.use(player, pos);
		// While the disc plays, a base of 20 gets a party bonus of 3, which is 15% of 20 exactly.
		assertEquals(3, PartyMode.bonus(player, 20));
		Host.breakBlock(player, pos);
		assertEquals(List.of(1), drops(pos));
		// Once the block is broken, its disc lies on the ground as one stack of 1 and the bonus
		// falls to 0.
		assertEquals(0, PartyMode.bonus(player, 20));
	}

	/** A music disc of a song that lasts {@code seconds} and gives the comparator {@code comparator}. */
	private static class_1799 disc(int comparator, float seconds, int count) {
		// The stack's count lets a test hold several discs. The song's sound is fixed, and only
		// its length and comparator value change per call.
		class_1799 stack = new class_1799(class_1802.field_8407, count);
		class_9793 song = new class_9793(class_3417.field_15015, class_2561.method_43470("song"), seconds, comparator);
		// This is the same component that drops() filters on, so any stack built here is counted
		// as a disc.
		stack.method_57379(class_9334.field_52175, new class_9792(class_6880.method_40223(song), true));
		return stack;
	}

	/** The counts of the discs lying on the ground around {@code pos}. */
	private static List<Integer> drops(class_2338 pos) {
		// Searches the block's box grown by 2 in each direction and returns each matching stack's
		// count in the order the world lists them.
		return world().method_8390(class_1542.class, new class_238(pos).method_1014(2),
				item -> item.method_6983().method_57826(class_9334.field_52175)).stream().map(item -> item.method_6983().method_7947()).toList();
	}

	private static class_3218 world() {
		return Host.serverPlayer().method_51469();
	}

	private static class_2680 state(class_2338 pos) {
		return world().method_8320(pos);
	}

	private static MiniJukeboxBlockEntity jukebox(class_2338 pos) {
		// A different block entity at pos makes this cast throw ClassCastException. With none
		// there, it returns null.
		return (MiniJukeboxBlockEntity) world().method_8321(pos);
	}
}
