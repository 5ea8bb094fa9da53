// Stand-in for DataFixerUpper's UnboundedMapCodec (com.mojang.serialization.codecs.UnboundedMapCodec): a map with any keys, as a map value.
package com.mojang.serialization.codecs;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.RecordBuilder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

public record UnboundedMapCodec<K, V>(Codec<K> keyCodec, Codec<V> elementCodec) implements Codec<Map<K, V>> {
	@Override
	public <T> DataResult<T> encode(Map<K, V> input, DynamicOps<T> ops, T prefix) {
		RecordBuilder<T> builder = ops.mapBuilder();
		for (Map.Entry<K, V> entry : input.entrySet()) {
			builder.add(keyCodec.encodeStart(ops, entry.getKey()), elementCodec.encodeStart(ops, entry.getValue()));
		}
		return builder.build(prefix);
	}

	@Override
	public <T> DataResult<Pair<Map<K, V>, T>> decode(DynamicOps<T> ops, T input) {
		return ops.getMap(input).flatMap(map -> {
			Map<K, V> read = new LinkedHashMap<>();
			List<String> errors = new ArrayList<>();
			map.entries().forEach(entry -> {
				Optional<K> key = keyCodec.parse(ops, entry.getFirst()).resultOrPartial(errors::add);
				Optional<V> value = elementCodec.parse(ops, entry.getSecond()).resultOrPartial(errors::add);
				if (key.isPresent() && value.isPresent()) {
					// A repeated decoded key silently overwrites the earlier one, while DFU keeps
					// the first value and reports a duplicate-entry error.
					read.put(key.get(), value.get());
				}
			});
			// Map.copyOf gives no defined entry order, while DFU's ImmutableMap result keeps the
			// order of the entries.
			Pair<Map<K, V>, T> pair = Pair.of(Map.copyOf(read), input);
			if (errors.isEmpty()) {
				return DataResult.success(pair);
			}
			String message = String.join("; ", errors);
			return DataResult.error(() -> message, pair);
		});
	}

	@Override
	public String toString() {
		return "UnboundedMapCodec[" + keyCodec + " -> " + elementCodec + "]";
	}
}
