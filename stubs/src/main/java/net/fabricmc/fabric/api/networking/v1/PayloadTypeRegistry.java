// Stand-in for Fabric API's PayloadTypeRegistry: the codec of each payload type, per direction.
package net.fabricmc.fabric.api.networking.v1;

import io.netty.buffer.ByteBuf;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public final class PayloadTypeRegistry<B extends ByteBuf> {
	private static final PayloadTypeRegistry<class_9129> C2S = new PayloadTypeRegistry<>("c2s");
	private static final PayloadTypeRegistry<class_9129> S2C = new PayloadTypeRegistry<>("s2c");
	private final String side;
	private final Map<class_2960, class_9139<? super B, ? extends class_8710>> codecs = new HashMap<>();

	private PayloadTypeRegistry(String side) {
		this.side = side;
	}

	public static PayloadTypeRegistry<class_9129> playC2S() {
		return C2S;
	}

	public static PayloadTypeRegistry<class_9129> playS2C() {
		return S2C;
	}

	public <T extends class_8710> class_8710.class_9155<? super B, T> register(class_8710.class_9154<T> id, class_9139<? super B, T> codec) {
		if (codecs.putIfAbsent(id.comp_2242(), codec) != null) {
			throw new IllegalArgumentException("Packet type " + id.comp_2242() + " is already registered (" + side + ")");
		}
		@SuppressWarnings("unchecked")
		class_9139<B, T> cast = (class_9139<B, T>) codec;
		return new class_8710.class_9155<>(id, cast);
	}

	/** The codec registered for an id, or null. */
	@SuppressWarnings("unchecked")
	public <T extends class_8710> class_9139<? super B, T> codec(class_2960 id) {
		return (class_9139<? super B, T>) codecs.get(id);
	}

	/** Encodes a payload with its registered codec and decodes it again, as it crosses the connection. */
	static <T extends class_8710> T transfer(PayloadTypeRegistry<class_9129> registry, T payload) {
		class_2960 id = payload.method_56479().comp_2242();
		class_9139<? super class_9129, T> codec = registry.codec(id);
		if (codec == null) {
			throw new IllegalArgumentException("Payload " + id + " is not registered for " + registry.side);
		}
		// Minecraft writes into a network buffer and reads on the other side; this stub
		// round-trips the payload through one fresh in-memory buffer at send time.
		class_9129 buf = new class_9129();
		codec.encode(buf, payload);
		T decoded = codec.decode(buf);
		if (buf.isReadable()) {
			throw new IllegalStateException("Payload " + id + " left " + buf.readableBytes() + " bytes unread");
		}
		return decoded;
	}

	public static <T extends class_8710> T toClient(T payload) {
		return transfer(S2C, payload);
	}

	public static <T extends class_8710> T toServer(T payload) {
		return transfer(C2S, payload);
	}
}
