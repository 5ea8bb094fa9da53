// Stand-in for Minecraft's BlockEntity (yarn block.entity.BlockEntity): data kept at one block, saved to NBT and copied to the client.
package net.minecraft;

import org.jetbrains.annotations.Nullable;

public abstract class class_2586 {
	private final class_2591<?> type;
	@Nullable
	protected class_1937 field_11863;
	protected final class_2338 field_11867;
	protected boolean field_11865;
	private class_2680 cachedState;

	public class_2586(class_2591<?> type, class_2338 pos, class_2680 state) {
		this.type = type;
		this.field_11867 = pos.method_10062();
		this.cachedState = state;
	}

	@Nullable
	public class_1937 method_10997() {
		return field_11863;
	}

	public void method_31662(class_1937 world) {
		this.field_11863 = world;
	}

	public boolean method_11002() {
		return field_11863 != null;
	}

	public class_2338 method_11016() {
		return field_11867;
	}

	public class_2680 method_11010() {
		return cachedState;
	}

	public void method_31664(class_2680 state) {
		this.cachedState = state;
	}

	public class_2591<?> method_11017() {
		return type;
	}

	protected void method_11014(class_2487 nbt, class_7225.class_7874 registries) {
	}

	protected void method_11007(class_2487 nbt, class_7225.class_7874 registries) {
	}

	/** Loads the block entity from NBT (a save, or an update from the server). */
	public final void method_58690(class_2487 nbt, class_7225.class_7874 registries) {
		method_11014(nbt, registries);
	}

	/** The block entity's data, as saved (its components are not kept by the stand-in). */
	public final class_2487 method_38244(class_7225.class_7874 registries) {
		return method_58692(registries);
	}

	/** The block entity's data without its components. */
	public final class_2487 method_58692(class_7225.class_7874 registries) {
		class_2487 nbt = new class_2487();
		method_11007(nbt, registries);
		return nbt;
	}

	/** Tells the world its chunk has changed, and comparators beside it to look again. */
	public void method_5431() {
		// Only comparators are told here; Minecraft first marks the world at this position dirty
		// as well.
		if (field_11863 != null && !cachedState.method_26215()) field_11863.method_8455(field_11867, cachedState.method_26204());
	}

	public boolean method_11015() {
		return field_11865;
	}

	public void method_11012() {
		this.field_11865 = true;
	}

	public void method_10996() {
		this.field_11865 = false;
	}

	/** The NBT a client gets with the chunk; nothing unless the block entity says. */
	public class_2487 method_16887(class_7225.class_7874 registries) {
		return new class_2487();
	}

	/** The packet that brings a changed block entity to clients; none unless the block entity says. */
	@Nullable
	public class_2596<class_2602> method_38235() {
		return null;
	}

	/** Reads the block entity's data from the components of the item that placed it. */
	protected void method_57568(class_9473 components) {
	}

	/** Writes the block entity's data into the components of an item made from it. */
	protected void method_57567(class_9323.class_9324 components) {
	}

	/** Reads the components of the stack that placed this block entity (BlockEntity.readComponents(ItemStack)). */
	public final void method_58683(class_1799 stack) {
		method_57568(new class_9473() {
			@Override
			public <T> @Nullable T method_58694(class_9331<T> type) {
				return stack.method_57824(type);
			}
		});
	}

	public interface class_9473 {
		@Nullable
		<T> T method_58694(class_9331<T> type);
	}
}
