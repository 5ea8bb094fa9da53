// Stand-in for Minecraft's RenderPhase (yarn client.render.RenderPhase): named render states; the stand-in draws nothing.
package net.minecraft;

public abstract class class_4668 {
	protected static final class_4671 field_21345 = new class_4671("no_cull");
	protected static final class_4672 field_21348 = new class_4672("lequal_depth_test");
	protected static final class_4686 field_21350 = new class_4686("color_write");
	protected static final class_4685 field_21367 = new class_4685("lightning_transparency");
	protected static final class_5942 field_29429 = new class_5942("lightning_program");
	protected final String field_21363;

	/**
	 * The begin and end actions are dropped here, so no render state is set; Minecraft's
	 * RenderPhase keeps them and runs them when drawing starts and ends.
	 */
	public class_4668(String name, Runnable begin, Runnable end) {
		this.field_21363 = name;
	}

	@Override
	public String toString() {
		return field_21363;
	}

	protected static class class_4671 extends class_4668 {
		class_4671(String name) {
			super(name, () -> {}, () -> {});
		}
	}

	protected static class class_4672 extends class_4668 {
		class_4672(String name) {
			super(name, () -> {}, () -> {});
		}
	}

	protected static class class_4686 extends class_4668 {
		class_4686(String name) {
			super(name, () -> {}, () -> {});
		}
	}

	protected static class class_4685 extends class_4668 {
		class_4685(String name) {
			super(name, () -> {}, () -> {});
		}
	}

	protected static class class_5942 extends class_4668 {
		class_5942(String name) {
			super(name, () -> {}, () -> {});
		}
	}
}
