// Stand-in for Minecraft's SoundInstance (yarn client.sound.SoundInstance): a sound to play, by its event's id.
package net.minecraft;

public interface class_1113 {
	/** createRandom: the random a sound picks its variant with. */
	static class_5819 method_43221() {
		return class_5819.method_43047();
	}

	/** getId: the sound event's id. */
	class_2960 method_4775();

	/** shouldAlwaysPlay: starts even at volume 0. */
	boolean method_4785();

	/** AttenuationType: how the sound fades with distance. */
	enum class_1114 {
		field_5476
	}
}
