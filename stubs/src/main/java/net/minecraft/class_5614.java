// Stand-in for Minecraft's BlockEntityRendererFactory (yarn client.render.block.entity.BlockEntityRendererFactory): makes a block-entity renderer from the renderers' context.
package net.minecraft;

@FunctionalInterface
public interface class_5614<T extends class_2586> {
	class_827<T> create(class_5615 context);

	/** Context: what a block-entity renderer is made with. */
	class class_5615 {
		/**
		 * Unlike Minecraft's context, this holds only the text renderer.
		 */
		private final class_327 textRenderer;

		public class_5615(class_327 textRenderer) {
			this.textRenderer = textRenderer;
		}

		public class_327 method_32143() {
			return textRenderer;
		}
	}
}
