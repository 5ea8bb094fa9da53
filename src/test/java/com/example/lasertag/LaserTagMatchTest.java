/*
 * Plays laser-tag matches on an arena built at a different x coordinate for each test, with a
 * console, a red base pad and a blue base pad. Players are given a vest, a gun and one token, and
 * console buttons arrive as ActionPayloads through press. Outcomes are read from payloads the host
 * records, from token and prize-ticket counts, and from player positions. Because EventPayloads
 * are counted by kind, tests take a count before acting and compare it afterwards.
 */
package com.example.lasertag;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.ModItems;
import com.example.ModLaserTag;
import com.example.Play;
import com.example.arcade.ArcadeGlobalScoresSavedData;
import com.example.network.LaserTagNetworking.ActionPayload;
import com.example.network.LaserTagNetworking.EventPayload;
import com.example.network.LaserTagNetworking.LobbyPayload;
import com.example.network.LaserTagNetworking.RosterPayload;
import com.example.network.LaserTagNetworking.StatePayload;
import net.minecraft.class_1268;
import net.minecraft.class_1304;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_3222;
import org.junit.jupiter.api.Test;
import standin.Host;

class LaserTagMatchTest {
	/** A console at {@code c} with a red pad 4 west and 4 north of it and a blue pad 4 east and 4 north. */
	private static void arena(class_3222 player, class_2338 c) {
		// Stands the player at +0.5 on x and +2.5 on z from the console before placing the three
		// blocks.
		player.method_5814(c.method_10263() + 0.5, 0, c.method_10260() + 2.5);
		Play.place(player, ModLaserTag.CONSOLE, c);
		Play.place(player, ModLaserTag.BASE, c.method_10069(-4, 0, -4));
		class_2338 blue = c.method_10069(4, 0, -4);
		Play.place(player, ModLaserTag.BASE, blue);
		// One use turns the east pad's TEAM to BLUE; the west pad is left as placed.
		Play.use(player, blue);
		assertEquals(LaserTeam.BLUE, player.method_37908().method_8320(blue).method_11654(LaserTagBaseBlock.TEAM));
	}

	/** Vest on, gun in hand, one play token, standing by the console. */
	private static class_3222 ready(class_3222 p, class_2338 c) {
		p.method_5673(class_1304.field_6174, new class_1799(ModLaserTag.LASER_VEST));
		p.method_6122(class_1268.field_5808, new class_1799(ModLaserTag.LASER_GUN));
		Play.give(p, ModItems.ARCADE_TOKEN, 1);
		// Every readied player stands at the same spot, +1.5 on x and z from the console.
		p.method_5814(c.method_10263() + 1.5, 0, c.method_10260() + 1.5);
		return p;
	}

	/** The console button a player presses: the C2S payload its client sends (a player with no client: as it would arrive). */
	private static void press(class_3222 p, class_2338 c, int action, int value) {
		Play.send(p, new ActionPayload(c, action, value));
	}

	private static void shoot(class_3222 p) {
		Host.useItem(p, class_1268.field_5808);
	}

	private static long events(int kind) {
		// Counts every recorded EventPayload of this kind, which lets tests compare counts taken
		// before and after an action.
		return Host.received().stream().filter(e -> e instanceof EventPayload ev && ev.kind() == kind).count();
	}

	private static int tokens(class_3222 p) {
		return Play.count(p, ModItems.ARCADE_TOKEN);
	}

	@Test
	void aTeamMatchTagsHeatsUpAndPaysTheWinner() {
		class_3222 player = Play.player();
		class_2338 c = new class_2338(100, 0, 100);
		arena(player, c);
		ready(player, c);
		class_3222 bob = ready(Play.otherPlayer("Bob"), c);

		// The size before the use is the index of the first payload that the use produces.
		int before = Host.received().size();
		Play.use(player, c);
		LobbyPayload lobby = (LobbyPayload) Host.received().get(before);
		assertTrue(lobby.open());
		assertEquals(2, lobby.bases());
		// The teleport asserts below show that the player's press of action 1 and Bob's press of
		// action 2 put them on the red and blue pads.
		press(player, c, 1, 0);
		press(bob, c, 2, 0);
		for (int i = 0; i < 3; i++) press(player, c, 6, -1);
		// Action 9 takes both tokens, moves the lobby to phase 2 and sends each player to their
		// pad.
		press(player, c, 9, 0);
		assertEquals(0, tokens(player));
		assertEquals(0, tokens(bob));
		assertEquals(2, Play.received(LobbyPayload.class).phase());
		assertEquals(c.method_10069(-4, 0, -4), player.method_24515());
		assertEquals(c.method_10069(4, 0, -4), bob.method_24515());

		long go = events(9);
		long overheats = events(4);
		// After 100 ticks exactly one kind-9 event has been added.
		Host.tick(100);
		assertEquals(go + 1, events(9));
		player.method_36456(-90);
		player.method_36457(0);
		long tags = events(2);
		shoot(player);
		EventPayload tag = Play.received(EventPayload.class);
		assertEquals(2, tag.kind());
		// The tag event names Bob in its text.
		assertEquals(1, tag.value2());
		assertEquals("Bob", tag.text());

		// Bob reboots at once on his own pad, so the next three shots meet his shield; the fourth overheats the gun.
		for (int i = 0; i < 3; i++) {
			// The three follow-up shots are 6 ticks apart.
			Host.tick(6);
			shoot(player);
		}
		assertEquals(overheats + 1, events(4));
		// After 18 more ticks the next shot counts as a second tag.
		Host.tick(18);
		shoot(player);
		assertEquals(tags + 1, events(2));

		// After 44 more ticks a third shot ends the match with a kind-7 event on the following
		// tick.
		Host.tick(44);
		shoot(player);
		Host.tick();
		assertEquals(tags + 2, events(2));
		EventPayload end = Play.received(EventPayload.class);
		assertEquals(7, end.kind());
		assertEquals(1, end.value());
		// The value matches the winner's prize tickets asserted next: 4 + 2 + 12 = 18, while the
		// loser gets 4.
		assertEquals(4 + 2 + 12, end.value2());
		assertEquals("RED", end.text());
		assertEquals(18, Play.count(player, ModItems.PRIZE_TICKET));
		assertEquals(4, Play.count(bob, ModItems.PRIZE_TICKET));
		// The global scores list the winner first under "laser_tag".
		assertEquals("Player", ArcadeGlobalScoresSavedData.get(Host.server()).top("laser_tag").get(0).name());
	}

	@Test
	void atTimeUpTheSideWithMoreLivesLeftWins() {
		class_3222 player = Play.player();
		class_2338 c = new class_2338(900, 0, 100);
		arena(player, c);
		ready(player, c);
		class_3222 fay = ready(Play.otherPlayer("Fay"), c);
		press(player, c, 1, 0);
		press(fay, c, 2, 0);
		// Four presses of action 7 with -1 leave the match length at 60 seconds.
		for (int i = 0; i < 4; i++) press(player, c, 7, -1);
		assertEquals(60, Play.received(LobbyPayload.class).seconds());
		press(player, c, 9, 0);
		Host.tick(100);
		player.method_36456(-90);
		player.method_36457(0);
		shoot(player);

		// 60 × 20 ticks is the 60 seconds at Minecraft's 20 ticks per second, plus 5 ticks of
		// margin.
		Host.tick(60 * 20 + 5);
		EventPayload end = Play.received(EventPayload.class);
		assertEquals(7, end.kind());
		assertEquals(1, end.value());
		assertEquals(4 + 1 + 12, end.value2());
		assertEquals(4, Play.count(fay, ModItems.PRIZE_TICKET));
	}

	@Test
	void stoppingDuringTheCountdownRefundsEveryone() {
		class_3222 player = Play.player();
		class_2338 c = new class_2338(300, 0, 100);
		arena(player, c);
		ready(player, c);
		class_3222 ann = ready(Play.otherPlayer("Ann"), c);
		press(player, c, 1, 0);
		press(ann, c, 2, 0);
		press(player, c, 9, 0);
		assertEquals(0, tokens(player));
		assertEquals(0, tokens(ann));

		// Ann, who did not start the match, presses action 10; both tokens come back and the lobby
		// returns to phase 1.
		press(ann, c, 10, 0);

		assertEquals(1, tokens(player));
		assertEquals(1, tokens(ann));
		assertEquals(1, Play.received(LobbyPayload.class).phase());
	}

	@Test
	void breakingTheConsoleDuringTheCountdownRefundsAndClearsTheHud() {
		class_3222 player = Play.player();
		class_2338 c = new class_2338(1100, 0, 100);
		arena(player, c);
		ready(player, c);
		class_3222 gus = ready(Play.otherPlayer("Gus"), c);
		press(player, c, 1, 0);
		press(gus, c, 2, 0);
		press(player, c, 9, 0);

		Host.breakBlock(player, c);
		// One tick lets the state and roster payloads go out, showing phase 0 and an empty roster.
		Host.tick();

		assertEquals(1, tokens(player));
		assertEquals(1, tokens(gus));
		assertEquals(0, Play.received(StatePayload.class).phase());
		assertEquals(0, Play.received(RosterPayload.class).entityIds().length);
	}

	@Test
	void aStartFailsWithoutGearAndWithoutPayChargingNobody() {
		class_3222 player = Play.player();
		class_2338 c = new class_2338(500, 0, 100);
		arena(player, c);
		ready(player, c);
		class_3222 cid = ready(Play.otherPlayer("Cid"), c);
		// With Cid's vest removed the start fails, and neither player pays.
		cid.method_5673(class_1304.field_6174, class_1799.field_8037);
		press(player, c, 1, 0);
		press(cid, c, 2, 0);

		press(player, c, 9, 0);
		assertEquals(1, Play.received(LobbyPayload.class).phase());
		assertEquals(1, tokens(player));
		assertEquals(1, tokens(cid));

		// Clearing Cid's inventory also takes his token, so after re-equipping he has gear but
		// cannot pay; he is dropped from the entries and the player is still not charged.
		cid.method_31548().method_5448();
		cid.method_5673(class_1304.field_6174, new class_1799(ModLaserTag.LASER_VEST));
		cid.method_6122(class_1268.field_5808, new class_1799(ModLaserTag.LASER_GUN));
		press(player, c, 9, 0);
		LobbyPayload lobby = Play.received(LobbyPayload.class);
		assertEquals(1, lobby.phase());
		assertEquals(1, lobby.entries().size());
		assertEquals(1, tokens(player));
	}

	@Test
	void aTeammateInTheWayNeitherTakesTheTagNorBlocksIt() {
		class_3222 player = Play.player();
		class_2338 c = new class_2338(700, 0, 100);
		arena(player, c);
		ready(player, c);
		class_3222 dee = ready(Play.otherPlayer("Dee"), c);
		class_3222 eve = ready(Play.otherPlayer("Eve"), c);
		press(player, c, 1, 0);
		press(dee, c, 1, 0);
		press(eve, c, 2, 0);
		press(player, c, 9, 0);
		Host.tick(100);

		// All three stand on z 90.5 with Dee between the player and Eve on x, so the shot passes
		// Dee and tags Eve.
		player.method_5814(690.5, 0, 90.5);
		dee.method_5814(693.5, 0, 90.5);
		eve.method_5814(697.5, 0, 90.5);
		player.method_36456(-90);
		player.method_36457(0);
		shoot(player);

		EventPayload tag = Play.received(EventPayload.class);
		assertEquals(2, tag.kind());
		assertEquals("Eve", tag.text());
	}
}
