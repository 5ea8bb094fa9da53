/*
 * Defines the laser tag payload records and the integer code tables they carry. Each record pairs
 * a type id in the minigamesarcade namespace with a codec. register() must run before any payload
 * is sent or received. It registers one client-to-server action type and six server-to-client
 * types, and passes each incoming action to LaserTagManager.action on the server thread. Server
 * code builds the server-to-client records and sends them, and event() is a shortcut for
 * EventPayload. The hand-written codecs write and read fields in one fixed order, so a change on
 * one side must be matched on the other.
 */
package com.example.network;

import com.example.lasertag.LaserTagManager;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * Wire protocol for laser tag: the client action packet, the server→client lobby, state,
 * roster, beam, flash and event packets, and the numeric codes they carry.
 */
public final class LaserTagNetworking {
	/**
	 * Every payload TYPE below gets its id here, so two payloads differ only by the path string
	 * passed in.
	 */
	private static class_2960 id(String path) {
		return class_2960.method_60655("minigamesarcade", path);
	}

	// A_* action codes (client→server).
	public static final int A_JOIN_RED = 1, A_JOIN_BLUE = 2, A_JOIN_FFA = 3, A_LEAVE = 4,
			A_MODE = 5, A_LIVES = 6, A_TIME = 7, A_RADIUS = 8, A_START = 9, A_STOP = 10, A_REFRESH = 11;
	// P_* game phases.
	public static final int P_NONE = 0, P_LOBBY = 1, P_COUNTDOWN = 2, P_RUNNING = 3, P_ENDED = 4;
	// E_* event kinds (server→client messages).
	public static final int E_HIT = 1, E_TAG = 2, E_RECHARGED = 3, E_OVERHEAT = 4, E_OUT = 5,
			E_DENIED = 6, E_END = 7, E_COUNT = 8, E_GO = 9, E_LEFT = 10;
	// F_* roster flag bits.
	public static final int F_DISABLED = 1, F_OUT = 2, F_SHIELD = 4, F_GLOW = 8;

	/** Player action (C2S): team joins, setting changes, start/stop/refresh. */
	public record ActionPayload(class_2338 pos, int action, int value) implements class_8710 {
		public static final class_8710.class_9154<ActionPayload> TYPE =
				new class_8710.class_9154<>(id("laser_tag_action"));
		/**
		 * The fields pos, action and value are read in this order, and the constructor reference
		 * rebuilds the record from the three decoded values.
		 */
		public static final class_9139<class_9129, ActionPayload> CODEC = class_9139.method_56436(
				class_2338.field_48404, ActionPayload::pos,
				class_9135.field_48550, ActionPayload::action,
				class_9135.field_49675, ActionPayload::value, ActionPayload::new);
		@Override public class_8710.class_9154<? extends class_8710> method_56479() { return TYPE; }
	}

	/** One lobby row per player. */
	public record Entry(String name, int team, boolean ready, int lives, int tags, boolean out) {
	}

	/** Lobby view: settings, phase and player rows. Names are limited to 40 characters and at most
	 * 64 rows are read. */
	public record LobbyPayload(class_2338 pos, boolean open, boolean ffa, int lives, int seconds, int radius,
							   int phase, int remaining, int bases, List<Entry> entries) implements class_8710 {
		public static final class_8710.class_9154<LobbyPayload> TYPE =
				new class_8710.class_9154<>(id("laser_tag_lobby"));
		/**
		 * The encoder and decoder lambdas below must keep the same field order. This includes the
		 * order inside each entry: name, team, ready, lives, tags, out.
		 */
		public static final class_9139<class_9129, LobbyPayload> CODEC = class_9139.method_56437(
				(buf, p) -> {
					class_2338.field_48404.encode(buf, p.pos);
					buf.method_52964(p.open);
					buf.method_52964(p.ffa);
					buf.method_10804(p.lives);
					buf.method_10804(p.seconds);
					buf.method_10804(p.radius);
					buf.method_10804(p.phase);
					// A negative remaining or bases is sent as 0, so a remaining of -3 arrives as
					// 0. Each entry's lives and tags are clamped the same way, but lives, seconds,
					// radius and phase are written as given.
					buf.method_10804(Math.max(0, p.remaining));
					buf.method_10804(Math.max(0, p.bases));
					// The row count goes ahead of the rows so the decoder knows how many to read.
					buf.method_10804(p.entries.size());
					for (Entry e : p.entries) {
						// The name is written with a 40-character limit, the same limit the
						// decoder reads it with.
						buf.method_10788(e.name, 40);
						buf.method_10804(e.team);
						buf.method_52964(e.ready);
						buf.method_10804(Math.max(0, e.lives));
						buf.method_10804(Math.max(0, e.tags));
						buf.method_52964(e.out);
					}
				},
				buf -> {
					class_2338 pos = class_2338.field_48404.decode(buf);
					boolean open = buf.readBoolean();
					boolean ffa = buf.readBoolean();
					int lives = buf.method_10816();
					int seconds = buf.method_10816();
					int radius = buf.method_10816();
					int phase = buf.method_10816();
					int remaining = buf.method_10816();
					int bases = buf.method_10816();
					// The declared count is capped at 64. A count of 100 therefore yields a list
					// of 64 entries.
					int n = Math.min(64, buf.method_10816());
					List<Entry> entries = new ArrayList<>(n);
					for (int i = 0; i < n; i++) {
						// Java evaluates arguments left to right, so these reads follow the field
						// order the encoder wrote.
						entries.add(new Entry(buf.method_10800(40), buf.method_10816(),
								buf.readBoolean(), buf.method_10816(), buf.method_10816(), buf.readBoolean()));
					}
					return new LobbyPayload(pos, open, ffa, lives, seconds, radius,
							phase, remaining, bases, entries);
				});
		@Override public class_8710.class_9154<? extends class_8710> method_56479() { return TYPE; }
	}

	/** Per-player game state: phase, own status, remaining time and team counts. Counters are
	 * clamped to non-negative values when written. */
	public record StatePayload(class_2338 pos, int phase, boolean ffa, boolean practice, int team, int lives, int maxLives,
							   boolean out, int disabledTicks, int shieldTicks, int remainingTicks, int countdownTicks,
							   int tags, int aliveA, int aliveB, class_2338 base, boolean hasBase) implements class_8710 {
		public static final class_8710.class_9154<StatePayload> TYPE =
				new class_8710.class_9154<>(id("laser_tag_state"));
		/**
		 * Seventeen fields go out in a fixed order. The decoder lambda depends on left-to-right
		 * argument evaluation to read them back in that same order.
		 */
		public static final class_9139<class_9129, StatePayload> CODEC = class_9139.method_56437(
				(buf, p) -> {
					class_2338.field_48404.encode(buf, p.pos);
					buf.method_10804(p.phase);
					buf.method_52964(p.ffa);
					buf.method_52964(p.practice);
					buf.method_10804(p.team);
					// From here on, every int counter is clamped to at least 0. For example, a
					// shieldTicks of -1 is sent as 0. Only phase and team are written unclamped.
					buf.method_10804(Math.max(0, p.lives));
					buf.method_10804(Math.max(0, p.maxLives));
					buf.method_52964(p.out);
					buf.method_10804(Math.max(0, p.disabledTicks));
					buf.method_10804(Math.max(0, p.shieldTicks));
					buf.method_10804(Math.max(0, p.remainingTicks));
					buf.method_10804(Math.max(0, p.countdownTicks));
					buf.method_10804(Math.max(0, p.tags));
					buf.method_10804(Math.max(0, p.aliveA));
					buf.method_10804(Math.max(0, p.aliveB));
					// base is written whatever hasBase holds, so a position still goes out when
					// hasBase is false.
					class_2338.field_48404.encode(buf, p.base);
					buf.method_52964(p.hasBase);
				},
				buf -> new StatePayload(class_2338.field_48404.decode(buf), buf.method_10816(),
						buf.readBoolean(), buf.readBoolean(), buf.method_10816(), buf.method_10816(), buf.method_10816(),
						buf.readBoolean(), buf.method_10816(), buf.method_10816(), buf.method_10816(), buf.method_10816(),
						buf.method_10816(), buf.method_10816(), buf.method_10816(), class_2338.field_48404.decode(buf), buf.readBoolean()));
		@Override public class_8710.class_9154<? extends class_8710> method_56479() { return TYPE; }
	}

	/** Entity ids with their team and F_* flags; at most 64 entries are read. */
	public record RosterPayload(class_2338 pos, int[] entityIds, int[] teams, int[] flags) implements class_8710 {
		public static final class_8710.class_9154<RosterPayload> TYPE =
				new class_8710.class_9154<>(id("laser_tag_roster"));
		public static final class_9139<class_9129, RosterPayload> CODEC = class_9139.method_56437(
				(buf, p) -> {
					class_2338.field_48404.encode(buf, p.pos);
					// The length comes from entityIds alone. teams and flags are indexed with the
					// same i, so each must be at least as long as entityIds. Each flags value is
					// an OR of F_* bits; for example, F_DISABLED | F_SHIELD gives 5.
					buf.method_10804(p.entityIds.length);
					for (int i = 0; i < p.entityIds.length; i++) {
						buf.method_10804(p.entityIds[i]);
						buf.method_10804(p.teams[i]);
						buf.method_10804(p.flags[i]);
					}
				},
				buf -> {
					class_2338 pos = class_2338.field_48404.decode(buf);
					// The count is capped at 64. The three parallel arrays are sized to the capped
					// count and filled in id, team, flags order for each entry.
					int n = Math.min(64, buf.method_10816());
					int[] ids = new int[n];
					int[] teams = new int[n];
					int[] flags = new int[n];
					for (int i = 0; i < n; i++) {
						ids[i] = buf.method_10816();
						teams[i] = buf.method_10816();
						flags[i] = buf.method_10816();
					}
					return new RosterPayload(pos, ids, teams, flags);
				});
		@Override public class_8710.class_9154<? extends class_8710> method_56479() { return TYPE; }
	}

	/** Laser beam visual from (fx, fy, fz) to (tx, ty, tz) in the given color. */
	public record BeamPayload(int shooter, float fx, float fy, float fz, float tx, float ty, float tz,
							  int color, boolean hit) implements class_8710 {
		public static final class_8710.class_9154<BeamPayload> TYPE =
				new class_8710.class_9154<>(id("laser_tag_beam"));
		/**
		 * The shooter is written first, then the start and end coordinates in fx..tz order, then
		 * color and hit. The decoder reads them back in exactly that sequence.
		 */
		public static final class_9139<class_9129, BeamPayload> CODEC = class_9139.method_56437(
				(buf, p) -> {
					buf.method_10804(p.shooter);
					buf.method_52941(p.fx);
					buf.method_52941(p.fy);
					buf.method_52941(p.fz);
					buf.method_52941(p.tx);
					buf.method_52941(p.ty);
					buf.method_52941(p.tz);
					buf.method_53002(p.color);
					buf.method_52964(p.hit);
				},
				buf -> new BeamPayload(buf.method_10816(), buf.readFloat(), buf.readFloat(), buf.readFloat(),
						buf.readFloat(), buf.readFloat(), buf.readFloat(), buf.readInt(), buf.readBoolean()));
		@Override public class_8710.class_9154<? extends class_8710> method_56479() { return TYPE; }
	}

	/** Colored flash on an entity for a number of ticks. */
	public record FlashPayload(int entityId, int color, int ticks) implements class_8710 {
		public static final class_8710.class_9154<FlashPayload> TYPE =
				new class_8710.class_9154<>(id("laser_tag_flash"));
		/**
		 * entityId and ticks use the same codec and color uses another, matching how
		 * LaserTagNetworking.ActionPayload encodes action and value.
		 */
		public static final class_9139<class_9129, FlashPayload> CODEC = class_9139.method_56436(
				class_9135.field_48550, FlashPayload::entityId,
				class_9135.field_49675, FlashPayload::color,
				class_9135.field_48550, FlashPayload::ticks, FlashPayload::new);
		@Override public class_8710.class_9154<? extends class_8710> method_56479() { return TYPE; }
	}

	/** Short HUD event of an E_* kind with up to 64 characters of text. */
	public record EventPayload(int kind, int value, int value2, String text) implements class_8710 {
		public static final class_8710.class_9154<EventPayload> TYPE =
				new class_8710.class_9154<>(id("laser_tag_event"));
		/**
		 * Fields are encoded in the order kind, value, value2, text, and the text codec bounds the
		 * string at 64 characters.
		 */
		public static final class_9139<class_9129, EventPayload> CODEC = class_9139.method_56905(
				class_9135.field_48550, EventPayload::kind,
				class_9135.field_49675, EventPayload::value,
				class_9135.field_49675, EventPayload::value2,
				class_9135.method_56364(64), EventPayload::text, EventPayload::new);
		@Override public class_8710.class_9154<? extends class_8710> method_56479() { return TYPE; }
	}

	/** Sends an event packet to the player. */
	public static void event(class_3222 player, int kind, int value, int value2, String text) {
		// The packet is sent without a check, unlike OwnerNetworking.sendPanel, which tests
		// canSend first.
		ServerPlayNetworking.send(player, new EventPayload(kind, value, value2, text));
	}

	/**
	 * The constructor is private because the class holds only static members.
	 */
	private LaserTagNetworking() {
	}

	/**
	 * Only ActionPayload is registered for the client-to-server direction; the other six are
	 * server-to-client.
	 */
	public static void register() {
		PayloadTypeRegistry.playC2S().register(ActionPayload.TYPE, ActionPayload.CODEC);
		PayloadTypeRegistry.playS2C().register(LobbyPayload.TYPE, LobbyPayload.CODEC);
		PayloadTypeRegistry.playS2C().register(StatePayload.TYPE, StatePayload.CODEC);
		PayloadTypeRegistry.playS2C().register(RosterPayload.TYPE, RosterPayload.CODEC);
		PayloadTypeRegistry.playS2C().register(BeamPayload.TYPE, BeamPayload.CODEC);
		PayloadTypeRegistry.playS2C().register(EventPayload.TYPE, EventPayload.CODEC);
		PayloadTypeRegistry.playS2C().register(FlashPayload.TYPE, FlashPayload.CODEC);
		// The player is read on the network thread. The call is then queued with server().execute
		// so that LaserTagManager.action runs on the server thread.
		ServerPlayNetworking.registerGlobalReceiver(ActionPayload.TYPE, (payload, context) -> {
			class_3222 player = context.player();
			context.server().execute(() ->
					LaserTagManager.action(player, payload.pos(), payload.action(), payload.value()));
		});
	}
}
