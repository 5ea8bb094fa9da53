// Stand-in for Minecraft's EntityType (yarn entity.EntityType): the factory, spawn group and size of a kind of entity.
package net.minecraft;

/**
 * Holds an entity type's factory, spawn group and size. Only three vanilla types are present, plus
 * a builder for other types.
 */
public class class_1299<T extends class_1297> {
	public static final class_1299<class_1657> field_6097 = new class_1299<>(null, class_1311.field_17715, 0.6F, 1.8F, 1.62F, false, "minecraft:player");
	public static final class_1299<class_1542> field_6052 = new class_1299<>(class_1542::new, class_1311.field_17715, 0.25F, 0.25F, 0.2125F, true, "minecraft:item");
	public static final class_1299<class_1646> field_6077 = new class_1299<>(class_1646::new, class_1311.field_17715, 0.6F, 1.95F, 1.62F, true, "minecraft:villager");

	private final class_4049<T> factory;
	private final class_1311 spawnGroup;
	private final float width;
	private final float height;
	private final float eyeHeight;
	private final boolean saveable;
	private final String id;

	class_1299(class_4049<T> factory, class_1311 spawnGroup, float width, float height, float eyeHeight, boolean saveable, String id) {
		this.factory = factory;
		this.spawnGroup = spawnGroup;
		this.width = width;
		this.height = height;
		this.eyeHeight = eyeHeight;
		this.saveable = saveable;
		this.id = id;
	}

	/** A new entity of this type in the world (not yet spawned), or null when the type has no factory. */
	public T method_5883(class_1937 world) {
		return factory == null ? null : factory.create(this, world);
	}

	public String method_5882() {
		return "entity." + id.replace(':', '.');
	}

	float width() {
		return width;
	}

	float height() {
		return height;
	}

	float eyeHeight() {
		return eyeHeight;
	}

	@Override
	public String toString() {
		return id;
	}

	/** Creates an entity of a type in a world. */
	@FunctionalInterface
	public interface class_4049<T extends class_1297> {
		T create(class_1299<T> type, class_1937 world);
	}

	public static class class_1300<T extends class_1297> {
		private final class_4049<T> factory;
		private final class_1311 spawnGroup;
		private float width = 0.6F;
		private float height = 1.8F;
		private boolean saveable = true;

		private class_1300(class_4049<T> factory, class_1311 spawnGroup) {
			this.factory = factory;
			this.spawnGroup = spawnGroup;
		}

		public static <T extends class_1297> class_1300<T> method_5903(class_4049<T> factory, class_1311 spawnGroup) {
			return new class_1300<>(factory, spawnGroup);
		}

		public class_1300<T> method_17687(float width, float height) {
			this.width = width;
			this.height = height;
			return this;
		}

		public class_1300<T> method_5904() {
			this.saveable = false;
			return this;
		}

		/**
		 * Ignores the tracking range, and the tick interval below is ignored the same way.
		 * Minecraft stores both on the built type.
		 */
		public class_1300<T> method_27299(int maxTrackingRange) {
			return this;
		}

		public class_1300<T> method_27300(int trackingTickInterval) {
			return this;
		}

		public class_1299<T> method_5905(String id) {
			return new class_1299<>(factory, spawnGroup, width, height, height * 0.85F, saveable, id);
		}
	}
}
