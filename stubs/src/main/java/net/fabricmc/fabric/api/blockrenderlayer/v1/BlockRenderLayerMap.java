// Stand-in for Fabric API's BlockRenderLayerMap: the render layer of each block (the stand-in draws no terrain; it keeps the map).
package net.fabricmc.fabric.api.blockrenderlayer.v1;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.class_1921;
import net.minecraft.class_2248;

public interface BlockRenderLayerMap {
	BlockRenderLayerMap INSTANCE = new BlockRenderLayerMap() {
		private final Map<class_2248, class_1921> layers = new HashMap<>();

		@Override
		public void putBlock(class_2248 block, class_1921 renderLayer) {
			layers.put(block, renderLayer);
		}

		@Override
		public class_1921 get(class_2248 block) {
			return layers.get(block);
		}
	};

	void putBlock(class_2248 block, class_1921 renderLayer);

	/** The layer put for a block, or null (the stand-in's lookup, as vanilla's RenderLayers reads the map). */
	class_1921 get(class_2248 block);
}
