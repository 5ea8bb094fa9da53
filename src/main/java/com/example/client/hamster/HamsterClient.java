/*
 * Registers the client renderers for the hamster entity, the race track block entity and the cage
 * block entity with Fabric's renderer registries.
 */
package com.example.client.hamster;

import com.example.hamster.ModHamsters;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.BlockEntityRendererRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;

@Environment(EnvType.CLIENT)
public final class HamsterClient {
	private HamsterClient() {
	}

	/**
	 * Binds each renderer constructor to its type. The registries call these constructors later,
	 * so nothing here builds a renderer directly.
	 */
	public static void register() {
		EntityRendererRegistry.register(ModHamsters.HAMSTER, HamsterRenderer::new);
		BlockEntityRendererRegistry.register(ModHamsters.RACE_TRACK_ENTITY, HamsterRaceRenderer::new);
		BlockEntityRendererRegistry.register(ModHamsters.CAGE_ENTITY, HamsterCageRenderer::new);
	}
}
