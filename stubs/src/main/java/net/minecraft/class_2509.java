// Stand-in for Minecraft's NbtOps (yarn nbt.NbtOps): DynamicOps over NBT; int lists become int arrays, and int arrays read as lists.
package net.minecraft;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapLike;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.IntStream;
import java.util.stream.Stream;
import org.jetbrains.annotations.Nullable;

public class class_2509 implements DynamicOps<class_2520> {
	/** INSTANCE */
	public static final class_2509 field_11560 = new class_2509();

	protected class_2509() {
	}

	@Override
	public class_2520 empty() {
		return class_2491.field_21033;
	}

	@Override
	public class_2520 createNumeric(Number i) {
		return class_2489.method_23241(i.doubleValue());
	}

	@Override
	public class_2520 createByte(byte value) {
		return class_2481.method_23233(value);
	}

	@Override
	public class_2520 createInt(int value) {
		return class_2497.method_23247(value);
	}

	@Override
	public class_2520 createLong(long value) {
		return class_2503.method_23251(value);
	}

	@Override
	public class_2520 createBoolean(boolean value) {
		return class_2481.method_23234(value);
	}

	@Override
	public DataResult<Number> getNumberValue(class_2520 input) {
		return input instanceof class_2514 number
				? DataResult.success(number.method_10702())
				: DataResult.error(() -> "Not a number");
	}

	@Override
	public class_2520 createString(String value) {
		return class_2519.method_23256(value);
	}

	@Override
	public DataResult<String> getStringValue(class_2520 input) {
		return input instanceof class_2519 string
				? DataResult.success(string.method_10714())
				: DataResult.error(() -> "Not a string");
	}

	@Override
	public DataResult<class_2520> mergeToList(class_2520 list, class_2520 value) {
		return mergeToList(list, List.of(value));
	}

	@Override
	public DataResult<class_2520> mergeToList(class_2520 list, List<class_2520> values) {
		if (!(list instanceof class_2483<?>) && list != empty()) {
			return DataResult.error(() -> "mergeToList called with not a list: " + list, list);
		}
		List<class_2520> all = new ArrayList<>();
		if (list instanceof class_2483<?> existing) {
			all.addAll(existing);
		}
		all.addAll(values);
		return DataResult.success(collect(all));
	}

	@Override
	public DataResult<class_2520> mergeToMap(class_2520 map, class_2520 key, class_2520 value) {
		return mergeToMap(map, Map.of(key, value));
	}

	@Override
	public DataResult<class_2520> mergeToMap(class_2520 map, Map<class_2520, class_2520> values) {
		if (!(map instanceof class_2487) && map != empty()) {
			return DataResult.error(() -> "mergeToMap called with not a map: " + map, map);
		}
		class_2487 result = map instanceof class_2487 compound ? compound.method_10553() : new class_2487();
		List<class_2520> badKeys = new ArrayList<>();
		values.forEach((key, value) -> {
			if (key instanceof class_2519) {
				result.method_10566(key.method_10714(), value);
			} else {
				badKeys.add(key);
			}
		});
		if (!badKeys.isEmpty()) {
			return DataResult.error(() -> "some keys are not strings: " + badKeys, result);
		}
		return DataResult.success(result);
	}

	@Override
	public DataResult<Stream<Pair<class_2520, class_2520>>> getMapValues(class_2520 input) {
		return input instanceof class_2487 compound
				? DataResult.success(entries(compound))
				: DataResult.error(() -> "Not a map: " + input);
	}

	@Override
	public DataResult<MapLike<class_2520>> getMap(class_2520 input) {
		if (!(input instanceof class_2487 compound)) {
			return DataResult.error(() -> "Not a map: " + input);
		}
		return DataResult.success(new MapLike<>() {
			@Override
			public @Nullable class_2520 get(class_2520 key) {
				return compound.method_10580(key.method_10714());
			}

			@Override
			public @Nullable class_2520 get(String key) {
				return compound.method_10580(key);
			}

			@Override
			public Stream<Pair<class_2520, class_2520>> entries() {
				return class_2509.this.entries(compound);
			}

			@Override
			public String toString() {
				return "MapLike[" + compound + "]";
			}
		});
	}

	private Stream<Pair<class_2520, class_2520>> entries(class_2487 compound) {
		return compound.method_10541().stream().map(key -> Pair.of(createString(key), compound.method_10580(key)));
	}

	@Override
	public class_2520 createMap(Stream<Pair<class_2520, class_2520>> map) {
		class_2487 compound = new class_2487();
		map.forEach(pair -> compound.method_10566(pair.getFirst().method_10714(), pair.getSecond()));
		return compound;
	}

	@Override
	public DataResult<Stream<class_2520>> getStream(class_2520 input) {
		return input instanceof class_2483<?> list
				? DataResult.success(list.stream().map(element -> (class_2520) element))
				: DataResult.error(() -> "Not a list");
	}

	@Override
	public class_2520 createList(Stream<class_2520> input) {
		return collect(input.toList());
	}

	@Override
	public DataResult<IntStream> getIntStream(class_2520 input) {
		return input instanceof class_2495 array
				? DataResult.success(IntStream.of(array.method_10588()))
				: DynamicOps.super.getIntStream(input);
	}

	@Override
	public class_2520 createIntList(IntStream input) {
		return new class_2495(input.toArray());
	}

	/** As Minecraft's list collector: a non-empty list of ints becomes an int array, anything else an NbtList. */
	private static class_2520 collect(List<class_2520> elements) {
		// Only int lists become arrays here; Minecraft's NbtOps also turns all-byte lists into a
		// byte array and all-long lists into a long array, so those stay NbtLists in this stub.
		if (!elements.isEmpty() && elements.stream().allMatch(element -> element instanceof class_2497)) {
			return new class_2495(elements.stream().mapToInt(element -> ((class_2497) element).method_10701()).toArray());
		}
		class_2499 list = new class_2499();
		list.addAll(elements);
		return list;
	}

	@Override
	public String toString() {
		return "NBT";
	}
}
