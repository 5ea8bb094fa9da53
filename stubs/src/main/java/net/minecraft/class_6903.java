// Stand-in for Minecraft's RegistryOps (yarn registry.RegistryOps): registry-aware ops; here every call goes straight to the format's own ops (NbtOps).
package net.minecraft;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapLike;
import com.mojang.serialization.RecordBuilder;
import java.util.List;
import java.util.Map;
import java.util.stream.IntStream;
import java.util.stream.Stream;

/**
 * Unlike Minecraft's RegistryOps, this holds no registry lookup, so codecs get no registry entries
 * through it. Calls it doesn't override, such as createShort, createFloat and createDouble, run
 * DynamicOps's defaults on this class rather than going to the wrapped ops.
 */
public final class class_6903<T> implements DynamicOps<T> {
	private final DynamicOps<T> delegate;

	class_6903(DynamicOps<T> delegate) {
		this.delegate = delegate;
	}

	@Override
	public T empty() {
		return delegate.empty();
	}

	@Override
	public T createNumeric(Number i) {
		return delegate.createNumeric(i);
	}

	@Override
	public T createByte(byte value) {
		return delegate.createByte(value);
	}

	@Override
	public T createInt(int value) {
		return delegate.createInt(value);
	}

	@Override
	public T createLong(long value) {
		return delegate.createLong(value);
	}

	@Override
	public DataResult<Number> getNumberValue(T input) {
		return delegate.getNumberValue(input);
	}

	@Override
	public DataResult<Boolean> getBooleanValue(T input) {
		return delegate.getBooleanValue(input);
	}

	@Override
	public T createBoolean(boolean value) {
		return delegate.createBoolean(value);
	}

	@Override
	public DataResult<String> getStringValue(T input) {
		return delegate.getStringValue(input);
	}

	@Override
	public T createString(String value) {
		return delegate.createString(value);
	}

	@Override
	public DataResult<T> mergeToList(T list, T value) {
		return delegate.mergeToList(list, value);
	}

	@Override
	public DataResult<T> mergeToList(T list, List<T> values) {
		return delegate.mergeToList(list, values);
	}

	@Override
	public DataResult<T> mergeToMap(T map, T key, T value) {
		return delegate.mergeToMap(map, key, value);
	}

	@Override
	public DataResult<T> mergeToMap(T map, Map<T, T> values) {
		return delegate.mergeToMap(map, values);
	}

	@Override
	public DataResult<T> mergeToPrimitive(T prefix, T value) {
		return delegate.mergeToPrimitive(prefix, value);
	}

	@Override
	public DataResult<Stream<Pair<T, T>>> getMapValues(T input) {
		return delegate.getMapValues(input);
	}

	@Override
	public DataResult<MapLike<T>> getMap(T input) {
		return delegate.getMap(input);
	}

	@Override
	public T createMap(Stream<Pair<T, T>> map) {
		return delegate.createMap(map);
	}

	@Override
	public DataResult<Stream<T>> getStream(T input) {
		return delegate.getStream(input);
	}

	@Override
	public T createList(Stream<T> input) {
		return delegate.createList(input);
	}

	@Override
	public DataResult<IntStream> getIntStream(T input) {
		return delegate.getIntStream(input);
	}

	@Override
	public T createIntList(IntStream input) {
		return delegate.createIntList(input);
	}

	@Override
	public RecordBuilder<T> mapBuilder() {
		return delegate.mapBuilder();
	}

	@Override
	public String toString() {
		return "RegistryOps[" + delegate + "]";
	}
}
