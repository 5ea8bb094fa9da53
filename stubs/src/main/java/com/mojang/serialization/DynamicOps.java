// Stand-in for DataFixerUpper's DynamicOps (com.mojang.serialization.DynamicOps): how to build and read values of one serialized format T.
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

public interface DynamicOps<T> {
	T empty();

	T createNumeric(Number i);

	default T createByte(byte value) {
		return createNumeric(value);
	}

	default T createInt(int value) {
		return createNumeric(value);
	}

	default T createLong(long value) {
		return createNumeric(value);
	}

	DataResult<Number> getNumberValue(T input);

	default DataResult<Boolean> getBooleanValue(T input) {
		return getNumberValue(input).map(number -> number.byteValue() != 0);
	}

	default T createBoolean(boolean value) {
		return createByte((byte) (value ? 1 : 0));
	}

	DataResult<String> getStringValue(T input);

	T createString(String value);

	DataResult<T> mergeToList(T list, T value);

	default DataResult<T> mergeToList(T list, List<T> values) {
		DataResult<T> result = DataResult.success(list);
		for (T value : values) {
			result = result.flatMap(r -> mergeToList(r, value));
		}
		return result;
	}

	DataResult<T> mergeToMap(T map, T key, T value);

	default DataResult<T> mergeToMap(T map, Map<T, T> values) {
		DataResult<T> result = DataResult.success(map);
		for (Map.Entry<T, T> entry : values.entrySet()) {
			result = result.flatMap(r -> mergeToMap(r, entry.getKey(), entry.getValue()));
		}
		return result;
	}

	default DataResult<T> mergeToPrimitive(T prefix, T value) {
		if (!Objects.equals(prefix, empty())) {
			return DataResult.error(() -> "Do not know how to append a primitive value " + value + " to " + prefix, value);
		}
		return DataResult.success(value);
	}

	DataResult<Stream<Pair<T, T>>> getMapValues(T input);

	default DataResult<MapLike<T>> getMap(T input) {
		return getMapValues(input).map(entries -> {
			// A repeated key here silently keeps its last value, while DFU's default getMap
			// collects with Pair.toMap and turns the duplicate into an error result.
			Map<T, T> map = new LinkedHashMap<>();
			entries.forEach(p -> map.put(p.getFirst(), p.getSecond()));
			return MapLike.forMap(map, this);
		});
	}

	T createMap(Stream<Pair<T, T>> map);

	DataResult<Stream<T>> getStream(T input);

	T createList(Stream<T> input);

	default DataResult<IntStream> getIntStream(T input) {
		return getStream(input).flatMap(stream -> {
			List<T> list = stream.collect(Collectors.toList());
			if (list.stream().allMatch(element -> getNumberValue(element).isSuccess())) {
				return DataResult.success(list.stream().mapToInt(element -> getNumberValue(element).getOrThrow().intValue()));
			}
			return DataResult.error(() -> "Some elements are not ints: " + input);
		});
	}

	default T createIntList(IntStream input) {
		return createList(input.mapToObj(this::createInt));
	}

	default RecordBuilder<T> mapBuilder() {
		return new RecordBuilder.MapBuilder<>(this);
	}
}
