package com.example.client.disco;

import com.example.client.ArcadeSoundSettings;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1101;
import net.minecraft.class_1113;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_310;
import net.minecraft.class_3414;
import net.minecraft.class_3419;

/**
 * The disco ball's looping shimmer, positioned at the ball and faded in and out
 * towards a target volume.
 */
@Environment(EnvType.CLIENT)
final class DiscoShimmer extends class_1101 implements ArcadeSoundSettings.Tagged {
	/**
	 * Kept as its own copy so later changes to the passed position cannot move the tracked cage
	 * position.
	 */
	private final class_2338 pos;
	private final class_1937 level;
	float target;
	float pitchTarget = 0.82F;
	float gain;
	int fed;
	boolean dying;

	DiscoShimmer(class_3414 event, class_2338 pos, class_1937 level) {
		// Starts silent at volume 0 and fades up towards target in the tick.
		super(event, class_3419.field_15245, class_1113.method_43221());
		this.pos = pos.method_10062();
		this.level = level;
		this.field_5446 = true;
		this.field_5451 = 0;
		this.field_5440 = class_1113.class_1114.field_5476;
		this.field_18936 = false;
		// Sound is centred on the block and 0.35 above its base.
		this.field_5439 = pos.method_10263() + 0.5;
		this.field_5450 = pos.method_10264() + 0.35;
		this.field_5449 = pos.method_10260() + 0.5;
		this.field_5442 = 0.0F;
		this.field_5441 = pitchTarget;
	}

	@Override
	public boolean method_4785() {
		return true;
	}

	@Override
	public int arcadeKind() {
		return 2;
	}

	@Override
	public class_2338 arcadePos() {
		return pos;
	}

	@Override
	public void method_16896() {
		class_310 client = class_310.method_1551();
		// Stops at once if the player has left the world this sound was started in.
		if (client.field_1687 != level) {
			method_24876();
			return;
		}
		// Fades out once the feed counter runs past five ticks without being reset.
		if (++fed > 5) {
			dying = true;
		}
		float goal = dying ? 0.0F : target;
		// Fading out is slightly faster: from 1.0 it takes 25 ticks against about 34 to fade in.
		float speed = dying ? 0.04F : 0.03F;
		gain = gain < goal ? Math.min(goal, gain + speed) : Math.max(goal, gain - speed);
		// Plays at the level the sound tuner set for this ball.
		field_5442 = gain * ArcadeSoundSettings.level(this);
		// Pitch eases 10% of the remaining gap per tick rather than jumping.
		field_5441 += (pitchTarget - field_5441) * 0.10F;
		// Finishes only once fully faded, so the sound never cuts off loud.
		if (dying && gain <= 0.0001F) {
			method_24876();
		}
	}
}
