/*
 * Provides one shared render type for the disco glow, created once when the class loads and
 * returned by glow(). The class extends class_1921 so it can read that class's protected static
 * fields to build the render state.
 */
package com.example.client.disco;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1921;
import net.minecraft.class_290;
import net.minecraft.class_293;

/** Glow render type for unculled, colour-only quads. */
@Environment(EnvType.CLIENT)
final class DiscoRenderTypes extends class_1921 {
	/**
	 * Built once from the vertex format, draw mode, buffer size 1536 and a state chain that ends
	 * with method_23617(false). Every caller shares this one instance.
	 */
	private static final class_1921 GLOW = class_1921.method_24049(
			"minigamesarcade_disco_glow",
			class_290.field_1576,
			class_293.class_5596.field_27382,
			1536,
			false,
			true,
			class_1921.class_4688.method_23598()
					.method_34578(DiscoRenderTypes.field_29429)
					.method_23615(DiscoRenderTypes.field_21367)
					.method_23616(DiscoRenderTypes.field_21350)
					.method_23603(DiscoRenderTypes.field_21345)
					.method_23604(DiscoRenderTypes.field_21348)
					.method_23617(false));

	/**
	 * Only here to satisfy the superclass constructor; nothing in this class calls it.
	 */
	private DiscoRenderTypes() {
		super("", class_290.field_1576, class_293.class_5596.field_27382, 0, false, false, () -> {}, () -> {});
	}

	static class_1921 glow() {
		return GLOW;
	}
}
