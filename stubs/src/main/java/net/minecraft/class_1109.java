// Stand-in for Minecraft's PositionedSoundInstance (yarn client.sound.PositionedSoundInstance): a one-shot sound.
package net.minecraft;

public class class_1109 extends class_1102 {
	private class_1109(class_3414 sound, class_3419 category, float volume, float pitch) {
		super(sound, category, class_1113.method_43221());
		this.field_5442 = volume;
		this.field_5441 = pitch;
	}

	/** master: a sound at the listener, not placed in the world. */
	public static class_1109 method_4757(class_3414 sound, float pitch, float volume) {
		// Minecraft's master sound also turns attenuation off.
		class_1109 instance = new class_1109(sound, class_3419.field_15250, volume, pitch);
		instance.field_18936 = true;
		return instance;
	}
}
