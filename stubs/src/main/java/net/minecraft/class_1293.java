// Stand-in for Minecraft's StatusEffectInstance (yarn entity.effect.StatusEffectInstance): an effect with duration and amplifier, counted down each tick.
package net.minecraft;

/**
 * Keeps a status effect's duration and amplifier and lets a same-effect instance take over. Unlike
 * Minecraft, a weaker but longer-lasting instance is not kept hidden underneath a stronger one.
 */
public class class_1293 {
	private final class_6880<class_1291> type;
	private int duration;
	private int amplifier;
	private boolean ambient;
	private boolean showParticles;
	private boolean showIcon;

	public class_1293(class_6880<class_1291> effect) {
		this(effect, 0, 0);
	}

	public class_1293(class_6880<class_1291> effect, int duration) {
		this(effect, duration, 0);
	}

	public class_1293(class_6880<class_1291> effect, int duration, int amplifier) {
		this(effect, duration, amplifier, false, true);
	}

	public class_1293(class_6880<class_1291> effect, int duration, int amplifier, boolean ambient, boolean showParticles) {
		this(effect, duration, amplifier, ambient, showParticles, showParticles);
	}

	public class_1293(class_6880<class_1291> effect, int duration, int amplifier, boolean ambient, boolean showParticles, boolean showIcon) {
		this.type = effect;
		this.duration = duration;
		this.amplifier = amplifier;
		this.ambient = ambient;
		this.showParticles = showParticles;
		this.showIcon = showIcon;
	}

	public class_1293(class_1293 instance) {
		this(instance.type, instance.duration, instance.amplifier, instance.ambient, instance.showParticles, instance.showIcon);
	}

	public class_6880<class_1291> method_5579() {
		return type;
	}

	public int method_5584() {
		return duration;
	}

	public int method_5578() {
		return amplifier;
	}

	/** Takes over a stronger or longer instance of the same effect, as Minecraft does; true when anything changed. */
	public boolean method_5590(class_1293 that) {
		boolean changed = false;
		if (that.amplifier > amplifier) {
			amplifier = that.amplifier;
			duration = that.duration;
			changed = true;
		} else if (that.amplifier == amplifier && duration != -1 && (that.duration == -1 || that.duration > duration)) {
			duration = that.duration;
			changed = true;
		}
		if (!that.ambient && ambient || changed) {
			ambient = that.ambient;
			changed = true;
		}
		if (that.showParticles != showParticles) {
			showParticles = that.showParticles;
			changed = true;
		}
		if (that.showIcon != showIcon) {
			showIcon = that.showIcon;
			changed = true;
		}
		return changed;
	}

	/** One tick: counts the duration down; false once it has run out. */
	public boolean method_5585(class_1309 entity, Runnable overwriteCallback) {
		// Only counts down. Unlike Minecraft, the effect's per-tick action is never applied, and
		// the entity and callback go unused.
		if (duration == -1) return true;
		if (duration > 0) duration--;
		return duration > 0;
	}

	@Override
	public String toString() {
		return type.comp_349() + " x " + (amplifier + 1) + ", Duration: " + duration;
	}
}
