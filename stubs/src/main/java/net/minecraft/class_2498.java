// Stand-in for Minecraft's BlockSoundGroup (yarn sound.BlockSoundGroup): a block's sounds; the stand-in plays none, so it keeps volume and pitch.
package net.minecraft;

public class class_2498 {
	public static final class_2498 field_11547 = new class_2498(1.0F, 1.0F);
	public static final class_2498 field_11544 = new class_2498(1.0F, 1.0F);
	public static final class_2498 field_11533 = new class_2498(1.0F, 1.5F);
	public static final class_2498 field_11537 = new class_2498(1.0F, 1.0F);
	public static final class_2498 field_11543 = new class_2498(1.0F, 1.0F);
	public static final class_2498 field_22146 = new class_2498(1.0F, 1.0F);
	private final float volume;
	private final float pitch;

	public class_2498(float volume, float pitch) {
		this.volume = volume;
		this.pitch = pitch;
	}
}
