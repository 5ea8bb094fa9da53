// Stand-in for Minecraft's PacketByteBuf (yarn network.PacketByteBuf): a heap byte buffer with Minecraft's write/read helpers.
package net.minecraft;

import io.netty.buffer.UnpooledByteBufAllocator;
import io.netty.buffer.UnpooledHeapByteBuf;

public class class_2540 extends UnpooledHeapByteBuf {
	public class_2540() {
		// Minecraft's PacketByteBuf wraps a ByteBuf it is given; this one is its own heap buffer,
		// starting at 256 bytes.
		super(UnpooledByteBufAllocator.DEFAULT, 256, Integer.MAX_VALUE);
	}

	public class_2540 method_10804(int value) {
		class_9135.field_48550.encode(this, value);
		return this;
	}

	public int method_10816() {
		return class_9135.field_48550.decode(this);
	}

	public class_2540 method_10788(String s, int maxLength) {
		class_9135.method_56364(maxLength).encode(this, s);
		return this;
	}

	public String method_10800(int maxLength) {
		return class_9135.method_56364(maxLength).decode(this);
	}

	public class_2540 method_52974(long value) {
		writeLong(value);
		return this;
	}

	public class_2540 method_52997(int value) {
		writeByte(value);
		return this;
	}

	public class_2540 method_52964(boolean value) {
		writeBoolean(value);
		return this;
	}

	public class_2540 method_52941(float value) {
		writeFloat(value);
		return this;
	}

	public class_2540 method_53002(int value) {
		writeInt(value);
		return this;
	}
}
