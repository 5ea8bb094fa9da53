// Stand-in for Fabric API's ClientPlayNetworking: client receivers, and sends to the stand-in host's server.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_746;
import net.minecraft.class_8710;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import standin.Host;

public final class ClientPlayNetworking {
	private static final Map<class_2960, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();

	private ClientPlayNetworking() {
	}

	public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> type, PlayPayloadHandler<T> handler) {
		if (PayloadTypeRegistry.playS2C().codec(type.comp_2242()) == null) {
			throw new IllegalArgumentException("Cannot register handler as no payload type has been registered with name \"" + type.comp_2242() + "\" for S2C");
		}
		return RECEIVERS.putIfAbsent(type.comp_2242(), handler) == null;
	}

	public static void send(class_8710 payload) {
		// This hands the payload straight to ServerPlayNetworking.deliver in this JVM and never
		// checks for a connection, unlike Fabric, which throws IllegalStateException when not in
		// game.
		ServerPlayNetworking.deliver(Host.serverPlayer(), PayloadTypeRegistry.toServer(payload));
	}

	public static boolean canSend(class_8710.class_9154<?> type) {
		return ServerPlayNetworking.hasReceiver(type.comp_2242());
	}

	/** Whether the client registered a receiver for this id. */
	public static boolean hasReceiver(class_2960 id) {
		return RECEIVERS.containsKey(id);
	}

	/** A payload from the server arrives: its receiver is queued on the client's thread. */
	@SuppressWarnings("unchecked")
	public static <T extends class_8710> void deliver(T payload) {
		class_310 client = class_310.method_1551();
		Host.received(payload);
		PlayPayloadHandler<T> handler = (PlayPayloadHandler<T>) RECEIVERS.get(payload.method_56479().comp_2242());
		if (handler == null) return;
		Context context = new Context() {
			public class_310 client() { return client; }
			public class_746 player() { return client.field_1724; }
		};
		client.execute(() -> handler.receive(payload, context));
	}

	@FunctionalInterface
	public interface PlayPayloadHandler<T extends class_8710> {
		void receive(T payload, Context context);
	}

	public interface Context {
		class_310 client();

		class_746 player();
	}
}
