// Stand-in for Minecraft's AbstractSoundInstance (yarn client.sound.AbstractSoundInstance): a sound's event, category, position, volume and pitch.
package net.minecraft;

public abstract class class_1102 implements class_1113 {
	private final class_3414 sound;
	protected float field_5442 = 1.0F;
	protected float field_5441 = 1.0F;
	protected double field_5439;
	protected double field_5450;
	protected double field_5449;
	protected boolean field_5446;
	protected int field_5451;
	protected class_1113.class_1114 field_5440 = class_1113.class_1114.field_5476;
	protected boolean field_18936;

	/**
	 * Category and random are dropped here; Minecraft keeps both, for getCategory and for picking
	 * the variant.
	 */
	protected class_1102(class_3414 sound, class_3419 category, class_5819 random) {
		this.sound = sound;
	}

	@Override
	public class_2960 method_4775() {
		return sound.method_14833();
	}

	@Override
	public boolean method_4785() {
		return false;
	}
}
