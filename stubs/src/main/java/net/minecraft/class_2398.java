// Stand-in for Minecraft's ParticleTypes (yarn particle.ParticleTypes): the vanilla particle types the mod spawns (they draw nothing).
package net.minecraft;

public final class class_2398 {
	/**
	 * These types are plain objects in no particle-type registry, unlike Minecraft, which
	 * registers each under its id.
	 */
	public static final class_2400 field_11201 = new class_2400(false);
	public static final class_2400 field_11203 = new class_2400(false);
	public static final class_2400 field_11204 = new class_2400(false);
	public static final class_2400 field_11207 = new class_2400(false);
	public static final class_2400 field_11211 = new class_2400(false);
	public static final class_2400 field_11214 = new class_2400(false);
	/** The item-crumb type, whose effect is an ItemStackParticleEffect. */
	public static final class_2396<class_2392> field_11218 = new class_2396<>(false) {
	};
	public static final class_2400 field_11220 = new class_2400(false);
	public static final class_2400 field_11224 = new class_2400(false);
	public static final class_2400 field_11246 = new class_2400(false);
	public static final class_2400 field_11248 = new class_2400(false);
	public static final class_2400 field_11251 = new class_2400(false);
	public static final class_2400 field_20537 = new class_2400(false);
	public static final class_2400 field_23190 = new class_2400(false);
	public static final class_2400 field_27783 = new class_2400(false);
	public static final class_2400 field_28013 = new class_2400(false);
	public static final class_2400 field_29642 = new class_2400(false);
	public static final class_2400 field_29644 = new class_2400(false);
	public static final class_2400 field_46911 = new class_2400(false);

	private class_2398() {
	}
}
