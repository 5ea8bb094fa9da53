// Stand-in for Minecraft's JukeboxPlayableComponent (yarn component.type.JukeboxPlayableComponent): the song an item plays in a jukebox.
package net.minecraft;

public record class_9792(class_6880<class_9793> comp_2833, boolean comp_2834) {
}
