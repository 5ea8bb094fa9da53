// Stand-in for Minecraft's PersistentState (yarn world.PersistentState): saved data of a world, written to NBT when dirty.
package net.minecraft;

import java.util.function.BiFunction;
import java.util.function.Supplier;

public abstract class class_18 {
	private boolean dirty;

	public abstract class_2487 method_75(class_2487 nbt, class_7225.class_7874 registries);

	public void method_80() {
		method_78(true);
	}

	public void method_78(boolean dirty) {
		this.dirty = dirty;
	}

	public boolean method_79() {
		return dirty;
	}

	/** The file's compound: the data under "data", as PersistentState.save writes it. */
	class_2487 toFile(class_7225.class_7874 registries) {
		class_2487 file = new class_2487();
		file.method_10566("data", method_75(new class_2487(), registries));
		// Unlike Minecraft's save, no DataVersion tag, and dirty stays set.
		return file;
	}

	/** How to make a state empty, how to read one from its saved data, and its data-fix type. */
	public record class_8645<T extends class_18>(Supplier<T> comp_1659, BiFunction<class_2487, class_7225.class_7874, T> comp_1660, class_4284 comp_1661) {
	}
}
