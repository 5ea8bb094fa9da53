// Stand-in for Minecraft's BakedQuad (yarn client.render.model.BakedQuad): four vertices (8 ints each: x, y, z as float bits, colour, u, v, light, normal), a tint index and a face.
package net.minecraft;

public class class_777 {
	private final int[] vertexData;
	private final int colorIndex;
	private final class_2350 face;

	/**
	 * Takes no sprite or shade flag, unlike Minecraft's BakedQuad.
	 */
	public class_777(int[] vertexData, int colorIndex, class_2350 face) {
		this.vertexData = vertexData;
		this.colorIndex = colorIndex;
		this.face = face;
	}

	/** getVertexData. */
	public int[] method_3357() {
		return vertexData;
	}

	/** The tint index the item's colour provider is asked for; -1 for none. */
	int colorIndex() {
		return colorIndex;
	}

	class_2350 face() {
		return face;
	}
}
