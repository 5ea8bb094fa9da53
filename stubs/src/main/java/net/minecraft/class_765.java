// Stand-in for Minecraft's LightmapTextureManager (yarn client.render.LightmapTextureManager): packed light coordinates.
package net.minecraft;

public final class class_765 {
	private class_765() {
	}

	/** pack: block light in bits 4..7, sky light in bits 20..23. */
	public static int method_23687(int block, int sky) {
		return block << 4 | sky << 20;
	}
}
