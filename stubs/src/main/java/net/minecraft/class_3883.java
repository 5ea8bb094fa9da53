// Stand-in for Minecraft's FeatureRendererContext (yarn client.render.entity.feature.FeatureRendererContext): the renderer a feature layer draws with.
package net.minecraft;

public interface class_3883<T extends class_1297, M extends class_583<T>> {
	/** getModel. */
	M method_4038();

	class_2960 method_3931(T entity);
}
