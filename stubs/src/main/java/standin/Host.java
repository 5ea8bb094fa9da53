// The stand-in host: boots the mod as Fabric Loader does, then one server with one world and one player, and the client joined to it.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1113;
import net.minecraft.class_1838;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.class_3965;
import net.minecraft.class_437;
import net.minecraft.class_638;
import net.minecraft.class_746;
import net.minecraft.class_8710;
import net.minecraft.class_9062;
import net.minecraft.server.MinecraftServer;

public final class Host {
	public static final UUID PLAYER_UUID = UUID.fromString("00000000-0000-4000-8000-000000000001");
	public static final String PLAYER_NAME = "Player";
	private static MinecraftServer server;
	private static class_310 client;
	private static class_3222 serverPlayer;
	private static final List<class_8710> received = new ArrayList<>();
	private static final Set<Integer> keysDown = new HashSet<>();
	private static final Map<class_3222, List<class_8710>> recorded = new HashMap<>();

	private Host() {
	}

	/** Boots the game once per JVM: entrypoints, server, world, player, client. */
	public static synchronized void boot() {
		if (server != null) return;
		JsonObject mod = readModJson();
		JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
		for (Object e : create(entrypoints, "main")) ((ModInitializer) e).onInitialize();
		for (Object e : create(entrypoints, "client")) ((ClientModInitializer) e).onInitializeClient();
		server = new MinecraftServer();
		serverPlayer = new class_3222(server, server.method_30002(), PLAYER_UUID, PLAYER_NAME);
		serverPlayer.field_13987 = new class_3244(serverPlayer);
		server.method_3760().join(serverPlayer);
		client = new class_310();
		client.field_1687 = new class_638(class_1937.field_25179);
		client.field_1724 = new class_746(client.field_1687, PLAYER_UUID, PLAYER_NAME);
		client.field_1724.method_5838(serverPlayer.method_5628());
		client.field_1687.addPlayer(client.field_1724);
		ClientPlayConnectionEvents.JOIN.invoker().onPlayReady(client.method_1562(), new net.fabricmc.fabric.api.networking.v1.PacketSender() {
		}, client);
	}

	/**
	 * Only the first fabric.mod.json found on the class path is read, and only its entrypoints are
	 * used. Fabric Loader reads the file of every mod present and checks their dependencies.
	 */
	private static JsonObject readModJson() {
		try (InputStream in = Host.class.getResourceAsStream("/fabric.mod.json")) {
			if (in == null) throw new IllegalStateException("fabric.mod.json is not on the class path");
			return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static List<Object> create(JsonObject entrypoints, String kind) {
		List<Object> out = new ArrayList<>();
		if (entrypoints == null || !entrypoints.has(kind)) return out;
		// Each entry is taken as a plain class-name string. Fabric Loader also accepts an object
		// entry with a value and an adapter, which getAsString does not read here.
		for (JsonElement name : entrypoints.getAsJsonArray(kind)) {
			try {
				out.add(Class.forName(name.getAsString()).getDeclaredConstructor().newInstance());
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException("Cannot create entrypoint " + name, e);
			}
		}
		return out;
	}

	/** One game tick: the server, then the client, then one client frame. */
	public static void tick() {
		server.tick();
		client.tick();
		frame();
	}

	/**
	 * One client frame, as the game renders it: the block-entity and entity renderers for what is near the player in
	 * the client world, WorldRenderEvents.AFTER_TRANSLUCENT, the HUD callbacks, then the open screen at the mouse. It
	 * draws nothing; {@link #frameText()} and {@link #frameVertices()} tell what it drew.
	 */
	public static void frame() {
		client.render();
	}

	public static void tick(int ticks) {
		for (int i = 0; i < ticks; i++) tick();
	}

	public static MinecraftServer server() {
		return server;
	}

	public static class_310 client() {
		return client;
	}

	public static class_3222 serverPlayer() {
		return serverPlayer;
	}

	public static class_746 clientPlayer() {
		return client.field_1724;
	}

	/** The client connected as this server player, or null for a player with no client. */
	public static class_310 clientOf(class_3222 player) {
		return player == serverPlayer ? client : null;
	}

	/**
	 * Gives another player a connection that records what the server sends it, as a client with the main client's
	 * receivers would receive it (canSend answers for it as for the main client); a check hands the payloads on.
	 */
	public static List<class_8710> record(class_3222 player) {
		return recorded.computeIfAbsent(player, p -> new ArrayList<>());
	}

	/** What the server sent this player's recording connection, or null when it has none. */
	public static List<class_8710> recorded(class_3222 player) {
		return recorded.get(player);
	}

	// --- the player's acts, as Minecraft performs them: first on the player's client, then on the server ---

	/**
	 * The player uses a block with one hand (a right click on it). On the client, then on the server:
	 * UseBlockCallback (anything but PASS ends the use there; on the client only a SUCCESS still goes
	 * to the server, as Fabric does), then the block's onUseWithItem, then, for the main hand when it
	 * passes to the default interaction, onUse; if neither takes it, the held item's useOnBlock (a
	 * block item places its block). Returns the server's result.
	 */
	public static class_1269 useBlock(class_3222 player, class_1268 hand, class_3965 hit) {
		class_310 playerClient = clientOf(player);
		if (playerClient != null && playerClient.field_1724 != null) {
			class_746 clientPlayer = playerClient.field_1724;
			syncHands(player, clientPlayer);
			class_1269 callback = UseBlockCallback.EVENT.invoker().interact(clientPlayer, playerClient.field_1687, hand, hit);
			if (callback == class_1269.field_5811) interactBlock(clientPlayer, playerClient.field_1687, hand, hit);
			else if (callback != class_1269.field_5812) return callback;
		}
		class_1269 callback = UseBlockCallback.EVENT.invoker().interact(player, player.method_37908(), hand, hit);
		if (callback != class_1269.field_5811) {
			// Fabric then sends the block as it is on the server, undoing what the client guessed.
			class_2680 state = player.method_51469().method_8320(hit.method_17777());
			player.method_51469().method_8413(hit.method_17777(), state, state, 3);
			return callback;
		}
		if (player.method_7325()) return class_1269.field_5811;
		return interactBlock(player, player.method_37908(), hand, hit);
	}

	private static class_1269 interactBlock(class_1657 player, class_1937 world, class_1268 hand, class_3965 hit) {
		if (player.method_7325()) return class_1269.field_5812;
		class_1799 stack = player.method_5998(hand);
		boolean holding = !player.method_6047().method_7960() || !player.method_6079().method_7960();
		if (!(player.method_21823() && holding)) {
			class_2680 state = world.method_8320(hit.method_17777());
			class_9062 withItem = state.onUseWithItem(stack, world, player, hand, hit);
			if (withItem == class_9062.field_47728 || withItem == class_9062.field_47729) return withItem.method_55645();
			if (withItem == class_9062.field_47731 && hand == class_1268.field_5808) {
				class_1269 used = state.onUse(world, player, hit);
				if (used.method_23665()) return used;
			}
		}
		if (stack.method_7960() || player.method_7357().method_7904(stack.method_7909())) return class_1269.field_5811;
		class_1838 context = new class_1838(player, hand, hit);
		if (player.method_7337()) {
			int count = stack.method_7947();
			class_1269 result = stack.method_7909().method_7884(context);
			stack.method_7939(count);
			return result;
		}
		return stack.method_7909().method_7884(context);
	}

	/**
	 * The player uses the item in one hand (a right click at nothing): Item.use on the client, then on
	 * the server, and the stack it leaves goes into the hand. Returns the server's result.
	 */
	public static class_1269 useItem(class_3222 player, class_1268 hand) {
		class_310 playerClient = clientOf(player);
		if (playerClient != null && playerClient.field_1724 != null) {
			syncHands(player, playerClient.field_1724);
			if (!playerClient.field_1724.method_7325()) interactItem(playerClient.field_1724, playerClient.field_1687, hand);
		}
		if (player.method_7325()) return class_1269.field_5811;
		return interactItem(player, player.method_37908(), hand);
	}

	private static class_1269 interactItem(class_1657 player, class_1937 world, class_1268 hand) {
		class_1799 stack = player.method_5998(hand);
		if (player.method_7357().method_7904(stack.method_7909())) return class_1269.field_5811;
		class_1271<class_1799> result = stack.method_7909().method_7836(world, player, hand);
		class_1799 left = result.method_5467();
		if (left != stack) player.method_6122(hand, left);
		if (left.method_7960()) player.method_6122(hand, class_1799.field_8037);
		return result.method_5466();
	}

	/**
	 * The player breaks a block, on the server: PlayerBlockBreakEvents.BEFORE (a false cancels it),
	 * the block's onBreak, the block removed (its onStateReplaced runs), then AFTER. Drops come from
	 * loot tables, which the stand-in does not read. Returns whether the break went ahead.
	 */
	public static boolean breakBlock(class_3222 player, class_2338 pos) {
		class_3218 world = player.method_51469();
		class_2680 state = world.method_8320(pos);
		if (state.method_26215()) return false;
		class_2586 blockEntity = world.method_8321(pos);
		if (!PlayerBlockBreakEvents.BEFORE.invoker().beforeBlockBreak(world, player, pos, state, blockEntity)) {
			return false;
		}
		state.method_26204().method_9576(world, pos, state, player);
		boolean removed = world.method_8652(pos, class_2246.field_10124.method_9564(), 3);
		if (removed) PlayerBlockBreakEvents.AFTER.invoker().afterBlockBreak(world, player, pos, state, blockEntity);
		return true;
	}

	/**
	 * The player's connection closes: ServerPlayConnectionEvents.DISCONNECT, then the player leaves the server and its
	 * world; the player's client, if it has one, gets ClientPlayConnectionEvents.DISCONNECT and leaves its world.
	 */
	public static void disconnect(class_3222 player) {
		ServerPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(player.field_13987, server);
		server.method_3760().method_14571().remove(player);
		player.method_51469().removePlayer(player);
		class_310 playerClient = clientOf(player);
		if (playerClient != null && playerClient.field_1687 != null) {
			ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(playerClient.method_1562(), playerClient);
			playerClient.method_1507(null);
			playerClient.field_1687 = null;
			playerClient.field_1724 = null;
		}
	}

	/** Saves the worlds, then loads their saved data again from the files, as a restart of the server would. */
	public static void saveAndReloadSavedData() {
		server.method_3723(true, true, true);
		for (class_3218 world : server.method_3738()) world.reloadSavedData();
	}

	/** The client's copy of the held stacks follows the server's, as the server's inventory sync keeps it. */
	private static void syncHands(class_3222 player, class_746 clientPlayer) {
		clientPlayer.method_6122(class_1268.field_5808, player.method_5998(class_1268.field_5808).method_7972());
		clientPlayer.method_6122(class_1268.field_5810, player.method_5998(class_1268.field_5810).method_7972());
	}

	// --- the player's hands on the client: keys and mouse, delivered as Minecraft's Keyboard and Mouse deliver them ---

	/**
	 * The player presses a key (a GLFW key code): the open screen's keyPressed(key, scancode 0, no modifiers), where
	 * ESC closes a screen that allows it; the key is held (InputUtil.isKeyPressed) until {@link #releaseKey}. Returns
	 * whether the screen took it.
	 */
	public static boolean pressKey(int key) {
		// With no screen open, the key only counts as held. In Minecraft, Keyboard would also set
		// the bound KeyBinding as pressed.
		keysDown.add(key);
		class_437 screen = client.field_1755;
		return screen != null && screen.method_25404(key, 0, 0);
	}

	/** The player lets go of a key. */
	public static void releaseKey(int key) {
		keysDown.remove(key);
	}

	/** Whether the player holds the key down (what InputUtil.isKeyPressed reads). */
	public static boolean isKeyDown(int key) {
		return keysDown.contains(key);
	}

	/**
	 * The player moves the mouse to a point in GUI coordinates (the screen's): Mouse reports it in window pixels, and
	 * the open screen's mouseMoved gets it.
	 */
	public static void moveMouse(double guiX, double guiY) {
		double scale = client.method_22683().method_4495();
		client.field_1729.moveTo(guiX * scale, guiY * scale);
		class_437 screen = client.field_1755;
		if (screen != null) screen.method_16014(guiX, guiY);
	}

	/**
	 * The player clicks a mouse button (0 left, 1 right) at a point in GUI coordinates: the mouse moves there, then
	 * the open screen gets mouseClicked and mouseReleased, as Mouse.onMouseButton delivers a press and a release.
	 * Returns whether the screen took the press.
	 */
	public static boolean click(double guiX, double guiY, int button) {
		moveMouse(guiX, guiY);
		class_437 screen = client.field_1755;
		if (screen == null) return false;
		boolean taken = screen.method_25402(guiX, guiY, button);
		class_437 after = client.field_1755;
		if (after != null) after.method_25406(guiX, guiY, button);
		return taken;
	}

	// --- what the client showed and played ---

	/** The text the last client frame drew, in order: world text, then the HUD's, then the screen's. */
	public static List<String> frameText() {
		return Frame.lastText();
	}

	/** The vertices the last client frame submitted, by render layer name (e.g. "text minecraft:default", "gui"). */
	public static Map<String, Integer> frameVertices() {
		return Frame.lastVertices();
	}

	/** The id of every sound the client's sound manager was asked to play, in order. */
	public static List<String> soundsPlayed() {
		List<String> ids = new ArrayList<>();
		for (class_1113 sound : client.method_1483().played()) ids.add(sound.method_4775().toString());
		return ids;
	}

	/** Every payload that reached the client, in order. */
	public static List<class_8710> received() {
		return received;
	}

	public static void received(class_8710 payload) {
		received.add(payload);
	}
}
