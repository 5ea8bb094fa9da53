// Stand-in for DataFixerUpper's RecordBuilder (com.mojang.serialization.RecordBuilder): collects the fields of a map value, then merges them into a prefix.
package com.mojang.serialization;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;
import java.util.stream.Collectors;

public interface RecordBuilder<T> {
	DynamicOps<T> ops();

	RecordBuilder<T> add(T key, T value);

	RecordBuilder<T> add(T key, DataResult<T> value);

	RecordBuilder<T> add(DataResult<T> key, DataResult<T> value);

	DataResult<T> build(T prefix);

	default RecordBuilder<T> add(String key, T value) {
		return add(ops().createString(key), value);
	}

	default RecordBuilder<T> add(String key, DataResult<T> value) {
		return add(ops().createString(key), value);
	}

	final class MapBuilder<T> implements RecordBuilder<T> {
		private final DynamicOps<T> ops;
		private final Map<T, T> entries = new LinkedHashMap<>();
		private final List<Supplier<String>> errors = new ArrayList<>();

		public MapBuilder(DynamicOps<T> ops) {
			this.ops = ops;
		}

		@Override
		public DynamicOps<T> ops() {
			return ops;
		}

		@Override
		public RecordBuilder<T> add(T key, T value) {
			entries.put(key, value);
			return this;
		}

		@Override
		public RecordBuilder<T> add(T key, DataResult<T> value) {
			return add(DataResult.success(key), value);
		}

		@Override
		public RecordBuilder<T> add(DataResult<T> key, DataResult<T> value) {
			key.error().ifPresent(e -> errors.add(e.messageSupplier()));
			value.error().ifPresent(e -> errors.add(e.messageSupplier()));
			key.resultOrPartial(m -> { }).ifPresent(k -> value.resultOrPartial(m -> { }).ifPresent(v -> entries.put(k, v)));
			return this;
		}

		@Override
		public DataResult<T> build(T prefix) {
			DataResult<T> merged = ops.mergeToMap(prefix, entries);
			if (errors.isEmpty()) {
				return merged;
			}
			List<Supplier<String>> all = List.copyOf(errors);
			Supplier<String> message = () -> all.stream().map(Supplier::get).collect(Collectors.joining("; "));
			return merged.result().<DataResult<T>>map(r -> DataResult.error(message, r)).orElseGet(() -> DataResult.error(message));
		}
	}
}
