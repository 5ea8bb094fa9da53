// Stand-in for Minecraft's PacketCodecs (yarn network.codec.PacketCodecs): the basic buffer codecs, with Minecraft's wire format (var-ints, UTF-8 strings with a length cap).
package net.minecraft;

import io.netty.buffer.ByteBuf;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public interface class_9135 {
	class_9139<ByteBuf, Boolean> field_48547 = class_9139.method_56437(ByteBuf::writeBoolean, ByteBuf::readBoolean);
	class_9139<ByteBuf, Integer> field_49675 = class_9139.method_56437(ByteBuf::writeInt, ByteBuf::readInt);
	class_9139<ByteBuf, Integer> field_48550 = class_9139.method_56437(class_9135::writeVarInt, class_9135::readVarInt);
	class_9139<ByteBuf, Long> field_48551 = class_9139.method_56437(class_9135::writeVarLong, class_9135::readVarLong);
	class_9139<ByteBuf, String> field_48554 = method_56364(32767);

	static class_9139<ByteBuf, String> method_56364(int maxLength) {
		return class_9139.method_56437((buf, s) -> {
			// Minecraft throws netty's EncoderException for this limit, but this stub throws
			// IllegalArgumentException.
			if (s.length() > maxLength) throw new IllegalArgumentException("String too big (was " + s.length() + " characters, max " + maxLength + ")");
			byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
			writeVarInt(buf, bytes.length);
			buf.writeBytes(bytes);
		}, buf -> {
			int length = readVarInt(buf);
			// Minecraft throws DecoderException here and also rejects a length greater than the
			// readable bytes. This stub has no such check, so a short buffer fails in readBytes
			// instead.
			if (length > maxLength * 3) throw new IllegalArgumentException("The received encoded string buffer length is longer than maximum allowed (" + length + " > " + maxLength * 3 + ")");
			byte[] bytes = new byte[length];
			buf.readBytes(bytes);
			String s = new String(bytes, StandardCharsets.UTF_8);
			if (s.length() > maxLength) throw new IllegalArgumentException("The received string length is longer than maximum allowed (" + s.length() + " > " + maxLength + ")");
			return s;
		});
	}

	static class_9139<ByteBuf, byte[]> method_56895(int maxLength) {
		return class_9139.method_56437((buf, bytes) -> {
			if (bytes.length > maxLength) throw new IllegalArgumentException("ByteArray with size " + bytes.length + " is bigger than allowed " + maxLength);
			writeVarInt(buf, bytes.length);
			buf.writeBytes(bytes);
		}, buf -> {
			int length = readVarInt(buf);
			if (length > maxLength) throw new IllegalArgumentException("ByteArray with size " + length + " is bigger than allowed " + maxLength);
			byte[] bytes = new byte[length];
			buf.readBytes(bytes);
			return bytes;
		});
	}

	static <B extends ByteBuf, V> class_9139.class_9140<B, V, List<V>> method_56363() {
		return method_58000(Integer.MAX_VALUE);
	}

	static <B extends ByteBuf, V> class_9139.class_9140<B, V, List<V>> method_58000(int maxSize) {
		return codec -> class_9139.method_56437((buf, list) -> {
			if (list.size() > maxSize) throw new IllegalArgumentException("List too big (" + list.size() + " > " + maxSize + ")");
			writeVarInt(buf, list.size());
			for (V v : list) codec.encode(buf, v);
		}, buf -> {
			int size = readVarInt(buf);
			if (size > maxSize) throw new IllegalArgumentException(size + " elements exceeded max size of: " + maxSize);
			List<V> list = new ArrayList<>(Math.min(size, 65536));
			for (int i = 0; i < size; i++) list.add(codec.decode(buf));
			return list;
		});
	}

	private static void writeVarInt(ByteBuf buf, int value) {
		while ((value & -128) != 0) {
			buf.writeByte(value & 127 | 128);
			value >>>= 7;
		}
		buf.writeByte(value);
	}

	private static int readVarInt(ByteBuf buf) {
		int value = 0;
		int shift = 0;
		byte b;
		do {
			b = buf.readByte();
			value |= (b & 127) << shift;
			shift += 7;
			if (shift > 35) throw new IllegalArgumentException("VarInt too big");
		} while ((b & 128) != 0);
		return value;
	}

	private static void writeVarLong(ByteBuf buf, long value) {
		while ((value & -128L) != 0L) {
			buf.writeByte((int) (value & 127L) | 128);
			value >>>= 7;
		}
		buf.writeByte((int) value);
	}

	private static long readVarLong(ByteBuf buf) {
		long value = 0L;
		int shift = 0;
		byte b;
		do {
			b = buf.readByte();
			value |= (long) (b & 127) << shift;
			shift += 7;
			if (shift > 70) throw new IllegalArgumentException("VarLong too big");
		} while ((b & 128) != 0);
		return value;
	}
}
