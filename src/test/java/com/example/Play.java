package com.example;

import java.util.UUID;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1935;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_3222;
import net.minecraft.class_3965;
import net.minecraft.class_8710;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;

import standin.Host;

/** A player's acts for the tests, through the stand-in host as the game performs them. */
public final class Play {
	private Play() {
	}

	/** The booted game's player, with empty hands and inventory, standing at the origin. */
	public static class_3222 player() {
		// Every helper boots first, so a test may start with any of them.
		Host.boot();
		class_3222 player = Host.serverPlayer();
		// The inventory is cleared so item counts start from zero.
		player.method_31548().method_5448();
		// 0.5 puts the player at the centre of the origin block.
		player.method_5814(0.5, 0, 0.5);
		return player;
	}

	/** Another player on the server, with no client, standing at the origin. */
	public static class_3222 otherPlayer(String name) {
		Host.boot();
		// The UUID comes from the name, so the same name always gives the same UUID.
		class_3222 other = new class_3222(Host.server(), Host.server().method_30002(), UUID.nameUUIDFromBytes(name.getBytes()), name);
		Host.server().method_3760().join(other);
		other.method_5814(0.5, 0, 0.5);
		return other;
	}

	/** A right click with the main hand on the top face of the block at {@code pos}, then a tick. */
	public static class_1269 use(class_3222 player, class_2338 pos) {
		class_1269 result = Host.useBlock(player, class_1268.field_5808,
				new class_3965(class_243.method_24953(pos), class_2350.field_11036, pos, false));
		// The tick lets tasks queued by the use run before the test checks them.
		Host.tick();
		return result;
	}

	/** Places a block item at {@code pos} (air) from the main hand, which is empty again after. */
	public static void place(class_3222 player, class_1935 item, class_2338 pos) {
		player.method_6122(class_1268.field_5808, new class_1799(item));
		use(player, pos);
		// The hand is emptied whatever the placement left in it.
		player.method_6122(class_1268.field_5808, class_1799.field_8037);
	}

	/**
	 * What the player's client sends, then a tick. The stand-in host gives only one player a client;
	 * another player's payload arrives as its connection would deliver it.
	 */
	public static void send(class_3222 player, class_8710 payload) {
		// Compared by identity: only the host's own player sends through the client.
		if (player == Host.serverPlayer()) ClientPlayNetworking.send(payload);
		else ServerPlayNetworking.deliver(player, PayloadTypeRegistry.toServer(payload));
		Host.tick();
	}

	public static void give(class_3222 player, class_1792 item, int count) {
		player.method_31548().method_7394(new class_1799(item, count));
	}

	public static int count(class_3222 player, class_1792 item) {
		return player.method_31548().method_18861(item);
	}

	/** The last payload of this type that reached the client, or null. */
	public static <T extends class_8710> T received(Class<T> type) {
		// Walks from the newest payload back, so the latest match wins.
		for (int i = Host.received().size() - 1; i >= 0; i--) {
			if (type.isInstance(Host.received().get(i))) return type.cast(Host.received().get(i));
		}
		return null;
	}

	/** The text of the last message (chat or action bar) the player got, or "". */
	public static String lastMessage(class_3222 player) {
		var messages = player.messages();
		// Empty string when the player has had no message.
		return messages.isEmpty() ? "" : messages.get(messages.size() - 1).text().getString();
	}

	/** Ticks the game for {@code ms} of real time (the machines time their plays by the wall clock). */
	public static void tickFor(long ms) {
		long end = System.currentTimeMillis() + ms;
		// One tick about every 50 ms, close to the game's 20 ticks a second.
		while (System.currentTimeMillis() < end) {
			Host.tick();
			sleep(50);
		}
		// A last tick after the deadline runs anything due at the very end.
		Host.tick();
	}

	/** Waits {@code ms} of real time; nothing when it is not positive. */
	public static void sleep(long ms) {
		if (ms <= 0) return;
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			// An interrupt is rethrown unchecked so helpers need no throws clause.
			throw new IllegalStateException(e);
		}
	}
}
