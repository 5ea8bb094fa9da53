// Stand-in for Minecraft's ParticleType (yarn particle.ParticleType): a kind of particle and the effect type it takes.
package net.minecraft;

public abstract class class_2396<T extends class_2394> {
	/**
	 * This stub drops alwaysShow; Minecraft keeps it for shouldAlwaysSpawn.
	 */
	protected class_2396(boolean alwaysShow) {
	}
}
