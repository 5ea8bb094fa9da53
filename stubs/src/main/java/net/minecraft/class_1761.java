// Stand-in for Minecraft's ItemGroup (yarn item.ItemGroup): a creative tab, its row, name, icon and entry collector, and the entries it lists.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Supplier;

public class class_1761 {
	private final class_7915 row;
	private final int column;
	private final class_2561 displayName;
	private final Supplier<class_1799> iconSupplier;
	private final class_7914 entryCollector;
	private Collection<class_1799> displayStacks = List.of();

	private class_1761(class_7915 row, int column, class_2561 displayName, Supplier<class_1799> iconSupplier, class_7914 entryCollector) {
		this.row = row;
		this.column = column;
		this.displayName = displayName;
		this.iconSupplier = iconSupplier;
		this.entryCollector = entryCollector;
	}

	/** updateEntries: lists the tab's entries for the context, as the creative inventory does; a stack listed twice throws, as in Minecraft. */
	public void method_47306(class_8128 context) {
		List<class_1799> stacks = new ArrayList<>();
		// Takes no feature flags, so no stack is skipped as Minecraft skips items of disabled
		// features.
		entryCollector.accept(context, stack -> {
			if (stack.method_7947() != 1) throw new IllegalArgumentException("Stack size must be exactly 1");
			for (class_1799 listed : stacks) {
				if (class_1799.method_31577(listed, stack)) {
					throw new IllegalStateException("Accidentally adding the same item stack twice " + stack + " to a Creative Mode Tab: " + displayName.getString());
				}
			}
			stacks.add(stack);
		});
		displayStacks = List.copyOf(stacks);
	}

	/** getDisplayStacks: the entries the last update listed. */
	public Collection<class_1799> method_47313() {
		return displayStacks;
	}

	public static class_7913 method_47307(class_7915 row, int column) {
		return new class_7913(row, column);
	}

	/** Top or bottom row of the creative tabs. */
	public enum class_7915 {
		field_41049, field_41050
	}

	/** Fills a tab with its entries. */
	@FunctionalInterface
	public interface class_7914 {
		void accept(class_8128 context, class_7704 entries);
	}

	/** Where a tab's entries go. */
	@FunctionalInterface
	public interface class_7704 {
		void method_45420(class_1799 stack);

		default void method_45421(class_1935 item) {
			method_45420(new class_1799(item));
		}
	}

	/** What the entries may depend on: operator rights and the registries. */
	public record class_8128(boolean comp_1252, class_7225.class_7874 comp_1253) {
	}

	public static class class_7913 {
		private final class_7915 row;
		private final int column;
		private class_2561 displayName = class_2561.method_43470("");
		private Supplier<class_1799> iconSupplier = () -> class_1799.field_8037;
		private class_7914 entryCollector = (context, entries) -> {
		};

		class_7913(class_7915 row, int column) {
			this.row = row;
			this.column = column;
		}

		public class_7913 method_47321(class_2561 displayName) {
			this.displayName = displayName;
			return this;
		}

		public class_7913 method_47320(Supplier<class_1799> iconSupplier) {
			this.iconSupplier = iconSupplier;
			return this;
		}

		public class_7913 method_47317(class_7914 entryCollector) {
			this.entryCollector = entryCollector;
			return this;
		}

		public class_1761 method_47324() {
			return new class_1761(row, column, displayName, iconSupplier, entryCollector);
		}
	}
}
