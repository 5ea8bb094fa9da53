// Stand-in for Minecraft's ParticleEffect (yarn particle.ParticleEffect): what a particle call shows; the stand-in draws no particles.
package net.minecraft;

public interface class_2394 {
}
