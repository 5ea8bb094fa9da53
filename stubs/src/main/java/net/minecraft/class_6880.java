// Stand-in for Minecraft's RegistryEntry (yarn registry.entry.RegistryEntry): a registered value with its key.
package net.minecraft;

public interface class_6880<T> {
	T comp_349();

	boolean method_40225(class_5321<T> key);

	/** isIn: whether the entry is in the tag; an entry with no key is in none. */
	default boolean method_40220(class_6862<T> tag) {
		return false;
	}

	static <T> class_6880<T> method_40223(T value) {
		return new class_6880<>() {
			public T comp_349() { return value; }
			public boolean method_40225(class_5321<T> key) { return false; }
		};
	}

	final class class_6883<T> implements class_6880<T> {
		private final class_5321<T> key;
		private final T value;

		class_6883(class_5321<T> key, T value) {
			this.key = key;
			this.value = value;
		}

		@Override
		public T comp_349() {
			return value;
		}

		@Override
		public boolean method_40225(class_5321<T> key) {
			return this.key == key;
		}

		@Override
		public boolean method_40220(class_6862<T> tag) {
			return tag.contains(key.method_29177());
		}

		public class_5321<T> method_40237() {
			return key;
		}
	}
}
