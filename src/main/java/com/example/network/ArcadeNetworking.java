/*
 * Runs the server side of arcade cabinet play. It registers every payload type and three
 * client-to-server receivers, and each receiver hands its start, score or forfeit to the server
 * thread. A per-player Session, kept in a concurrent map, ties the player to one cabinet position
 * and dimension, remembers the last accepted start time, and holds at most one Run with a random
 * nonzero token. openCabinet must create the session before handleStart accepts a start;
 * handleStart charges play tokens and issues the token, and handleSubmit or handleForfeit must
 * echo it back to end the run and clear the cabinet's busy flag. Accepted scores feed the cabinet
 * and global boards, ticket payouts, the shared jackpot pot and the daily challenge, and the
 * public helpers give runs played outside a session the same item and ticket accounting.
 */
package com.example.network;

import com.example.MiniGamesArcade;
import com.example.ModBlocks;
import com.example.ModItems;
import com.example.arcade.ArcadeDailySavedData;
import com.example.arcade.ArcadeEconomy;
import com.example.arcade.ArcadeGame;
import com.example.arcade.ArcadeGlobalScoresSavedData;
import com.example.arcade.ArcadeJackpotSavedData;
import com.example.arcade.ArcadeProgress;
import com.example.arcade.ArcadeScoresSavedData;
import com.example.arcade.GambaCompat;
import com.example.arcade.MachineOwners;
import com.example.arcade.PartyMode;
import com.example.arcade.ScoreEntry;
import com.example.block.ArcadeCabinetBlock;
import com.example.block.BearSnipMachineBlock;
import com.example.block.BeelineCabinetBlock;
import com.example.block.BlockSlayerCabinetBlock;
import com.example.block.GoldenCabinetBlock;
import com.example.block.entity.ArcadeCabinetBlockEntity;
import com.example.compat.StreamCodecCompat;
import com.example.item.TicketVoucherItem;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2338;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.server.MinecraftServer;

import org.jetbrains.annotations.Nullable;

/**
 * Server half of the cabinet's network contract. The server charges the play cost; the client
 * supplies the score and a token that must match the run the server started.
 */
public final class ArcadeNetworking {
	/**
	 * Status codes sent in RunStartedPayload.status. RunStartedPayload.ok() treats START_OK and
	 * START_FREE as a started run, and only those two are sent with a nonzero token.
	 */
	public static final int START_OK = 0;

	public static final int START_FREE = 1;

	/**
	 * Sent when pay fails, either because the player lacks the base cost or because takeItems
	 * can't cover the owner's price.
	 */
	public static final int START_NO_FUNDS = 2;

	/**
	 * Sent when sessionValid fails: no session, a spectator, another dimension or position, a
	 * block that isn't the matching cabinet half, or a player out of reach.
	 */
	public static final int START_INVALID = 3;

	/**
	 * Sent when less than 750 ms have passed since this player's last accepted start.
	 */
	public static final int START_COOLDOWN = 4;

	// Source of run tokens and jackpot draws.
	private static final SecureRandom TOKENS = new SecureRandom();

	/**
	 * Leaderboard list codec, at most ArcadeScoresSavedData.BOARD_SIZE entries.
	 */
	private static final net.minecraft.class_9139<net.minecraft.class_9129, List<ScoreEntry>> BOARD_CODEC = ScoreEntry.STREAM_CODEC.method_56433(net.minecraft.class_9135.method_58000(ArcadeScoresSavedData.BOARD_SIZE)).method_56430();

	/**
	 * Keyed by player UUID. Session and Run are immutable records, so every change is a put of a
	 * new record and nothing is edited in place.
	 */
	private static final Map<UUID, Session> SESSIONS = new ConcurrentHashMap<>();

	/**
	 * Builds an identifier in the minigamesarcade namespace; for example, id("daily") names
	 * DailyPayload.TYPE.
	 */
	private static net.minecraft.class_2960 id(String path) {
		return net.minecraft.class_2960.method_60655("minigamesarcade", path);
	}

	private ArcadeNetworking() {
	}

	/**
	 * Call once at startup. Each payload type is registered with its codec for its direction
	 * before any receiver or send uses it.
	 */
	public static void register() {
		net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry.playS2C().register(OpenArcadePayload.TYPE, OpenArcadePayload.CODEC);
		net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry.playS2C().register(RunStartedPayload.TYPE, RunStartedPayload.CODEC);
		net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry.playS2C().register(ScoresPayload.TYPE, ScoresPayload.CODEC);
		net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry.playS2C().register(JackpotWonPayload.TYPE, JackpotWonPayload.CODEC);
		net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry.playS2C().register(DailyPayload.TYPE, DailyPayload.CODEC);
		net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry.playC2S().register(StartRunPayload.TYPE, StartRunPayload.CODEC);
		net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry.playC2S().register(SubmitScorePayload.TYPE, SubmitScorePayload.CODEC);
		net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry.playC2S().register(ForfeitRunPayload.TYPE, ForfeitRunPayload.CODEC);

		// The player is captured in the network callback. The handler is then deferred through
		// context.server().execute, so session, inventory and world changes run on the server
		// thread.
		ServerPlayNetworking.registerGlobalReceiver(StartRunPayload.TYPE, (payload, context) -> {
			class_3222 player = context.player();
			context.server().execute(() -> handleStart(player, payload));
		});
		ServerPlayNetworking.registerGlobalReceiver(SubmitScorePayload.TYPE, (payload, context) -> {
			class_3222 player = context.player();
			context.server().execute(() -> handleSubmit(player, payload));
		});
		ServerPlayNetworking.registerGlobalReceiver(ForfeitRunPayload.TYPE, (payload, context) -> {
			class_3222 player = context.player();
			context.server().execute(() -> handleForfeit(player, payload));
		});
		// Dropping mid-run must not strand the machine on "busy" or keep a dead session around.
		net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> {
			// The entry is removed before anything else, so it disappears even when its dimension
			// no longer resolves. The busy flag is cleared only when a run was in flight.
			Session session = SESSIONS.remove(handler.field_14140.method_5667());
			if (session != null && session.run() != null) {
				net.minecraft.class_3218 level = server.method_3847(session.dimension());
				if (level != null) {
					withCabinet(level, session.pos(), be -> be.setBusy(false, null));
				}
			}
		});
	}

	/**
	 * Server-side `openCabinet`: send the scoreboards and current pot, and open the client screen.
	 */
	public static void openCabinet(class_3222 player, class_2338 cabinetPos) {
		// If this opens a spectate view instead, there is no session to set up.
		if (SpectateNetworking.tryWatch(player, cabinetPos))
			return;
		// The cast to the server level type holds because this is only reached with a server
		// player.
		net.minecraft.class_3218 level = (net.minecraft.class_3218) player.method_37908();
		// Carry the start cooldown over to the new session so reopening can't reset it.
		Session previous = SESSIONS.get(player.method_5667());
		// A player without a previous session starts from 0, so their first start is never
		// throttled: now minus 0 is far above 750.
		long lastStart = previous != null ? previous.lastStartMs() : 0L;
		// Walking away with a game in flight forfeits it — free the old machine.
		if (previous != null && previous.run() != null) {
			// The old run may be in another dimension, so its level is resolved from the server
			// using the stored dimension key rather than the current level.
			net.minecraft.class_3218 previousLevel = level.method_8503().method_3847(previous.dimension());
			if (previousLevel != null) {
				withCabinet(previousLevel, previous.pos(), be -> be.setBusy(false, null));
			}
			SpectateNetworking.onRunVoid(player); // as a forfeit: the audience's bets are refunded
		}
		// The new session never has a run. A run only appears once handleStart has succeeded
		// against this exact position.
		SESSIONS.put(player.method_5667(), new Session(level.method_27983(), cabinetPos.method_10062(), lastStart, null));

		// Builds one board per ArcadeGame, in enum declaration order. The same list goes to the
		// cabinet entity and to the open payload.
		ArcadeScoresSavedData data = ArcadeScoresSavedData.get(level);
		List<List<ScoreEntry>> boards = new ArrayList<>();
		for (ArcadeGame game : ArcadeGame.values()) {
			boards.add(data.top(cabinetPos, game.id()));
		}
		withCabinet(level, cabinetPos, be -> {
			be.syncBoards(boards);
			// Clears any busy flag left on this cabinet, whoever set it.
			be.setBusy(false, null); // a fresh open is a fresh session
		});
		level.method_8396(null, cabinetPos, net.minecraft.class_3417.field_18311.comp_349(), net.minecraft.class_3419.field_15245, 0.6f, 1.6f);
		// The daily status goes out before the open payload, so the client has it by the time the
		// screen opens.
		sendDaily(player, false);
		ServerPlayNetworking.send(player, new OpenArcadePayload(cabinetPos.method_10062(), boards, currentPot(player)));
	}

	public static void sendDaily(class_3222 player, boolean justCompleted) {
		// canSend is false when the client has not registered this payload type, and nothing is
		// sent in that case.
		if (!ServerPlayNetworking.canSend(player, DailyPayload.TYPE))
			return; // no screen to show it on — status still lives in the saved data
		MinecraftServer server = player.method_37908().method_8503();
		// The status bundles the day's challenge with this player's done flag, streak and bonus,
		// and the payload flattens it into plain fields.
		ArcadeDailySavedData.Status st = ArcadeDailySavedData.get(server).status(server, player.method_5667());
		ServerPlayNetworking.send(player, new DailyPayload(st.challenge().game().id(), st.challenge().target(), st.done(), st.streak(), st.bonus(), justCompleted));
	}

	/**
	 * Pays the daily-challenge bonus once the day's target score is beaten.
	 */
	private static void checkDaily(class_3222 player, ArcadeGame game, int score, boolean free) {
		// Counts free plays too.
		MinecraftServer server = player.method_37908().method_8503();
		// The data object records completions, while the challenge is read through a static lookup
		// on the server.
		ArcadeDailySavedData data = ArcadeDailySavedData.get(server);
		ArcadeDailySavedData.Challenge c = ArcadeDailySavedData.challenge(server);
		// Only the day's game counts, and matching the target is enough. With a target of 50, a
		// score of 50 goes on and a score of 49 returns.
		if (c.game() != game || score < c.target())
			return;
		ArcadeDailySavedData.Status done = data.complete(server, player.method_5667());
		// A null result from complete ends here with nothing paid. A non-null status supplies the
		// bonus and streak that the rest of this method uses.
		if (done == null)
			return;
		// The bonus is paid in prize items through giveItems, so a large bonus arrives as full
		// stacks.
		giveItems(player, ArcadeEconomy.prizeItem(), done.bonus());
		player.method_43496(net.minecraft.class_2561.method_43469("minigamesarcade.daily.beaten", done.bonus(), done.streak()).method_27692(net.minecraft.class_124.field_1065));
		player.method_37908().method_8396(null, player.method_24515(), net.minecraft.class_3417.field_15195, net.minecraft.class_3419.field_15248, 0.7f, 1.3f);
		ArcadeProgress.onDailyBeaten(player, done.streak(), done.bonus());
		// justCompleted is true only on this path, which lets the client tell a fresh completion
		// from a routine status push.
		sendDaily(player, true);
	}

	public static int currentPot(class_3222 player) {
		return ArcadeJackpotSavedData.get(player.method_37908().method_8503()).pot();
	}

	/**
	 * Checks that the player is truly at the machine they are trying to use.
	 */
	private static boolean sessionValid(class_3222 player, @Nullable Session session, class_2338 pos) {
		net.minecraft.class_3218 level = (net.minecraft.class_3218) player.method_37908();
		// The distance is squared and measured from the block's centre, one block above its base.
		// At 7 blocks the squared distance is 49, which passes against 64; at 9 blocks it is 81,
		// which fails.
		double reach = 8.0D;
		// The position must equal the session's exactly, so a player can only use the cabinet they
		// last opened. isCabinet also requires the one HALF value it accepts.
		return session != null && !player.method_7325() && session.dimension().equals(level.method_27983()) && session.pos().equals(pos) && isCabinet(level, pos) && player.method_5649(pos.method_10263() + 0.5D, pos.method_10264() + 1.0D, pos.method_10260() + 0.5D) <= reach * reach;
	}

	private static void handleStart(class_3222 player, StartRunPayload payload) {
		class_2338 pos = payload.pos();
		ArcadeGame game = ArcadeGame.byId(payload.game());
		// An unknown game id, or a game this block doesn't allow, is dropped with no reply. Every
		// later failure sends a status back.
		if (game == null || !playableAt(player.method_51469(), pos, game))
			return;
		Session session = SESSIONS.get(player.method_5667());
		if (!sessionValid(player, session, pos)) {
			sendStart(player, payload, START_INVALID, 0L);
			return;
		}
		long now = System.currentTimeMillis();
		// lastStartMs is the time of the last accepted start, and openCabinet carries it over.
		// Starts at 1000 ms and 1500 ms are 500 ms apart, so the second gets START_COOLDOWN and
		// the timestamp stays at 1000.
		if (now - session.lastStartMs() < 750L) {
			sendStart(player, payload, START_COOLDOWN, 0L);
			return;
		}
		// When the flag read here is true the run is free: no tokens are taken and onRunPaid does
		// not grow the pot.
		boolean free = player.method_56992();
		if (!free && !pay(player, game.cost())) {
			sendStart(player, payload, START_NO_FUNDS, 0L);
			return;
		}
		// Zero means "no run" in RunStartedPayload, and handleSubmit rejects it, so the draw
		// repeats until it is nonzero.
		long token;
		do
			token = TOKENS.nextLong();
		while (token == 0L);
		// Stores the run and sets now as the new lastStartMs. A run already held in the session is
		// replaced, so its token stops matching.
		SESSIONS.put(player.method_5667(), session.withRun(new Run(game, token, now, free), now));
		onRunPaid(player, game, free);
		SpectateNetworking.onRunStarted(player, game.id());
		// Marks the cabinet busy with this game until a submit, forfeit, disconnect or reopen
		// clears it.
		withCabinet(player.method_51469(), pos, be -> be.setBusy(true, game));
		player.method_37908().method_8396(player, pos, net.minecraft.class_3417.field_14627, net.minecraft.class_3419.field_15245, 0.5f, 1.7f);
		// The token reaches the client only here; every failure path sends 0L.
		sendStart(player, payload, free ? START_FREE : START_OK, token);
	}

	/**
	 * Charges `cost` play tokens; false if the player can't pay.
	 */
	private static boolean pay(class_3222 player, int cost) {
		// Only the play token item counts.
		net.minecraft.class_1792 token = ArcadeEconomy.playItem();
		// Checks only the base cost. takeItems then charges the owner's price, so it can still
		// return false when the markup exceeds what the player holds.
		int have = countItems(player, token);
		if (have >= cost) {
			return takeItems(player, token, cost);
		}
		return false;
	}

	private static void onRunPaid(class_3222 player, ArcadeGame game, boolean free) {
		if (!free) {
			// The pot grows by twice the base cost, so a 3-token game adds 6.
			ArcadeJackpotSavedData.get(player.method_37908().method_8503()).add(game.cost() * 2); // the paid cost grows the pot
		}
		ArcadeProgress.onRunPaid(player, game, free);
	}

	private static void sendStart(class_3222 player, StartRunPayload payload, int status, long token) {
		// Every reply carries the current pot, so the client's display refreshes even when the
		// start fails.
		ServerPlayNetworking.send(player, new RunStartedPayload(payload.pos(), payload.game(), status, token, currentPot(player)));
	}

	private static void handleForfeit(class_3222 player, ForfeitRunPayload payload) {
		Session session = SESSIONS.get(player.method_5667());
		// The token must match the active run, so a stale token from an earlier run changes
		// nothing. The position in the payload isn't used; the session's own position is.
		if (session == null || session.run() == null || session.run().token() != payload.token())
			return;
		// Passes the existing lastStartMs, so forfeiting doesn't reset the start cooldown.
		SESSIONS.put(player.method_5667(), session.withRun(null, session.lastStartMs()));
		withCabinet(player.method_51469(), session.pos(), be -> be.setBusy(false, null));
		SpectateNetworking.onRunVoid(player);
	}

	private static void handleSubmit(class_3222 player, SubmitScorePayload payload) {
		net.minecraft.class_3218 level = (net.minecraft.class_3218) player.method_37908();
		class_2338 pos = payload.pos();
		long now = System.currentTimeMillis();
		ArcadeGame game = ArcadeGame.byId(payload.game());
		// An unknown game id gets no reply, because reply needs a game to choose the board.
		if (game == null) {
			return;
		}
		ArcadeScoresSavedData data = ArcadeScoresSavedData.get(level);
		Session session = SESSIONS.get(player.method_5667());
		if (!sessionValid(player, session, pos)) {
			// Failed checks still reply with rank -1 and accepted false, which gives the client
			// the current board and pot.
			reply(player, pos, game, data, -1, false, 0, 0);
			return;
		}
		Run run = session.run();
		// The run must exist and its token must be nonzero and match, and the game must be the one
		// that was started. A submit for a different game on the same run is refused without
		// ending the run.
		if (run == null || payload.token() == 0L || run.token() != payload.token() || run.game() != game) {
			reply(player, pos, game, data, -1, false, 0, 0);
			return;
		}
		// Exactly one result per run. The run may be cleared even when the score is later rejected.
		SESSIONS.put(player.method_5667(), session.withRun(null, session.lastStartMs()));
		withCabinet(level, pos, be -> be.setBusy(false, null));
		int score = payload.score();
		// Elapsed time comes from the server's own start time, not from anything the client
		// reports.
		long elapsed = now - run.startMs();
		if (!game.plausible(score, elapsed)) {
			MiniGamesArcade.LOGGER.warn("Rejected implausible {} score {} from {} after {} ms", game.id(), score, player.method_5477().getString(), elapsed);
			SpectateNetworking.onRunVoid(player); // a rejected score is no result for the audience either
			reply(player, pos, game, data, -1, false, 0, 0);
			return;
		}
		SpectateNetworking.onRunFinished(player, score);
		// Scores of zero or below never enter the board. Rank 0 is first place, and only then is
		// the cabinet's displayed top score updated.
		int rank = score > 0 ? data.submit(pos, game.id(), player.method_5477().getString(), score) : -1;
		if (rank == 0) {
			withCabinet(level, pos, be -> be.setTop(game, player.method_5477().getString(), score));
		}
		if (run.free()) {
		}
		// Worked case: on a golden cabinet a base payout of 5 becomes 10 before it is paid. The
		// midas_touch award is made even when the payout is 0.
		int payout = game.payoutFor(score);
		if (level.method_8320(pos).method_26204() instanceof GoldenCabinetBlock) {
			payout *= 2;
			ArcadeProgress.award(player, "midas_touch", "played");
		}
		if (payout > 0) {
			giveTickets(player, payout);
			// The threshold applies after any doubling, so a base payout of 4 on a golden cabinet
			// reaches 8 and plays the louder sound.
			level.method_8396(player, pos, payout >= 8 ? net.minecraft.class_3417.field_14709 : net.minecraft.class_3417.field_14627, net.minecraft.class_3419.field_15245, 0.6f, 1.2f);
		}
		// A Bear Snip score of 100 or more wins the plush in addition to any ticket payout.
		if (game == ArcadeGame.BEAR_SNIP && score >= 100) {
			awardGiantBear(player, pos);
		}
		// Every accepted score goes to the global board here, including 0.
		ArcadeGlobalScoresSavedData.get(level.method_8503()).submit(game.id(), player.method_5477().getString(), score, player.method_37908());
		// The jackpot is resolved before reply, so the ScoresPayload can report the amount won and
		// the pot after the claim.
		int jackpot = onRunFinished(player, pos, game, score, rank, payout, run.free());
		reply(player, pos, game, data, rank, true, payout, jackpot);
		// The daily check runs last, after the score reply has been sent.
		checkDaily(player, game, score, run.free());
	}

	/**
	 * Gives the giant plush for a top Bear Snip score and announces it to the whole server.
	 */
	private static void awardGiantBear(class_3222 player, class_2338 pos) {
		net.minecraft.class_3218 level = (net.minecraft.class_3218) player.method_37908();
		net.minecraft.class_2680 state = level.method_8320(pos);
		// The first test guards the read, so a state without the PANDA property counts as a bear.
		boolean panda = state.method_28498(BearSnipMachineBlock.PANDA) && state.method_11654(BearSnipMachineBlock.PANDA);
		giveStack(player, new net.minecraft.class_1799(panda ? ModBlocks.GIANT_PANDA_PLUSH : ModBlocks.GIANT_BEAR_PLUSH));
		level.method_8396(null, pos, net.minecraft.class_3417.field_15195, net.minecraft.class_3419.field_15245, 1.0f, 1.0f);
		if (panda) {
			level.method_8396(null, pos, net.minecraft.class_3417.field_14604, net.minecraft.class_3419.field_15245, 1.0f, 1.0f);
			ArcadeProgress.award(player, "pandamonium", "panda");
		}
		level.method_14199(net.minecraft.class_2398.field_11201, pos.method_10263() + 0.5D, pos.method_10264() + 1.6D, pos.method_10260() + 0.5D, 12, 0.5D, 0.5D, 0.5D, 0.0D);
		net.minecraft.class_2561 msg = net.minecraft.class_2561.method_43469(panda ? "minigamesarcade.bear_snip.won_broadcast_panda" : "minigamesarcade.bear_snip.won_broadcast", net.minecraft.class_2561.method_43470(player.method_5477().getString()).method_27692(net.minecraft.class_124.field_1075)).method_27692(net.minecraft.class_124.field_1065);
		// Broadcast to every player on the server, not only to those near the machine.
		level.method_8503().method_3760().method_43514(msg, false);
		if (state.method_28498(BearSnipMachineBlock.PANDA)) {
			// Reroll the prize on show (PANDA_CHANCE of a panda), on both halves of the machine.
			boolean next = level.method_8409().method_43057() < BearSnipMachineBlock.PANDA_CHANCE;
			level.method_8652(pos, state.method_11657(BearSnipMachineBlock.PANDA, next), 3);
			net.minecraft.class_2680 upper = level.method_8320(pos.method_10084());
			// The upper half is updated only when it is the same block, which keeps both halves
			// showing the same prize.
			if (upper.method_27852(state.method_26204())) {
				level.method_8652(pos.method_10084(), upper.method_11657(BearSnipMachineBlock.PANDA, next), 3);
			}
		}
	}

	/**
	 * Jackpot draw and bonus effects for a finished run, then progress tracking. Returns the amount won.
	 */
	private static int onRunFinished(class_3222 player, class_2338 pos, ArcadeGame game, int score, int rank, int payout, boolean free) {
		int won = 0;
		// Free runs and scores of zero or below never draw on the pot.
		if (score > 0 && !free) {
			boolean topTier = game.isJackpot(game.tierIndex(score));
			// Besides a top-tier score, any paid scoring run has a 1-in-400 chance at the pot.
			boolean lucky = TOKENS.nextInt(400) == 0;
			if (topTier || lucky) {
				// claim takes the whole pot for this player and returns the amount. giveItems
				// hands out nothing when that amount is 0, because its loop needs left > 0.
				won = ArcadeJackpotSavedData.get(player.method_37908().method_8503()).claim(player.method_5477().getString());
				giveItems(player, ArcadeEconomy.prizeItem(), won);
				announceJackpot(player, game, won);
			}
		}
		if (score > 0) {
			// Only one bonus occasion is chosen. A top-tier score wins JACKPOT when the pot paid
			// out and TOP_TIER when it didn't, and free top-tier runs always get TOP_TIER.
			if (won > 0) {
				GambaCompat.bonus(player, GambaCompat.Occasion.JACKPOT, free, net.minecraft.class_2561.method_43471(game.titleKey()));
			} else if (game.isJackpot(game.tierIndex(score))) {
				GambaCompat.bonus(player, GambaCompat.Occasion.TOP_TIER, free, net.minecraft.class_2561.method_43471(game.titleKey()));
			}
		}
		// Progress sees the board rank, the payout and the amount won, whether or not the pot was
		// drawn.
		ArcadeProgress.onRunFinished(player, pos, game, score, rank, payout, won, free);
		return won;
	}

	private static void announceJackpot(class_3222 player, ArcadeGame game, int amount) {
		// Resolves the id and title key from the game so that both overloads build the same
		// message.
		announceJackpot(player, game.id(), game.titleKey(), amount);
	}

	private static void announceJackpot(class_3222 player, String gameId, String titleKey, int amount) {
		MinecraftServer server = player.method_37908().method_8503();
		// The message is built from the player name, the amount and the translated game title,
		// each styled separately inside the broadcast text.
		net.minecraft.class_2561 message = net.minecraft.class_2561.method_43469("minigamesarcade.jackpot.broadcast", net.minecraft.class_2561.method_43470(player.method_5477().getString()).method_27692(net.minecraft.class_124.field_1075), net.minecraft.class_2561.method_43470(String.valueOf(amount)).method_27695(net.minecraft.class_124.field_1054, net.minecraft.class_124.field_1067), net.minecraft.class_2561.method_43471(titleKey).method_27692(net.minecraft.class_124.field_1076)).method_27692(net.minecraft.class_124.field_1065);
		server.method_3760().method_43514(message, false);
		JackpotWonPayload payload = new JackpotWonPayload(player.method_5477().getString(), gameId, amount);
		// The chat line reaches everyone, but the payload goes only to players whose client can
		// receive it.
		for (class_3222 other : server.method_3760().method_14571()) {
			if (ServerPlayNetworking.canSend(other, JackpotWonPayload.TYPE)) {
				ServerPlayNetworking.send(other, payload);
			}
		}
		player.method_37908().method_8396(null, player.method_24515(), net.minecraft.class_3417.field_15195, net.minecraft.class_3419.field_15248, 1.0f, 1.0f);
	}

	// ── Hooks for runs played outside a cabinet session ──
	/**
	 * Charges the play token cost.
	 */
	public static boolean payPlay(class_3222 player, int cost) {
		// Goes through pay, so owner pricing and markup messages apply just as they do at a
		// cabinet.
		return pay(player, cost);
	}

	public static void recordPaidRun(class_3222 player, ArcadeGame game, boolean free) {
		// Grows the pot for paid runs and records progress, using the same rule as cabinet runs.
		onRunPaid(player, game, free);
	}

	/**
	 * Claims the whole pot for the player and announces it. Returns the amount won.
	 */
	public static int claimJackpot(class_3222 player, String gameId, String titleKey) {
		// Claims without any draw, so the caller decides when a jackpot is won. When claim yields
		// 0, nothing is given, announced or recorded.
		int won = ArcadeJackpotSavedData.get(player.method_37908().method_8503()).claim(player.method_5477().getString());
		if (won > 0) {
			giveItems(player, ArcadeEconomy.prizeItem(), won);
			announceJackpot(player, gameId, titleKey, won);
			player.method_7281(ArcadeProgress.JACKPOTS_WON);
			ArcadeProgress.award(player, "jackpot", "won");
		}
		return won;
	}

	// Convenience for game classes that already hold an ArcadeGame.
	public static int claimJackpot(class_3222 player, ArcadeGame game) {
		// Pays the prize and announces the win.
		int won = ArcadeJackpotSavedData.get(player.method_37908().method_8503()).claim(player.method_5477().getString());
		if (won > 0) {
			giveItems(player, ArcadeEconomy.prizeItem(), won);
			announceJackpot(player, game, won);
		}
		return won;
	}

	/**
	 * Records the result of a run played outside the cabinet session flow. Returns the board rank, or -1.
	 */
	public static int finishExternalRun(class_3222 player, class_2338 pos, ArcadeGame game, int score, int payout, int jackpot, boolean free) {
		net.minecraft.class_3218 level = (net.minecraft.class_3218) player.method_37908();
		String name = player.method_5477().getString();
		// Rank is -1 for scores of zero or below, which never touch the board.
		int rank = score > 0 ? ArcadeScoresSavedData.get(level).submit(pos, game.id(), name, score) : -1;
		// The isCabinet check lets runs at other block types record a score without trying to
		// update a cabinet's top-score display.
		if (rank == 0 && isCabinet(level, pos)) {
			withCabinet(level, pos, be -> be.setTop(game, name, score));
		}
		// Only positive scores go to the global board on this path.
		if (score > 0) {
			ArcadeGlobalScoresSavedData.get(level.method_8503()).submit(game.id(), name, score, level);
		}
		ArcadeProgress.onRunFinished(player, pos, game, score, rank, payout, jackpot, free);
		// The daily challenge is checked here too, so external runs can complete it.
		checkDaily(player, game, score, free);
		return rank;
	}

	/**
	 * Ticket purchasing power: loose prize tickets plus the value of carried vouchers. Capped at `Integer.MAX_VALUE`.
	 */
	public static int ticketBalance(class_3222 player) {
		net.minecraft.class_1661 inventory = player.method_31548();
		// Summed in a long: a stack of 2 vouchers worth 2,000,000,000 each totals 4,000,000,000,
		// which the final min caps at 2147483647.
		long total = 0L;
		for (int i = 0; i < inventory.method_5439(); i++) {
			net.minecraft.class_1799 stack = inventory.method_5438(i);
			if (stack.method_31574(ArcadeEconomy.prizeItem())) {
				total += stack.method_7947();
			} else if (stack.method_31574(ModItems.TICKET_VOUCHER)) {
				// The cast to long comes before the multiply, so the product can't overflow int.
				total += (long) TicketVoucherItem.amount(stack) * stack.method_7947();
			}
		}
		return (int) Math.min(Integer.MAX_VALUE, total);
	}

	/**
	 * Deducts `price` TICKETS from whatever mix of loose tickets and vouchers the player carries. Loose items are consumed first; then the smallest vouchers are broken and the change handed back as a new voucher.
	 */
	public static boolean takeTickets(class_3222 player, int price) {
		if (price <= 0)
			return true;
		// The balance check comes first, and nothing is taken when the player can't cover the
		// price.
		if (ticketBalance(player) < price)
			return false;
		int loose = countItems(player, ArcadeEconomy.prizeItem());
		// Worked case: a price of 30 with 10 loose tickets and vouchers of 25 and 50. The 10 loose
		// tickets go first, leaving 20; the 25 voucher is the smallest, so it is used and 5 comes
		// back as a new voucher.
		int fromLoose = Math.min(loose, price);
		takeItems(player, ArcadeEconomy.prizeItem(), fromLoose);
		int left = price - fromLoose;
		net.minecraft.class_1661 inventory = player.method_31548();
		while (left > 0) {
			// Break the smallest voucher first.
			int bestSlot = -1;
			int bestAmount = Integer.MAX_VALUE;
			for (int i = 0; i < inventory.method_5439(); i++) {
				net.minecraft.class_1799 stack = inventory.method_5438(i);
				// Vouchers worth 0 are skipped, and among equal amounts the first slot found is
				// kept.
				if (stack.method_31574(ModItems.TICKET_VOUCHER) && TicketVoucherItem.amount(stack) > 0 && TicketVoucherItem.amount(stack) < bestAmount) {
					bestAmount = TicketVoucherItem.amount(stack);
					bestSlot = i;
				}
			}
			if (bestSlot < 0)
				break; // no voucher left to break
			// Removes one voucher from the chosen stack; the rest of that stack is kept.
			inventory.method_5438(bestSlot).method_7934(1);
			if (bestAmount > left) {
				// Broken voucher: hand back the change as a new voucher.
				giveStack(player, TicketVoucherItem.of(ModItems.TICKET_VOUCHER, bestAmount - left));
				left = 0;
			} else {
				// When a voucher exactly covers or falls short of what is left, no change is due
				// and the loop moves on to the next smallest.
				left -= bestAmount;
			}
		}
		inventory.method_5431();
		return true;
	}

	public static int countItems(class_3222 player, net.minecraft.class_1792 item) {
		net.minecraft.class_1661 inventory = player.method_31548();
		int have = 0;
		for (int i = 0; i < inventory.method_5439(); i++) {
			net.minecraft.class_1799 stack = inventory.method_5438(i);
			if (stack.method_31574(item)) {
				have += stack.method_7947();
			}
		}
		return have;
	}

	/**
	 * Removes `count` items, or nothing. Play tokens are charged at the machine owner's price.
	 */
	public static boolean takeItems(class_3222 player, net.minecraft.class_1792 item, int count) {
		if (count <= 0)
			return true;
		// Compares against playItem by identity to decide whether owner pricing applies.
		boolean play = item == ArcadeEconomy.playItem();
		int base = count;
		// The machine owner sets the token fee; other items are charged as given.
		if (play) {
			// count becomes the owner's price for base tokens. If base 2 is marked up to 3 and the
			// player holds 2, they get the too-dear message and keep their tokens.
			count = MachineOwners.price(player, base);
		}
		// All or nothing: the full count is checked before any removal.
		if (countItems(player, item) < count) {
			// Tell the player when only the owner's markup puts the play out of reach.
			if (count > base && countItems(player, item) >= base)
				MachineOwners.tooDear(player, count);
			return false;
		}
		if (play) {
			// The owner hook receives both the base cost and the charged count, and it runs before
			// the items are removed.
			MachineOwners.onSpent(player, base, count);
		}
		net.minecraft.class_1661 inventory = player.method_31548();
		int left = count;
		// Removes items in slot order until count is met, splitting a stack when only part of it
		// is needed.
		for (int i = 0; i < inventory.method_5439() && left > 0; i++) {
			net.minecraft.class_1799 stack = inventory.method_5438(i);
			if (stack.method_31574(item)) {
				int take = Math.min(left, stack.method_7947());
				stack.method_7934(take);
				left -= take;
			}
		}
		inventory.method_5431();
		return true;
	}

	/**
	 * Pays prize tickets plus any party bonus. Returns the bonus.
	 */
	public static int giveTickets(class_3222 player, int tickets) {
		if (tickets <= 0)
			return 0;
		// The bonus is computed from the base tickets and paid in the same items: 10 tickets with
		// a bonus of 2 deliver 12.
		int bonus = hypeBonus(player, tickets);
		giveItems(player, ArcadeEconomy.prizeItem(), tickets + bonus);
		return bonus;
	}

	/**
	 * Party-mode bonus on a ticket win; the player is told about it.
	 */
	public static int hypeBonus(class_3222 player, int tickets) {
		int bonus = PartyMode.bonus(player, tickets);
		if (bonus > 0) {
			// Only the bonus is counted in the stat here.
			player.method_7339(ArcadeProgress.TICKETS_WON, bonus);
			player.method_43496(net.minecraft.class_2561.method_43469("minigamesarcade.jukebox.hype_bonus", bonus).method_27692(net.minecraft.class_124.field_1076));
		}
		return bonus;
	}

	/**
	 * Refunds play tokens through the machine owner. Returns how many were given back.
	 */
	public static int refundTokens(class_3222 player, int tokens) {
		if (tokens <= 0)
			return 0;
		// The owner hook decides how many tokens come back, and only that many are given.
		int back = MachineOwners.refund(player, tokens);
		giveItems(player, ArcadeEconomy.playItem(), back);
		return back;
	}

	/**
	 * Delivers `count` items as full stacks, dropping only what doesn't fit.
	 */
	public static void giveItems(class_3222 player, net.minecraft.class_1792 item, int count) {
		int left = count;
		// The floor of 1 keeps each pass moving, since a maximum of 0 would never reduce left. For
		// example, 150 items with a stack size of 64 go out as 64, 64 and 22.
		int max = Math.max(1, item.method_7882());
		while (left > 0) {
			int n = Math.min(left, max);
			left -= n;
			giveStack(player, new net.minecraft.class_1799(item, n));
		}
	}

	/**
	 * Credits ONE stack straight to inventory, dropping only the leftover on overflow.
	 */
	public static void giveStack(class_3222 player, net.minecraft.class_1799 stack) {
		// Insertion leaves in the stack whatever didn't fit, so the stack is checked afterwards
		// and any remainder is dropped at the player.
		player.method_31548().method_7394(stack);
		if (!stack.method_7960()) {
			player.method_7328(stack, false);
		}
		player.method_31548().method_5431();
	}

	public static void withCabinet(net.minecraft.class_3218 level, class_2338 pos, Consumer<ArcadeCabinetBlockEntity> action) {
		// The action runs only when both checks pass and is otherwise skipped without error, so
		// callers can use it without checking the block first.
		if (level.method_8477(pos) && level.method_8321(pos) instanceof ArcadeCabinetBlockEntity be) {
			action.accept(be);
		}
	}

	/**
	 * May `game` be played at `pos`? Single-game machines only allow their own game; other
	 * cabinets allow any game that runs on a cabinet.
	 */
	public static boolean playableAt(net.minecraft.class_3218 level, class_2338 pos, ArcadeGame game) {
		// The three single-game machines allow only their own game. Any other block, even one that
		// isn't a cabinet, falls back to game.onCabinet().
		net.minecraft.class_2248 block = level.method_8320(pos).method_26204();
		if (block instanceof BlockSlayerCabinetBlock) {
			return game == ArcadeGame.BLOCK_SLAYER;
		}
		if (block instanceof BearSnipMachineBlock) {
			return game == ArcadeGame.BEAR_SNIP;
		}
		if (block instanceof BeelineCabinetBlock) {
			return game == ArcadeGame.BEELINE;
		}
		return game.onCabinet();
	}

	public static boolean isCabinet(net.minecraft.class_3218 level, class_2338 pos) {
		net.minecraft.class_2680 state = level.method_8320(pos);
		// Only one HALF value counts, so a two-block cabinet is identified by a single position.
		return state.method_26204() instanceof ArcadeCabinetBlock && state.method_11654(ArcadeCabinetBlock.HALF) == net.minecraft.class_2756.field_12607;
	}

	/**
	 * Whether a non-spectator player is close enough to use the block at `pos`.
	 */
	public static boolean inReach(class_3222 player, class_2338 pos) {
		double reach = 8.0D;
		// Same 8-block radius as sessionValid, but measured to the block's centre rather than one
		// block above its base.
		return !player.method_7325() && player.method_5649(pos.method_10263() + 0.5D, pos.method_10264() + 0.5D, pos.method_10260() + 0.5D) <= reach * reach;
	}

	private static void reply(class_3222 player, class_2338 pos, ArcadeGame game, ArcadeScoresSavedData data, int rank, boolean accepted, int payout, int jackpot) {
		// Every reply carries the board as it is now and the current pot, whether or not the score
		// was accepted.
		ServerPlayNetworking.send(player, new ScoresPayload(pos, game.id(), data.top(pos, game.id()), rank, accepted, payout, jackpot, currentPot(player)));
	}

	public record DailyPayload(String game, int target, boolean done, int streak, int bonus, boolean justCompleted) implements class_8710 {
		public static final class_8710.class_9154<DailyPayload> TYPE = new class_8710.class_9154<>(ArcadeNetworking.id("daily"));

		/**
		 * Fields are encoded in the order listed, and that order must match the record's
		 * constructor.
		 */
		public static final net.minecraft.class_9139<net.minecraft.class_9129, DailyPayload> CODEC = net.minecraft.class_9139.method_58025(net.minecraft.class_9135.field_48554, DailyPayload::game, net.minecraft.class_9135.field_48550, DailyPayload::target, net.minecraft.class_9135.field_48547, DailyPayload::done, net.minecraft.class_9135.field_48550, DailyPayload::streak, net.minecraft.class_9135.field_48550, DailyPayload::bonus, net.minecraft.class_9135.field_48547, DailyPayload::justCompleted, DailyPayload::new);

		@Override
		public class_8710.class_9154<? extends class_8710> method_56479() {
			return TYPE;
		}
	}

	public record OpenArcadePayload(class_2338 pos, List<List<ScoreEntry>> boards, int pot) implements class_8710 {
		public static final class_8710.class_9154<OpenArcadePayload> TYPE = new class_8710.class_9154<>(ArcadeNetworking.id("open_arcade"));

		/**
		 * The outer list is limited to 16 boards, and each board is limited by BOARD_CODEC.
		 */
		public static final net.minecraft.class_9139<net.minecraft.class_9129, OpenArcadePayload> CODEC = net.minecraft.class_9139.method_56436(net.minecraft.class_2338.field_48404, OpenArcadePayload::pos, BOARD_CODEC.method_56433(net.minecraft.class_9135.method_58000(16)), OpenArcadePayload::boards, net.minecraft.class_9135.field_48550, OpenArcadePayload::pot, OpenArcadePayload::new);

		@Override
		public class_8710.class_9154<? extends class_8710> method_56479() {
			return TYPE;
		}
	}

	public record StartRunPayload(class_2338 pos, String game) implements class_8710 {
		public static final class_8710.class_9154<StartRunPayload> TYPE = new class_8710.class_9154<>(ArcadeNetworking.id("start_run"));

		/**
		 * The game id is a string limited to 32 by its codec.
		 */
		public static final net.minecraft.class_9139<net.minecraft.class_9129, StartRunPayload> CODEC = net.minecraft.class_9139.method_56435(net.minecraft.class_2338.field_48404, StartRunPayload::pos, net.minecraft.class_9135.method_56364(32), StartRunPayload::game, StartRunPayload::new);

		@Override
		public class_8710.class_9154<? extends class_8710> method_56479() {
			return TYPE;
		}
	}

	/**
	 * Answer to a start request: status, the run token (0 unless started) and the current pot.
	 */
	public record RunStartedPayload(class_2338 pos, String game, int status, long token, int pot) implements class_8710 {
		public static final class_8710.class_9154<RunStartedPayload> TYPE = new class_8710.class_9154<>(ArcadeNetworking.id("run_started"));

		public static final net.minecraft.class_9139<net.minecraft.class_9129, RunStartedPayload> CODEC = net.minecraft.class_9139.method_56906(net.minecraft.class_2338.field_48404, RunStartedPayload::pos, net.minecraft.class_9135.method_56364(32), RunStartedPayload::game, net.minecraft.class_9135.field_48550, RunStartedPayload::status, net.minecraft.class_9135.field_48551, RunStartedPayload::token, net.minecraft.class_9135.field_48550, RunStartedPayload::pot, RunStartedPayload::new);

		/**
		 * Only START_OK and START_FREE mean a run began and the token can be used.
		 */
		public boolean ok() {
			return status == START_OK || status == START_FREE;
		}

		@Override
		public class_8710.class_9154<? extends class_8710> method_56479() {
			return TYPE;
		}
	}

	/**
	 * The score and token come from the client. handleSubmit checks the token against the session
	 * and the score against plausible().
	 */
	public record SubmitScorePayload(class_2338 pos, String game, int score, long token) implements class_8710 {
		public static final class_8710.class_9154<SubmitScorePayload> TYPE = new class_8710.class_9154<>(ArcadeNetworking.id("submit_score"));

		public static final net.minecraft.class_9139<net.minecraft.class_9129, SubmitScorePayload> CODEC = net.minecraft.class_9139.method_56905(net.minecraft.class_2338.field_48404, SubmitScorePayload::pos, net.minecraft.class_9135.method_56364(32), SubmitScorePayload::game, net.minecraft.class_9135.field_48550, SubmitScorePayload::score, net.minecraft.class_9135.field_48551, SubmitScorePayload::token, SubmitScorePayload::new);

		@Override
		public class_8710.class_9154<? extends class_8710> method_56479() {
			return TYPE;
		}
	}

	/**
	 * The position travels with the payload, but handleForfeit uses the session's own position
	 * instead.
	 */
	public record ForfeitRunPayload(class_2338 pos, long token) implements class_8710 {
		public static final class_8710.class_9154<ForfeitRunPayload> TYPE = new class_8710.class_9154<>(ArcadeNetworking.id("forfeit_run"));

		public static final net.minecraft.class_9139<net.minecraft.class_9129, ForfeitRunPayload> CODEC = net.minecraft.class_9139.method_56435(net.minecraft.class_2338.field_48404, ForfeitRunPayload::pos, net.minecraft.class_9135.field_48551, ForfeitRunPayload::token, ForfeitRunPayload::new);

		@Override
		public class_8710.class_9154<? extends class_8710> method_56479() {
			return TYPE;
		}
	}

	public record ScoresPayload(class_2338 pos, String game, List<ScoreEntry> scores, int rank, boolean accepted, int payout, int jackpotWon, int pot) implements class_8710 {
		public static final class_8710.class_9154<ScoresPayload> TYPE = new class_8710.class_9154<>(ArcadeNetworking.id("scores"));

		/**
		 * A rank of -1 means unranked or rejected, and accepted is false on every rejection path.
		 */
		public static final net.minecraft.class_9139<net.minecraft.class_9129, ScoresPayload> CODEC = StreamCodecCompat.composite(net.minecraft.class_2338.field_48404, ScoresPayload::pos, net.minecraft.class_9135.method_56364(32), ScoresPayload::game, BOARD_CODEC, ScoresPayload::scores, net.minecraft.class_9135.field_48550, ScoresPayload::rank, net.minecraft.class_9135.field_48547, ScoresPayload::accepted, net.minecraft.class_9135.field_48550, ScoresPayload::payout, net.minecraft.class_9135.field_48550, ScoresPayload::jackpotWon, net.minecraft.class_9135.field_48550, ScoresPayload::pot, ScoresPayload::new);

		@Override
		public class_8710.class_9154<? extends class_8710> method_56479() {
			return TYPE;
		}
	}

	public record JackpotWonPayload(String winner, String game, int amount) implements class_8710 {
		public static final class_8710.class_9154<JackpotWonPayload> TYPE = new class_8710.class_9154<>(ArcadeNetworking.id("jackpot_won"));

		/**
		 * The winner's name is limited to 64 and the game id to 32.
		 */
		public static final net.minecraft.class_9139<net.minecraft.class_9129, JackpotWonPayload> CODEC = net.minecraft.class_9139.method_56436(net.minecraft.class_9135.method_56364(64), JackpotWonPayload::winner, net.minecraft.class_9135.method_56364(32), JackpotWonPayload::game, net.minecraft.class_9135.field_48550, JackpotWonPayload::amount, JackpotWonPayload::new);

		@Override
		public class_8710.class_9154<? extends class_8710> method_56479() {
			return TYPE;
		}
	}

	/**
	 * startMs is server time at the start and is used for the plausibility check; free records
	 * whether payment was skipped.
	 */
	private record Run(ArcadeGame game, long token, long startMs, boolean free) {
	}

	private record Session(net.minecraft.class_5321<net.minecraft.class_1937> dimension, class_2338 pos, long lastStartMs, @Nullable Run run) {
		/**
		 * Keeps the dimension and position. Callers pass session.lastStartMs() to keep the
		 * cooldown, or now when a run starts.
		 */
		Session withRun(@Nullable Run newRun, long newLastStartMs) {
			return new Session(dimension, pos, newLastStartMs, newRun);
		}

		@Nullable
		public Run run() {
			return run;
		}
	}
}
