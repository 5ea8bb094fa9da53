// Stand-in for Minecraft's NbtComponent (yarn component.type.NbtComponent): an NBT compound kept as item data.
package net.minecraft;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

public final class class_9279 {
	public static final class_9279 field_49302 = new class_9279(new class_2487());
	/** Saves the compound as it is, into NBT (the only format the stand-in saves to). */
	public static final Codec<class_9279> field_49303 = new Codec<>() {
		@SuppressWarnings("unchecked")
		@Override
		public <T> DataResult<T> encode(class_9279 input, DynamicOps<T> ops, T prefix) {
			// Minecraft's codec can save to any ops, JSON included, but this stub fails for
			// anything but NBT.
			if (!(ops.empty() instanceof class_2520)) return DataResult.error(() -> "NBT component data needs NBT ops");
			return DataResult.success((T) input.nbt.method_10553());
		}

		@Override
		public <T> DataResult<Pair<class_9279, T>> decode(DynamicOps<T> ops, T input) {
			if (!(input instanceof class_2487 nbt)) return DataResult.error(() -> "Not a compound tag: " + input);
			return DataResult.success(Pair.of(method_57456(nbt), input));
		}
	};
	private final class_2487 nbt;

	private class_9279(class_2487 nbt) {
		this.nbt = nbt;
	}

	public static class_9279 method_57456(class_2487 nbt) {
		return new class_9279(nbt.method_10553());
	}

	public class_2487 method_57461() {
		return nbt.method_10553();
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof class_9279 other && other.nbt.equals(nbt);
	}

	@Override
	public int hashCode() {
		return nbt.hashCode();
	}

	@Override
	public String toString() {
		return nbt.toString();
	}
}
