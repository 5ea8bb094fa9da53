// Stand-in for Minecraft's TextCodecs (yarn text.TextCodecs): Text through any DynamicOps (saved NBT) and over packets, content, arguments, siblings and formatting intact.
package net.minecraft;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapLike;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

public final class class_8824 {
	/**
	 * CODEC. As in Minecraft, a plain literal is a bare string; anything else is a map of
	 * {@code text} or {@code translate} + {@code with}, {@code extra} (siblings) and {@code formatting}.
	 * NBT lists hold one element type, so inside {@code with} and {@code extra} every text is a map and
	 * a number, boolean or string argument is wrapped as {@code {"": value}}, as Minecraft's NbtOps
	 * wraps the elements of a mixed list.
	 */
	public static final Codec<class_2561> field_46597 = new Codec<>() {
		@Override
		public <T> DataResult<T> encode(class_2561 input, DynamicOps<T> ops, T prefix) {
			return ops.mergeToPrimitive(prefix, write(ops, input, true));
		}

		@Override
		public <T> DataResult<Pair<class_2561, T>> decode(DynamicOps<T> ops, T input) {
			return read(ops, input).map(text -> Pair.of(text, input));
		}
	};
	/** REGISTRY_PACKET_CODEC */
	public static final class_9139<class_9129, class_2561> field_48540 = class_9139.method_56437(class_8824::writePacket, class_8824::readPacket);
	/** UNLIMITED_REGISTRY_PACKET_CODEC */
	public static final class_9139<class_9129, class_2561> field_49666 = class_9139.method_56437(class_8824::writePacket, class_8824::readPacket);

	private class_8824() {
	}

	/** Every Text here is a MutableText; any other is carried as its plain string. */
	private static class_5250 mutable(class_2561 text) {
		return text instanceof class_5250 m ? m : class_2561.method_43470(text.getString());
	}

	private static <T> T write(DynamicOps<T> ops, class_2561 input, boolean bare) {
		class_5250 text = mutable(input);
		if (bare && text.literal() != null && text.siblings().isEmpty() && text.formatting().isEmpty()) {
			return ops.createString(text.literal());
		}
		List<Pair<T, T>> map = new ArrayList<>();
		if (text.literal() != null) {
			map.add(Pair.of(ops.createString("text"), ops.createString(text.literal())));
		} else {
			map.add(Pair.of(ops.createString("translate"), ops.createString(text.key())));
			if (text.args().length > 0) {
				map.add(Pair.of(ops.createString("with"), ops.createList(Stream.of(text.args()).map(arg -> writeArg(ops, arg)))));
			}
		}
		if (!text.siblings().isEmpty()) {
			map.add(Pair.of(ops.createString("extra"), ops.createList(text.siblings().stream().map(s -> write(ops, s, false)))));
		}
		// Style is stored as a list of formatting names under formatting, unlike Minecraft, which
		// writes style fields such as bold or color into the text map. Other content kinds (score,
		// selector, keybind, nbt) and click or hover events have no form here.
		if (!text.formatting().isEmpty()) {
			map.add(Pair.of(ops.createString("formatting"), ops.createList(text.formatting().stream().map(f -> ops.createString(f.name())))));
		}
		return ops.createMap(map.stream());
	}

	/** An argument stays a number, boolean or string where it is one (wrapped); anything else goes as text. */
	private static <T> T writeArg(DynamicOps<T> ops, Object arg) {
		if (arg instanceof class_2561 text) return write(ops, text, false);
		T value;
		if (arg instanceof String s) value = ops.createString(s);
		else if (arg instanceof Boolean b) value = ops.createBoolean(b);
		else if (arg instanceof Integer || arg instanceof Short || arg instanceof Byte) value = ops.createInt(((Number) arg).intValue());
		else if (arg instanceof Long l) value = ops.createLong(l);
		else if (arg instanceof Number n) value = ops.createNumeric(n);
		else return write(ops, class_2561.method_43470(String.valueOf(arg)), false);
		return ops.createMap(Stream.of(Pair.of(ops.createString(""), value)));
	}

	private static <T> DataResult<class_2561> read(DynamicOps<T> ops, T input) {
		DataResult<String> plain = ops.getStringValue(input);
		if (plain.result().isPresent()) {
			return DataResult.success(class_2561.method_43470(plain.result().get()));
		}
		return ops.getMap(input).flatMap(map -> {
			class_5250 text;
			String literal = string(ops, map.get("text"));
			String key = string(ops, map.get("translate"));
			if (literal != null) {
				text = class_2561.method_43470(literal);
			} else if (key != null) {
				List<Object> args = new ArrayList<>();
				for (T arg : list(ops, map, "with")) {
					DataResult<Object> value = readArg(ops, arg);
					if (value.result().isEmpty()) return value.map(v -> (class_2561) null);
					args.add(value.result().get());
				}
				text = class_2561.method_43469(key, args.toArray());
			} else {
				return DataResult.error(() -> "Text has neither text nor translate: " + input);
			}
			for (T sibling : list(ops, map, "extra")) {
				DataResult<class_2561> value = read(ops, sibling);
				if (value.result().isEmpty()) return value;
				text.method_10852(value.result().get());
			}
			for (T format : list(ops, map, "formatting")) {
				String name = string(ops, format);
				if (name == null) return DataResult.error(() -> "Not a formatting: " + format);
				text.method_27692(class_124.valueOf(name));
			}
			return DataResult.success(text);
		});
	}

	private static <T> DataResult<Object> readArg(DynamicOps<T> ops, T input) {
		T wrapped = ops.getMap(input).result().map(map -> map.get("")).orElse(null);
		T arg = wrapped != null ? wrapped : input;
		String s = string(ops, arg);
		if (s != null) return DataResult.success(s);
		DataResult<Number> number = ops.getNumberValue(arg);
		if (number.result().isPresent()) return DataResult.success(number.result().get());
		return read(ops, arg).map(text -> (Object) text);
	}

	private static <T> String string(DynamicOps<T> ops, T value) {
		return value == null ? null : ops.getStringValue(value).result().orElse(null);
	}

	private static <T> List<T> list(DynamicOps<T> ops, MapLike<T> map, String name) {
		T value = map.get(name);
		return value == null ? List.of() : ops.getStream(value).result().map(Stream::toList).orElse(List.of());
	}

	/**
	 * Both packet codecs write this same flag, string and varint layout and apply the same string
	 * limit. In Minecraft they send the codec's NBT form, and only the unlimited codec skips the
	 * NBT size limit.
	 */
	private static void writePacket(class_9129 buf, class_2561 input) {
		class_5250 text = mutable(input);
		buf.writeBoolean(text.literal() != null);
		if (text.literal() != null) {
			buf.method_10788(text.literal(), Integer.MAX_VALUE / 3);
		} else {
			buf.method_10788(text.key(), Integer.MAX_VALUE / 3);
			buf.method_10804(text.args().length);
			for (Object arg : text.args()) writePacketArg(buf, arg);
		}
		buf.method_10804(text.siblings().size());
		for (class_2561 sibling : text.siblings()) writePacket(buf, sibling);
		buf.method_10804(text.formatting().size());
		for (class_124 format : text.formatting()) buf.method_10804(format.ordinal());
	}

	/** Argument kinds on the wire: 0 text, 1 string, 2 int, 3 long, 4 float, 5 double, 6 boolean. */
	private static void writePacketArg(class_9129 buf, Object arg) {
		if (arg instanceof String s) {
			buf.writeByte(1);
			buf.method_10788(s, Integer.MAX_VALUE / 3);
		} else if (arg instanceof Integer || arg instanceof Short || arg instanceof Byte) {
			buf.writeByte(2);
			buf.writeInt(((Number) arg).intValue());
		} else if (arg instanceof Long l) {
			buf.writeByte(3);
			buf.writeLong(l);
		} else if (arg instanceof Float f) {
			buf.writeByte(4);
			buf.writeFloat(f);
		} else if (arg instanceof Number n) {
			buf.writeByte(5);
			buf.writeDouble(n.doubleValue());
		} else if (arg instanceof Boolean b) {
			buf.writeByte(6);
			buf.writeBoolean(b);
		} else {
			buf.writeByte(0);
			writePacket(buf, arg instanceof class_2561 t ? t : class_2561.method_43470(String.valueOf(arg)));
		}
	}

	private static class_2561 readPacket(class_9129 buf) {
		class_5250 text;
		if (buf.readBoolean()) {
			text = class_2561.method_43470(buf.method_10800(Integer.MAX_VALUE / 3));
		} else {
			String key = buf.method_10800(Integer.MAX_VALUE / 3);
			Object[] args = new Object[buf.method_10816()];
			for (int i = 0; i < args.length; i++) {
				args[i] = switch (buf.readByte()) {
					case 0 -> readPacket(buf);
					case 1 -> buf.method_10800(Integer.MAX_VALUE / 3);
					case 2 -> buf.readInt();
					case 3 -> buf.readLong();
					case 4 -> buf.readFloat();
					case 5 -> buf.readDouble();
					case 6 -> buf.readBoolean();
					default -> throw new IllegalArgumentException("Unknown text argument kind");
				};
			}
			text = class_2561.method_43469(key, args);
		}
		for (int i = buf.method_10816(); i > 0; i--) text.method_10852(readPacket(buf));
		for (int i = buf.method_10816(); i > 0; i--) text.method_27692(class_124.values()[buf.method_10816()]);
		return text;
	}
}
