// Stand-in for Minecraft's JukeboxSong (yarn block.jukebox.JukeboxSong): a disc's song, its length and comparator output.
package net.minecraft;

import java.util.Optional;

public record class_9793(class_6880<class_3414> comp_2835, class_2561 comp_2836, float comp_2837, int comp_2838) {
	public int method_60750() {
		return (int) Math.ceil(comp_2837 * 20.0F);
	}

	boolean shouldStopPlaying(long ticks) {
		return ticks >= method_60750() + 20L;
	}

	/** The song named by the stack's jukebox-playable component, if any. */
	public static Optional<class_6880<class_9793>> method_60753(class_7225.class_7874 registries, class_1799 stack) {
		class_9792 playable = stack.method_57824(class_9334.field_52175);
		return playable == null ? Optional.empty() : Optional.of(playable.comp_2833());
	}
}
