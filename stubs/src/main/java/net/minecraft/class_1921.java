// Stand-in for Minecraft's RenderLayer (yarn client.render.RenderLayer): named render layers; the stand-in draws nothing.
package net.minecraft;

public abstract class class_1921 extends class_4668 {
	private final class_293 format;
	private final class_293.class_5596 mode;

	public class_1921(String name, class_293 format, class_293.class_5596 mode, int bufferSize, boolean crumbling, boolean translucent, Runnable begin, Runnable end) {
		super(name, begin, end);
		this.format = format;
		this.mode = mode;
	}

	/**
	 * Each call makes a new layer with one fixed format and mode and empty setup, unlike
	 * Minecraft, whose layers carry their own format and render state.
	 */
	private static class_1921 named(String name) {
		return new class_1921(name, class_290.field_1576, class_293.class_5596.field_27382, 256, false, false, () -> {}, () -> {}) {
		};
	}

	public static class_1921 method_23028(class_2960 texture) {
		return named("text " + texture);
	}

	public static class_1921 method_23572(class_2960 texture) {
		return named("entity_solid " + texture);
	}

	public static class_1921 method_23580(class_2960 texture) {
		return named("entity_translucent " + texture);
	}

	public static class_1921 method_25448(class_2960 texture) {
		return named("armor_cutout_no_cull " + texture);
	}

	/**
	 * The u and v offsets are ignored; Minecraft scrolls the swirl texture by them.
	 */
	public static class_1921 method_23018(class_2960 texture, float u, float v) {
		return named("energy_swirl " + texture);
	}

	public static class_1921 method_23026(class_2960 texture) {
		return named("eyes " + texture);
	}

	public static class_1921 method_51784() {
		return named("gui");
	}

	public static class_1921 method_23581() {
		return named("cutout");
	}

	public static class_1921 method_23583() {
		return named("translucent");
	}

	/** The layer the item renderer draws item models in (Minecraft's item_entity_translucent_cull over the block atlas). */
	static class_1921 itemEntityTranslucentCull() {
		return named("item_entity_translucent_cull " + class_1059.field_5275);
	}

	public static class_1921 method_23593() {
		return named("lightning");
	}

	/**
	 * The phases are ignored here, unlike Minecraft.
	 */
	protected static class_4687 method_24049(String name, class_293 format, class_293.class_5596 mode, int bufferSize, boolean crumbling, boolean translucent, class_4688 phases) {
		return new class_4687(name, format, mode, bufferSize, crumbling, translucent);
	}

	static final class class_4687 extends class_1921 {
		class_4687(String name, class_293 format, class_293.class_5596 mode, int bufferSize, boolean crumbling, boolean translucent) {
			super(name, format, mode, bufferSize, crumbling, translucent, () -> {}, () -> {});
		}
	}

	protected static final class class_4688 {
		public static class_4689 method_23598() {
			return new class_4689();
		}

		public static final class class_4689 {
			public class_4689 method_34578(class_4668.class_5942 program) {
				return this;
			}

			public class_4689 method_23615(class_4668.class_4685 transparency) {
				return this;
			}

			public class_4689 method_23616(class_4668.class_4686 mask) {
				return this;
			}

			public class_4689 method_23603(class_4668.class_4671 cull) {
				return this;
			}

			public class_4689 method_23604(class_4668.class_4672 depth) {
				return this;
			}

			public class_4688 method_23617(boolean outline) {
				return new class_4688();
			}
		}
	}
}
