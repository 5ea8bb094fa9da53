// Stand-in for Minecraft's WorldRenderer (yarn client.render.WorldRenderer): the world part of a frame: entities and block entities near the camera through their registered renderers, then the after-translucent event; and the light at a block.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import net.fabricmc.fabric.api.client.rendering.v1.BlockEntityRendererRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.LivingEntityFeatureRendererRegistrationCallback;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;

public class class_761 {
	private final class_310 client;
	private final class_4604 frustum = new class_4604();
	/** The renderers made so far, by block-entity type and entity type (null: nothing registered for it). */
	private final Map<class_2591<?>, class_827<?>> blockEntityRenderers = new HashMap<>();
	private final Map<class_1299<?>, class_897<?>> entityRenderers = new HashMap<>();
	private class_1007 playerRenderer;
	private class_1007 slimPlayerRenderer;

	public class_761(class_310 client) {
		this.client = client;
	}

	/**
	 * getLightmapCoordinates: the packed light at a block. The stand-in world has no light engine: sky light is full and
	 * block light is what the block there gives off.
	 */
	public static int method_23794(class_1920 world, class_2338 pos) {
		return class_765.method_23687(world.method_8320(pos).method_26213(), 15);
	}

	/**
	 * The world part of a frame: each entity its renderer says is close enough to see (not the camera's own in first
	 * person), moved to its place relative to the camera; each block entity within its renderer's distance, moved to
	 * its block relative to the camera, with the light there; then {@code WorldRenderEvents.AFTER_TRANSLUCENT}.
	 */
	public void render(class_9779 tickCounter, class_4184 camera) {
		class_638 world = client.field_1687;
		float tickDelta = tickCounter.method_60637(false);
		class_243 cam = camera.method_19326();
		class_4597.class_4598 immediate = client.method_22940().method_23000();
		class_4587 matrices = new class_4587();
		for (class_1297 entity : world.entities()) {
			// Minecraft also draws the camera's own entity in first person while that entity
			// sleeps; here it is always skipped.
			if (entity == client.method_1560() && client.field_1690.method_31044().method_31034()) continue;
			renderEntity(entity, tickDelta, cam, matrices, immediate, world);
		}
		for (class_2586 blockEntity : world.blockEntities()) renderBlockEntity(blockEntity, tickDelta, cam, matrices, immediate, world);
		immediate.method_22993();
		// Unlike Fabric's, this context is given no camera, world, matrices or vertex consumers.
		WorldRenderEvents.AFTER_TRANSLUCENT.invoker().afterTranslucent(new WorldRenderContext() {
		});
	}

	@SuppressWarnings("unchecked")
	private <T extends class_1297> void renderEntity(T entity, float tickDelta, class_243 cam, class_4587 matrices, class_4597 buffers, class_638 world) {
		class_897<T> renderer = (class_897<T>) entityRenderer(entity);
		if (renderer == null || !renderer.method_3933(entity, frustum, cam.field_1352, cam.field_1351, cam.field_1350)) return;
		double x = entity.field_6038 + (entity.method_23317() - entity.field_6038) * tickDelta;
		double y = entity.field_5971 + (entity.method_23318() - entity.field_5971) * tickDelta;
		double z = entity.field_5989 + (entity.method_23321() - entity.field_5989) * tickDelta;
		matrices.method_22903();
		matrices.method_46416((float) (x - cam.field_1352), (float) (y - cam.field_1351), (float) (z - cam.field_1350));
		renderer.method_3936(entity, entity.method_5705(tickDelta), tickDelta, matrices, buffers, method_23794(world, entity.method_24515()));
		matrices.method_22909();
	}

	@SuppressWarnings("unchecked")
	private <T extends class_2586> void renderBlockEntity(T blockEntity, float tickDelta, class_243 cam, class_4587 matrices, class_4597 buffers,
			class_638 world) {
		// Made on first use; Minecraft builds every block-entity renderer when resources reload.
		class_827<T> renderer = (class_827<T>) blockEntityRenderers.computeIfAbsent(blockEntity.method_11017(), type -> {
			class_5614<?> factory = BlockEntityRendererRegistry.get(type);
			return factory == null ? null : factory.create(new class_5614.class_5615(client.field_1772));
		});
		if (renderer == null || !renderer.method_33892(blockEntity, cam)) return;
		class_2338 pos = blockEntity.method_11016();
		matrices.method_22903();
		matrices.method_46416((float) (pos.method_10263() - cam.field_1352), (float) (pos.method_10264() - cam.field_1351),
				(float) (pos.method_10260() - cam.field_1350));
		renderer.method_3569(blockEntity, tickDelta, matrices, buffers, method_23794(world, pos), class_4608.field_21444);
		matrices.method_22909();
	}

	/** The renderer for an entity: a player's by its arms; otherwise the one registered for its type, made on first use. */
	private class_897<?> entityRenderer(class_1297 entity) {
		class_5617.class_5618 context = new class_5617.class_5618(client.method_31974());
		if (entity instanceof class_742 player) {
			boolean slim = player.method_52814().comp_1629() == class_8685.class_7920.field_41122;
			if (slim && slimPlayerRenderer == null) slimPlayerRenderer = withFeatures(class_1299.field_6097, new class_1007(context, true), context);
			if (!slim && playerRenderer == null) playerRenderer = withFeatures(class_1299.field_6097, new class_1007(context, false), context);
			return slim ? slimPlayerRenderer : playerRenderer;
		}
		// Minecraft builds every entity renderer, and runs the feature callback, when resources
		// reload, not on first use.
		return entityRenderers.computeIfAbsent(entity.method_5864(), type -> {
			class_5617<?> factory = EntityRendererRegistry.get(type);
			if (factory == null) return null;
			class_897<?> renderer = factory.create(context);
			return renderer instanceof class_922<?, ?> living ? withFeatures(type, living, context) : renderer;
		});
	}

	/** A new living renderer gets the feature layers that mods add through Fabric's registration callback. */
	@SuppressWarnings({"unchecked", "rawtypes"})
	private <R extends class_922<?, ?>> R withFeatures(class_1299<?> type, R renderer, class_5617.class_5618 context) {
		LivingEntityFeatureRendererRegistrationCallback.EVENT.invoker().registerRenderers((class_1299) type, renderer,
				new LivingEntityFeatureRendererRegistrationCallback.RegistrationHelper() {
					@Override
					public <T extends class_1309> void register(class_3887<T, ? extends class_583<T>> feature) {
						((class_922) renderer).method_4046(feature);
					}
				}, context);
		return renderer;
	}
}
