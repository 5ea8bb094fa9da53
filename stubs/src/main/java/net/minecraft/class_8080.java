// Stand-in for Minecraft's LimbAnimator (yarn entity.LimbAnimator): how far and how fast a living entity's limbs swing as it walks.
package net.minecraft;

public class class_8080 {
	private float prevSpeed;
	private float speed;
	private float pos;

	/** Minecraft's updateLimbs: the speed eases towards the new one; the swing advances by it. */
	void update(float speed, float multiplier) {
		this.prevSpeed = this.speed;
		this.speed += (speed - this.speed) * multiplier;
		this.pos += this.speed;
	}

	public float method_48570(float tickDelta) {
		return prevSpeed + tickDelta * (speed - prevSpeed);
	}

	public float method_48572(float tickDelta) {
		return pos - speed * (1.0F - tickDelta);
	}
}
