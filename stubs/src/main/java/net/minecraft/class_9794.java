// Stand-in for Minecraft's JukeboxManager (yarn block.jukebox.JukeboxManager): the song a jukebox plays and how long it has played; the music itself is not heard.
package net.minecraft;

import org.jetbrains.annotations.Nullable;

public class class_9794 {
	private final class_9795 changeNotifier;
	@Nullable
	private class_6880<class_9793> song;
	private long ticksSinceSongStarted;

	public class_9794(class_9795 changeNotifier, class_2338 pos) {
		this.changeNotifier = changeNotifier;
	}

	public boolean method_60754() {
		return song != null;
	}

	public long method_60761() {
		return ticksSinceSongStarted;
	}

	/** Resumes a song partway, unless it would already have ended. */
	public void method_60758(class_6880<class_9793> song, long ticksPlaying) {
		if (!song.comp_349().shouldStopPlaying(ticksPlaying)) {
			this.song = song;
			this.ticksSinceSongStarted = ticksPlaying;
		}
	}

	public void method_60757(class_1936 world, class_6880<class_9793> song) {
		this.song = song;
		this.ticksSinceSongStarted = 0;
		changeNotifier.method_60764();
	}

	public void method_60755(class_1936 world, @Nullable class_2680 state) {
		if (song != null) {
			song = null;
			ticksSinceSongStarted = 0;
			changeNotifier.method_60764();
		}
	}

	/** One tick of the song: it stops a second after its length. */
	public void method_60760(class_1936 world, @Nullable class_2680 state) {
		if (song == null) return;
		if (song.comp_349().shouldStopPlaying(ticksSinceSongStarted)) method_60755(world, state);
		else ticksSinceSongStarted++;
	}

	@FunctionalInterface
	public interface class_9795 {
		void method_60764();
	}
}
