// Stand-in for Fabric API's ServerPlayNetworking: server receivers, and sends to the one client of the stand-in host or to a recording connection.
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.server.MinecraftServer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import standin.Host;

public final class ServerPlayNetworking {
	private static final Map<class_2960, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();

	private ServerPlayNetworking() {
	}

	public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> type, PlayPayloadHandler<T> handler) {
		if (PayloadTypeRegistry.playC2S().codec(type.comp_2242()) == null) {
			throw new IllegalArgumentException("Cannot register handler as no payload type has been registered with name \"" + type.comp_2242() + "\" for C2S");
		}
		return RECEIVERS.putIfAbsent(type.comp_2242(), handler) == null;
	}

	public static void send(class_3222 player, class_8710 payload) {
		// The payload goes through its codec straight to the client or recording, else is dropped;
		// Fabric writes it to the player's connection.
		class_8710 decoded = PayloadTypeRegistry.toClient(payload);
		if (Host.clientOf(player) != null) ClientPlayNetworking.deliver(decoded);
		else if (Host.recorded(player) != null) Host.recorded(player).add(decoded);
	}

	public static boolean canSend(class_3222 player, class_8710.class_9154<?> type) {
		return (Host.clientOf(player) != null || Host.recorded(player) != null) && ClientPlayNetworking.hasReceiver(type.comp_2242());
	}

	/** Whether the server registered a receiver for this id. */
	public static boolean hasReceiver(class_2960 id) {
		return RECEIVERS.containsKey(id);
	}

	/** A payload from a client arrives: its receiver is queued on the server's thread. */
	@SuppressWarnings("unchecked")
	public static <T extends class_8710> void deliver(class_3222 player, T payload) {
		PlayPayloadHandler<T> handler = (PlayPayloadHandler<T>) RECEIVERS.get(payload.method_56479().comp_2242());
		if (handler == null) return;
		MinecraftServer server = player.field_13995;
		Context context = new Context() {
			public MinecraftServer server() { return server; }
			public class_3222 player() { return player; }
		};
		server.execute(() -> handler.receive(payload, context));
	}

	@FunctionalInterface
	public interface PlayPayloadHandler<T extends class_8710> {
		void receive(T payload, Context context);
	}

	public interface Context {
		MinecraftServer server();

		class_3222 player();
	}
}
