// The stand-in host: boots the mod as Fabric Loader does, then one server with one world and one player, and the client joined to it.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.minecraft.class_1937;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_638;
import net.minecraft.class_746;
import net.minecraft.class_8710;
import net.minecraft.server.MinecraftServer;

public final class Host {
	public static final UUID PLAYER_UUID = UUID.fromString("00000000-0000-4000-8000-000000000001");
	public static final String PLAYER_NAME = "Player";
	private static MinecraftServer server;
	private static class_310 client;
	private static class_3222 serverPlayer;
	private static final List<class_8710> received = new ArrayList<>();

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
		server.method_3760().join(serverPlayer);
		client = new class_310();
		client.field_1687 = new class_638(class_1937.field_25179);
		client.field_1724 = new class_746(client.field_1687, PLAYER_UUID, PLAYER_NAME);
		client.field_1724.method_5838(serverPlayer.method_5628());
	}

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
		for (JsonElement name : entrypoints.getAsJsonArray(kind)) {
			try {
				out.add(Class.forName(name.getAsString()).getDeclaredConstructor().newInstance());
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException("Cannot create entrypoint " + name, e);
			}
		}
		return out;
	}

	/** One game tick: the server, then the client. */
	public static void tick() {
		server.tick();
		client.tick();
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

	/** Every payload that reached the client, in order. */
	public static List<class_8710> received() {
		return received;
	}

	public static void received(class_8710 payload) {
		received.add(payload);
	}
}
