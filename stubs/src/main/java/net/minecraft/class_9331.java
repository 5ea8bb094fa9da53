// Stand-in for Minecraft's ComponentType (yarn component.ComponentType): a kind of item data, with the codec that saves it and the packet codec that sends it.
package net.minecraft;

import com.mojang.serialization.Codec;

public final class class_9331<T> {
	private final Codec<T> codec;
	private final class_9139<? super class_9129, T> packetCodec;

	private class_9331(Codec<T> codec, class_9139<? super class_9129, T> packetCodec) {
		this.codec = codec;
		this.packetCodec = packetCodec;
	}

	public static <T> class_9332<T> method_57873() {
		return new class_9332<>();
	}

	/** The codec that saves the value, or null for a value that is not saved. */
	public Codec<T> method_57875() {
		return codec;
	}

	@Override
	public String toString() {
		class_2960 id = class_7923.field_49658.method_10221(this);
		return id != null ? id.toString() : "[unregistered component]";
	}

	public static class class_9332<T> {
		private Codec<T> codec;
		private class_9139<? super class_9129, T> packetCodec;

		public class_9332<T> method_57881(Codec<T> codec) {
			this.codec = codec;
			return this;
		}

		public class_9332<T> method_57882(class_9139<? super class_9129, T> packetCodec) {
			this.packetCodec = packetCodec;
			return this;
		}

		public class_9331<T> method_57880() {
			// Minecraft refuses to build without a codec; here both may be null.
			return new class_9331<>(codec, packetCodec);
		}
	}
}
