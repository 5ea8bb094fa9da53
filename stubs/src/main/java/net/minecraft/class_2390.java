// Stand-in for Minecraft's DustParticleEffect (yarn particle.DustParticleEffect): coloured dust of a size.
package net.minecraft;

import org.joml.Vector3f;

public class class_2390 implements class_2394 {
	private final Vector3f color;
	private final float scale;

	public class_2390(Vector3f color, float scale) {
		this.color = color;
		// The scale is kept as given; Minecraft clamps it to 0.01..4.
		this.scale = scale;
	}
}
