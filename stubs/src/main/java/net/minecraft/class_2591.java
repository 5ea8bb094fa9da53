// Stand-in for Minecraft's BlockEntityType (yarn block.entity.BlockEntityType): makes one kind of block entity, for the blocks it belongs to.
package net.minecraft;

import java.util.Set;
import java.util.function.BiFunction;
import org.jetbrains.annotations.Nullable;

public class class_2591<T extends class_2586> {
	private final BiFunction<class_2338, class_2680, ? extends T> factory;
	private final Set<class_2248> blocks;

	public class_2591(BiFunction<class_2338, class_2680, ? extends T> factory, Set<class_2248> blocks) {
		this.factory = factory;
		this.blocks = new java.util.HashSet<>(blocks);
	}

	@Nullable
	public T method_11032(class_2338 pos, class_2680 state) {
		return factory.apply(pos, state);
	}

	public boolean method_20526(class_2680 state) {
		return blocks.contains(state.method_26204());
	}

	@Override
	public String toString() {
		return "BlockEntityType{" + class_7923.field_41181.method_10221(this) + "}";
	}
}
