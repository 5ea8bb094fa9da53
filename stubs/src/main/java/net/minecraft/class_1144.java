// Stand-in for Minecraft's SoundManager (yarn client.sound.SoundManager): keeps every sound it is asked to play (plays none); tickable sounds tick until done.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_1144 {
	private final List<class_1113> played = new ArrayList<>();
	private final List<class_1117> ticking = new ArrayList<>();
	private final List<class_1113> thisTick = new ArrayList<>();

	public void method_4873(class_1113 sound) {
		played.add(sound);
		thisTick.add(sound);
		if (sound instanceof class_1117 tickable && !tickable.method_4793() && !ticking.contains(tickable)) ticking.add(tickable);
	}

	/** isPlaying: a tickable sound until it is done; a one-shot sound until the next tick. */
	public boolean method_4877(class_1113 sound) {
		return sound instanceof class_1117 tickable ? ticking.contains(tickable) : thisTick.contains(sound);
	}

	/** The client's tick: each tickable sound ticks; the done ones stop. */
	public void tick() {
		thisTick.clear();
		for (class_1117 sound : new ArrayList<>(ticking)) {
			if (!sound.method_4793()) sound.method_16896();
			if (sound.method_4793()) ticking.remove(sound);
		}
	}

	/** Every sound asked for, in order. */
	public List<class_1113> played() {
		return played;
	}
}
