// Stand-in for Minecraft's EntityRendererFactory (yarn client.render.entity.EntityRendererFactory): makes an entity renderer from the renderers' context.
package net.minecraft;

@FunctionalInterface
public interface class_5617<T extends class_1297> {
	class_897<T> create(class_5618 context);

	/** Context: what an entity renderer is made with. */
	class class_5618 {
		/**
		 * Unlike Minecraft's context, this holds only the model loader.
		 */
		private final class_5599 modelLoader;

		public class_5618(class_5599 modelLoader) {
			this.modelLoader = modelLoader;
		}

		/** A model part of the entity model loader (Minecraft's getPart). */
		class_630 part(class_5601 layer) {
			return modelLoader.method_32072(layer);
		}
	}
}
