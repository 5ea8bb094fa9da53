// Stand-in for Minecraft's AbstractBlock (yarn block.AbstractBlock): a block's behaviour hooks, its settings and its states.
package net.minecraft;

import com.google.common.collect.ImmutableMap;
import com.mojang.serialization.MapCodec;
import java.util.function.Function;
import java.util.function.ToIntFunction;

public abstract class class_4970 implements class_1935 {
	/** The order in which a block tells its six neighbours about a change of its state. */
	static final class_2350[] DIRECTIONS = {class_2350.field_11039, class_2350.field_11034, class_2350.field_11043, class_2350.field_11035, class_2350.field_11033, class_2350.field_11036};
	protected final class_2251 field_23155;
	protected final boolean field_23159;

	protected class_4970(class_2251 settings) {
		this.field_23155 = settings;
		this.field_23159 = settings.collidable;
	}

	protected abstract MapCodec<? extends class_2248> method_53969();

	/** A codec that makes the block from fresh settings; blocks are never read back from data here. */
	protected static <B extends class_2248> MapCodec<B> method_54094(Function<class_2251, B> factory) {
		return MapCodec.unit(() -> factory.apply(class_2251.method_9637()));
	}

	protected class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
		return class_259.method_1077();
	}

	protected class_265 method_9549(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
		return field_23159 ? state.method_26172(world, pos, context) : class_259.method_1073();
	}

	protected class_2680 method_9559(class_2680 state, class_2350 direction, class_2680 neighborState, class_1936 world, class_2338 pos, class_2338 neighborPos) {
		return state;
	}

	protected void method_9612(class_2680 state, class_1937 world, class_2338 pos, class_2248 sourceBlock, class_2338 sourcePos, boolean notify) {
	}

	/** Removes the block entity when the block at {@code pos} becomes another block. */
	protected void method_9536(class_2680 state, class_1937 world, class_2338 pos, class_2680 newState, boolean moved) {
		if (state.method_31709() && !state.method_27852(newState.method_26204())) world.method_8544(pos);
	}

	protected boolean method_9558(class_2680 state, class_4538 world, class_2338 pos) {
		return true;
	}

	/** Whether a block item being placed may replace this state: only replaceable states, and not by their own item. */
	protected boolean method_9616(class_2680 state, class_1750 context) {
		return field_23155.replaceable && (context.method_8041().method_7960() || !context.method_8041().method_31574(method_8389()));
	}

	protected void method_9588(class_2680 state, class_3218 world, class_2338 pos, class_5819 random) {
	}

	protected class_9062 method_55765(class_1799 stack, class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_1268 hand, class_3965 hit) {
		return class_9062.field_47731;
	}

	protected class_1269 method_55766(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_3965 hit) {
		return class_1269.field_5811;
	}

	protected class_2464 method_9604(class_2680 state) {
		return class_2464.field_11458;
	}

	protected boolean method_9498(class_2680 state) {
		return false;
	}

	protected int method_9572(class_2680 state, class_1937 world, class_2338 pos) {
		return 0;
	}

	protected int method_9524(class_2680 state, class_1922 world, class_2338 pos, class_2350 direction) {
		return 0;
	}

	protected class_2680 method_9598(class_2680 state, class_2470 rotation) {
		return state;
	}

	protected class_2680 method_9569(class_2680 state, class_2415 mirror) {
		return state;
	}

	public static class class_2251 {
		ToIntFunction<class_2680> luminance = state -> 0;
		boolean collidable = true;
		boolean replaceable;

		public static class_2251 method_9637() {
			return new class_2251();
		}

		public class_2251 method_9631(ToIntFunction<class_2680> luminance) {
			this.luminance = luminance;
			return this;
		}

		public class_2251 method_9634() {
			this.collidable = false;
			return this;
		}

		/** Not opaque: only light and drawing care, which the stand-in does not compute. */
		public class_2251 method_22488() {
			return this;
		}

		/** Hardness and blast resistance: the stand-in breaks blocks at once and has no explosions. */
		public class_2251 method_9632(float strength) {
			return this;
		}

		public class_2251 method_9629(float hardness, float resistance) {
			return this;
		}

		/** Drops only with the right tool: the stand-in reads no loot tables, so a break drops nothing anyway. */
		public class_2251 method_29292() {
			return this;
		}

		/** Sounds are not played by the stand-in. */
		public class_2251 method_9626(class_2498 sounds) {
			return this;
		}

		/** Map colours: the stand-in draws no maps. */
		public class_2251 method_31710(class_3620 color) {
			return this;
		}

		/** The stand-in has no pistons. */
		public class_2251 method_50012(class_3619 behavior) {
			return this;
		}

		/** The stand-in has no fire. */
		public class_2251 method_50013() {
			return this;
		}
	}

	public abstract static class class_4971 extends class_2688<class_2248, class_2680> {
		protected class_4971(class_2248 block, ImmutableMap<class_2769<?>, Comparable<?>> entries) {
			super(block, entries);
		}

		private class_2680 self() {
			return (class_2680) this;
		}

		public class_2248 method_26204() {
			return field_24739;
		}

		public boolean method_27852(class_2248 block) {
			return field_24739 == block;
		}

		public boolean method_26164(class_6862<class_2248> tag) {
			return tag.contains(class_7923.field_41175.method_10221(field_24739));
		}

		public boolean method_26215() {
			// Only plain air counts here; Minecraft also counts cave air and void air.
			return field_24739 == class_2246.field_10124;
		}

		public boolean method_31709() {
			return field_24739 instanceof class_2343;
		}

		public int method_26213() {
			return field_24739.field_23155.luminance.applyAsInt(self());
		}

		public class_265 method_26172(class_1922 world, class_2338 pos, class_3726 context) {
			return field_24739.method_9530(self(), world, pos, context);
		}

		public class_265 method_26220(class_1922 world, class_2338 pos) {
			return field_24739.method_9549(self(), world, pos, class_3726.method_16194());
		}

		/** Whether the collision shape is the whole cube. */
		public boolean method_26234(class_1922 world, class_2338 pos) {
			return class_259.isFullCube(method_26220(world, pos));
		}

		public boolean method_26166(class_1750 context) {
			return field_24739.method_9616(self(), context);
		}

		public boolean method_26184(class_4538 world, class_2338 pos) {
			return field_24739.method_9558(self(), world, pos);
		}

		public class_2680 method_26186(class_2470 rotation) {
			return field_24739.method_9598(self(), rotation);
		}

		public class_2680 method_26191(class_2350 direction, class_2680 neighborState, class_1936 world, class_2338 pos, class_2338 neighborPos) {
			return field_24739.method_9559(self(), direction, neighborState, world, pos, neighborPos);
		}

		public boolean method_26221() {
			return field_24739.method_9498(self());
		}

		public int method_26195(class_2350 direction, class_1922 world, class_2338 pos) {
			return field_24739.method_9524(self(), world, pos, direction);
		}

		/** The hooks the host calls when it runs the game: stand-in entry points, as AbstractBlockState forwards them. */
		public void onStateReplaced(class_1937 world, class_2338 pos, class_2680 newState, boolean moved) {
			field_24739.method_9536(self(), world, pos, newState, moved);
		}

		public void neighborUpdate(class_1937 world, class_2338 pos, class_2248 sourceBlock, class_2338 sourcePos, boolean notify) {
			field_24739.method_9612(self(), world, pos, sourceBlock, sourcePos, notify);
		}

		public void scheduledTick(class_3218 world, class_2338 pos, class_5819 random) {
			field_24739.method_9588(self(), world, pos, random);
		}

		public class_9062 onUseWithItem(class_1799 stack, class_1937 world, class_1657 player, class_1268 hand, class_3965 hit) {
			return field_24739.method_55765(stack, self(), world, hit.method_17777(), player, hand, hit);
		}

		public class_1269 onUse(class_1937 world, class_1657 player, class_3965 hit) {
			return field_24739.method_55766(self(), world, hit.method_17777(), player, hit);
		}

		public int comparatorOutput(class_1937 world, class_2338 pos) {
			return field_24739.method_9572(self(), world, pos);
		}

		/** Tells each neighbour about this state, which may change or break it (Block.replace). */
		public void updateNeighbors(class_1936 world, class_2338 pos, int flags, int maxUpdateDepth) {
			for (class_2350 direction : DIRECTIONS) {
				class_2338 neighborPos = pos.method_10093(direction);
				class_2680 neighbor = world.method_8320(neighborPos);
				class_2680 updated = neighbor.method_26191(direction.method_10153(), self(), world, neighborPos, pos);
				class_2248.replace(neighbor, updated, world, neighborPos, flags, maxUpdateDepth);
			}
		}
	}
}
